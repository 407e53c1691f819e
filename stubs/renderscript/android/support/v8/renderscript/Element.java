// Stand-in for android.support.v8.renderscript.Element (support RenderScript, not served): the cell format of an allocation.
package android.support.v8.renderscript;

/** Only the one format the callers use: four unsigned bytes per cell (an ARGB_8888 pixel). */
public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        rs.check();
        return new Element();
    }
}
