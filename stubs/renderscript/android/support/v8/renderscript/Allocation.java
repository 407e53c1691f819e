// Stand-in for android.support.v8.renderscript.Allocation (support RenderScript, not served): pixel memory a script reads and writes.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

/** Holds a bitmap-sized block of ARGB pixels, copied in from and out to bitmaps of the same size. */
public class Allocation {

    public static final int USAGE_SCRIPT = 0x0001;

    public enum MipmapControl {
        MIPMAP_NONE
    }

    private final Type type;
    final int[] pixels;

    private Allocation(Type type) {
        this.type = type;
        this.pixels = new int[type.x * type.y];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips, int usage) {
        rs.check();
        Allocation allocation = new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()));
        allocation.copyFrom(bitmap);
        return allocation;
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        rs.check();
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    public void copyFrom(Bitmap bitmap) {
        checkSize(bitmap);
        bitmap.getPixels(pixels, 0, type.x, 0, 0, type.x, type.y);
    }

    public void copyTo(Bitmap bitmap) {
        checkSize(bitmap);
        bitmap.setPixels(pixels, 0, type.x, 0, 0, type.x, type.y);
    }

    private void checkSize(Bitmap bitmap) {
        if (bitmap.getWidth() != type.x || bitmap.getHeight() != type.y) {
            throw new IllegalArgumentException("Bitmap size does not match the allocation");
        }
    }
}
