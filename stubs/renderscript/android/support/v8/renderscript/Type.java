// Stand-in for android.support.v8.renderscript.Type (support RenderScript, not served): the size of an allocation.
package android.support.v8.renderscript;

/** Width and height of a two-dimensional allocation of U8_4 cells. */
public class Type {

    final int x;
    final int y;

    Type(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
