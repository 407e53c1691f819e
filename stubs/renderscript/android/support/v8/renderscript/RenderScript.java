// Stand-in for android.support.v8.renderscript.RenderScript (support RenderScript, not served): the context the blur runs in.
package android.support.v8.renderscript;

import android.content.Context;

/** A context for allocations and scripts; the work itself runs in plain Java on the calling thread. */
public class RenderScript {

    private boolean destroyed;

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
        destroyed = true;
    }

    void check() {
        if (destroyed) {
            throw new IllegalStateException("RenderScript has been destroyed");
        }
    }
}
