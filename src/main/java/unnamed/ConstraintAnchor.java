/*
 * One connection point on a ConstraintWidget, such as a side or the baseline. It can link to a
 * single target anchor with a margin, a margin used when the target's owner has visibility 8, a
 * strength, a strictness and resolution flags. connect checks the pairing with isValidConnection
 * unless forced, and getMargin picks which margin applies from the visibility of both owners. The
 * SolverVariable is created once and then reset in place.
 */
package unnamed;

import java.util.HashSet;

public class ConstraintAnchor {
    private ConnectionStrength strength;
    private ConnectionStrictness strictness;
    /**
     * Null when the anchor is unconnected; isConnected and getMargin test it.
     */
    ConstraintAnchor target;
    public int margin;
    private int resolutionFlags;
    final ConstraintWidget owner;
    /**
     * -1 means no gone margin is set; getMargin uses only values above -1.
     */
    int goneMargin;
    int limit;
    final Type type;
    SolverVariable solverVariable;

    public ConstraintAnchor(ConstraintWidget constraintWidget, Type type) {
        this.margin = 0;
        this.goneMargin = -1;
        this.strength = ConnectionStrength.NONE;
        this.strictness = ConnectionStrictness.RELAXED;
        this.resolutionFlags = 0;
        this.limit = Integer.MAX_VALUE;
        this.owner = constraintWidget;
        this.type = type;
    }

    public SolverVariable getSolverVariable() {
        return this.solverVariable;
    }

    /**
     * The first call creates an UNRESTRICTED variable; later calls reset that same object, so
     * references to it held elsewhere keep pointing at the live variable.
     */
    public void createSolverVariable(SolverCache solverCache) {
        if (this.solverVariable == null) {
            this.solverVariable = new SolverVariable(SolverVariable.SolverVariableType.UNRESTRICTED);
            return;
        }
        this.solverVariable.reset();
    }

    public ConstraintWidget getOwner() {
        return this.owner;
    }

    public Type getType() {
        return this.type;
    }

    /**
     * Example with margin 16 and goneMargin 4: if this owner has visibility 8 the result is 0;
     * otherwise, if the target's owner has visibility 8, it is 4; otherwise 16. With goneMargin -1
     * the gone-target case also gives 16.
     */
    public int getMargin() {
        if (this.owner.getVisibility() == 8) {
            return 0;
        }
        if (this.goneMargin > -1 && this.target != null && this.target.owner.getVisibility() == 8) {
            return this.goneMargin;
        }
        return this.margin;
    }

    public ConnectionStrength getStrength() {
        return this.strength;
    }

    public ConstraintAnchor getTarget() {
        return this.target;
    }

    public ConnectionStrictness getStrictness() {
        return this.strictness;
    }

    public void setStrictness(ConnectionStrictness connectionStrictness) {
        this.strictness = connectionStrictness;
    }

    public int getResolutionFlags() {
        return this.resolutionFlags;
    }

    /**
     * Unlike the constructor, this sets strength to STRONG rather than NONE; limit and the solver
     * variable are kept.
     */
    public void reset() {
        this.target = null;
        this.margin = 0;
        this.goneMargin = -1;
        this.strength = ConnectionStrength.STRONG;
        this.resolutionFlags = 0;
        this.strictness = ConnectionStrictness.RELAXED;
    }

    public boolean connectSimple(ConstraintAnchor constraintAnchor, int n, ConnectionStrength connectionStrength, int n2) {
        return this.connect(constraintAnchor, n, -1, connectionStrength, n2, false);
    }

    /**
     * A null target disconnects the anchor: margins are cleared, strength becomes NONE, flags
     * become 2, and true is returned. The last argument skips isValidConnection. A negative margin
     * is stored as 0 (-5 becomes 0), while the gone margin is stored as given.
     */
    public boolean connect(ConstraintAnchor constraintAnchor, int n, int n2, ConnectionStrength connectionStrength, int n3, boolean bl) {
        if (constraintAnchor == null) {
            this.target = null;
            this.margin = 0;
            this.goneMargin = -1;
            this.strength = ConnectionStrength.NONE;
            this.resolutionFlags = 2;
            return true;
        }
        if (!bl && !this.isValidConnection(constraintAnchor)) {
            return false;
        }
        this.target = constraintAnchor;
        this.margin = n > 0 ? n : 0;
        this.goneMargin = n2;
        this.strength = connectionStrength;
        this.resolutionFlags = n3;
        return true;
    }

    public boolean isConnected() {
        return this.target != null;
    }

    public boolean isValidConnection(ConstraintAnchor constraintAnchor) {
        if (constraintAnchor == null) {
            return false;
        }
        Type type2 = constraintAnchor.getType();
        // Pairs of the same type: CENTER to CENTER is refused, BASELINE to BASELINE needs a
        // baseline on both owners, and any other like pair, such as LEFT to LEFT, is accepted.
        if (type2 == this.type) {
            if (this.type == Type.CENTER) return false;
            if (this.type != Type.BASELINE) return true;
            return constraintAnchor.getOwner().hasBaseline() && this.getOwner().hasBaseline();
        }
        boolean bl;
        switch (this.type) {
            // A center may join any side type except the baseline and the single-axis centers; for
            // example, CENTER to TOP is valid.
            case CENTER: {
                return type2 != Type.BASELINE && type2 != Type.CENTER_X && type2 != Type.CENTER_Y;
            }
            case LEFT: 
            case RIGHT: {
                bl = type2 == Type.LEFT || type2 == Type.RIGHT;
                // a guideline may also take a horizontal center connection
                if (constraintAnchor.getOwner() instanceof GuidelineWidget) {
                    return bl || type2 == Type.CENTER_X;
                }
                return bl;
            }
            case TOP: 
            case BOTTOM: {
                bl = type2 == Type.TOP || type2 == Type.BOTTOM;
                // a guideline may also take a vertical center connection
                if (constraintAnchor.getOwner() instanceof GuidelineWidget) {
                    return bl || type2 == Type.CENTER_Y;
                }
                return bl;
            }
            // BASELINE, CENTER_X, CENTER_Y and NONE accept only their own type, which is handled
            // above.
            default: {
                return false;
            }
        }
    }

    @Override
    public String toString() {
        // The set stops the text when the chain loops. With A's LEFT joined to B's RIGHT and B's
        // RIGHT joined back, the result is A:LEFT connected to B:RIGHT connected to A:LEFT
        // connected to <-, because toString does not add this anchor to the set itself.
        HashSet<ConstraintAnchor> hashSet = new HashSet<>();
        return this.owner.getDebugName() + ":" + this.type.toString() + (this.target != null ? " connected to " + this.target.describe(hashSet) : "");
    }

    private String describe(HashSet<ConstraintAnchor> hashSet) {
        if (hashSet.add(this)) {
            return this.owner.getDebugName() + ":" + this.type.toString() + (this.target != null ? " connected to " + this.target.describe(hashSet) : "");
        }
        return "<-";
    }

    public static enum ConnectionStrictness {
        RELAXED,
        STRICT;

    }

    public static enum ConnectionStrength {
        NONE,
        STRONG,
        WEAK;

    }

    public static enum Type {
        NONE,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        BASELINE,
        CENTER,
        CENTER_X,
        CENTER_Y;

    }
}
