// Stand-in for android.support.v8.renderscript.ScriptIntrinsicBlur (support RenderScript, not served): a Gaussian blur of an allocation.
package android.support.v8.renderscript;

/**
 * Blurs its input into the output allocation with a Gaussian of the set radius (in pixels, above 0
 * and at most 25), one horizontal and one vertical pass, each colour channel and alpha alike; pixels
 * past the edge repeat the edge pixel.
 */
public class ScriptIntrinsicBlur {

    private final RenderScript rs;
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur(RenderScript rs) {
        this.rs = rs;
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        rs.check();
        return new ScriptIntrinsicBlur(rs);
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        rs.check();
        if (input == null) {
            throw new IllegalStateException("No input set");
        }
        Type type = input.getType();
        if (output.getType().x != type.x || output.getType().y != type.y) {
            throw new IllegalArgumentException("Output size does not match the input");
        }
        float[] kernel = kernel(radius);
        int[] pass = new int[input.pixels.length];
        convolve(input.pixels, pass, type.x, type.y, kernel, true);
        convolve(pass, output.pixels, type.x, type.y, kernel, false);
    }

    /** Normalised weights for offsets -r..r, with the spread the intrinsic uses for a radius. */
    private static float[] kernel(float radius) {
        int r = (int) Math.ceil(radius);
        double sigma = 0.4 * radius + 0.6;
        float[] weights = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            weights[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += weights[i + r];
        }
        for (int i = 0; i < weights.length; i++) {
            weights[i] /= sum;
        }
        return weights;
    }

    private static void convolve(int[] in, int[] out, int width, int height, float[] kernel, boolean horizontal) {
        int r = kernel.length / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float a = 0, red = 0, green = 0, blue = 0;
                for (int k = -r; k <= r; k++) {
                    int sx = horizontal ? Math.min(width - 1, Math.max(0, x + k)) : x;
                    int sy = horizontal ? y : Math.min(height - 1, Math.max(0, y + k));
                    int p = in[sy * width + sx];
                    float w = kernel[k + r];
                    a += w * (p >>> 24);
                    red += w * ((p >> 16) & 0xFF);
                    green += w * ((p >> 8) & 0xFF);
                    blue += w * (p & 0xFF);
                }
                out[y * width + x] = (clamp(a) << 24) | (clamp(red) << 16) | (clamp(green) << 8) | clamp(blue);
            }
        }
    }

    private static int clamp(float v) {
        return Math.min(255, Math.max(0, Math.round(v)));
    }
}
