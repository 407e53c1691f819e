/*
 * Holds one bo value, ad, tied to the orientation in ae. For orientation 1 it is the inherited i
 * and is returned for LEFT and RIGHT queries; for any other value it is j, and only orientation 0
 * returns it for TOP and BOTTOM. Its placement comes from one of three settings: ab from the begin
 * side, ac from the end side, or the fraction aa. a(bl, int) adds one relation for the active
 * setting to the system, and b(bl, int) reads the solved value back.
 */
package unnamed;

import java.util.ArrayList;

public class Guideline extends bp {
    protected float aa = -1;
    protected int ab = -1;
    protected int ac = -1;
    private bo ad = this.j;
    private int ae = 0;
    private boolean af = false;
    private int ag = 0;
    private bt ah = new bt();
    private int ai = 8;

    /**
     * The constructor and m both clear q and add only ad, so y() returns a single-entry list that
     * matches the current orientation.
     */
    public Guideline() {
        this.q.clear();
        this.q.add(this.ad);
    }

    /**
     * A repeated value returns early; otherwise ad and the q entry are replaced together. Any
     * value other than 1 selects j, but a(bo.c) answers only for 0 and 1, so after m(2) every
     * query returns null.
     */
    public void m(int value) {
        if (this.ae == value) {
            return;
        }
        this.ae = value;
        this.q.clear();
        if (this.ae == 1) {
            this.ad = this.i;
        } else {
            this.ad = this.j;
        }
        this.q.add(this.ad);
    }

    public int D() {
        return this.ae;
    }

    @Override
    public bo a(bo.c anchorType) {
        switch (anchorType) {
            case LEFT:
            case RIGHT: {
                if (this.ae == 1) {
                    return this.ad;
                }
                return null;
            }
            case TOP:
            case BOTTOM: {
                if (this.ae == 0) {
                    return this.ad;
                }
                return null;
            }
            default:
                return null;
        }
    }

    @Override
    public ArrayList<bo> y() {
        return this.q;
    }

    @Override
    public void a(bl system, int level) {
        bq parent = (bq) this.c();
        if (parent == null) {
            return;
        }
        bo beginAnchor = parent.a(bo.c.LEFT);
        bo endAnchor = parent.a(bo.c.RIGHT);
        if (this.ae == 0) {
            beginAnchor = parent.a(bo.c.TOP);
            endAnchor = parent.a(bo.c.BOTTOM);
        }
        // Without a parent from c() nothing is added. The settings are checked in the order ab,
        // ac, aa, and with all three at -1 no relation is added. ac is passed negated, so ac = 20
        // reaches the system as -20 relative to the end side. af is passed only with the fraction.
        if (this.ab != -1) {
            system.a(bl.a(system, system.a(this.ad), system.a(beginAnchor), this.ab, false));
        } else if (this.ac != -1) {
            system.a(bl.a(system, system.a(this.ad), system.a(endAnchor), -this.ac, false));
        } else if (this.aa != -1.0f) {
            system.a(bl.a(system, system.a(this.ad), system.a(beginAnchor), system.a(endAnchor), this.aa, this.af));
        }
    }

    @Override
    public void b(bl system, int level) {
        if (c() == null) {
            return;
        }
        // Nothing happens without a parent. Orientation 1 passes the solved value of ad to b and
        // the parent's l() to e; any other orientation passes it to c and the parent's h() to d,
        // with the remaining calls given 0.
        int value = system.b(this.ad);
        if (this.ae == 1) {
            b(value);
            c(0);
            e(c().l());
            d(0);
        } else {
            b(0);
            
            c(value);
            d(c().h());
            e(0);
        }
    }

    /**
     * Each setter ignores values of -1 or below, so e(-1f) or n(-1) changes nothing. Each accepted
     * value clears the other two to -1, so these setters leave at most one of aa, ab and ac set;
     * for example, e(0.5f) sets aa to 0.5 and drops any offset.
     */
    public void e(float value) {
        if (value > -1.0f) {
            this.aa = value;
            this.ab = -1;
            this.ac = -1;
        }
    }

    public void n(int value) {
        if (value > -1) {
            this.aa = -1.0f;
            this.ab = value;
            this.ac = -1;
        }
    }

    public void o(int value) {
        if (value > -1) {
            this.aa = -1.0f;
            this.ab = -1;
            this.ac = value;
        }
    }

    public float E() {
        return this.aa;
    }

    public int F() {
        return this.ab;
    }

    public int G() {
        return this.ac;
    }
}
