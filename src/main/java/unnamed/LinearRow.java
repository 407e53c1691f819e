/*
 * Builds one row of a linear system: an optional row variable, a float constant and a set of
 * variable terms held in a bh object created with this row and the given cache. Builder methods
 * such as setDifference, setSum and setRatio set the constant and pass each variable with its
 * coefficient to variables.a, then return the row for chaining. Each builder sets the constant at
 * most once and never clears it, so a row is built from a fresh or reset row. pivot and
 * pivotOutSlack change which variable the row is expressed for and rescale the constant to match.
 */
package unnamed;

public class LinearRow {
    bn variable = null;
    float constant = 0;
    boolean isCompacted = false;
    /**
     * Set true by setVariable, and by pivotOutSlack when no terms remain; reset clears it.
     */
    boolean isNewRow = false;

    final bh variables;

    public LinearRow(bj cache) {
        this.variables = new bh(this, cache);
    }

    void addToSystem() {
        this.variables.a(this);
    }

    boolean isFeasible() {
        // A row counts as feasible only when it has a variable, and either that variable is
        // UNRESTRICTED or the constant is not negative. A constant of -2 fails unless the variable
        // is UNRESTRICTED.
        return variable != null && (this.variable.f == bn.a.UNRESTRICTED || !(constant < 0f));
    }

    @Override
    public String toString() {
        return toReadableString();
    }
    
    /**
     * Shows the row as "variable = constant terms", with "0" when there is no variable. The flag
     * negative actually means that something is already written on the right side. Unit amounts
     * print without a number, and a right side with nothing on it prints "0.0". For example,
     * variable x, constant 3 and terms (y, 1) and (z, -2) give "x = 3.0 + y - 2.0 z".
     */
    String toReadableString() {
        String result = "";
        if (variable == null) {
            result += "0";
        } else {
            result += variable;
        }
        result += " = ";
        boolean negative = false;
        if (constant != 0) {
            result += constant;
            negative = true;
        }
        // a_3 bounds the term indices, and positions whose variable is null are skipped.
        int count = this.variables.a_3;
        for (int i = 0; i < count; i++) {
            bn v = variables.a(i);
            if(v == null) {
                continue;
            }
            float amount = variables.b(i);
            String name = v.toString();
            if(!negative) {
                // When the term comes first on the right side, a negative amount gets a "- "
                // prefix with no space before it, and a positive one gets no sign.
                if (amount < 0) {
                    result += "- ";
                    amount *= -1;
                }
            } else {
                if (amount > 0) {
                    result += " + ";
                } else {
                    result += " - ";
                    amount *= -1;
                }
            }
            if (amount == 1) {
                result += name;
            } else {
                result += amount + " " + name;
            }
            negative = true;
        }
        if(!negative){
                result += "0.0";
        }
        return result;
    }

    public void reset() {
        this.variable = null;
        // isCompacted is not touched and keeps its value.
        this.variables.a();
        this.constant = 0;
        this.isNewRow = false;
    }

    boolean hasVariable(bn v) {
        return this.variables.b(v);
    }

    /**
     * Makes the row read variable = value: it also stores value in the variable's d field and
     * marks the row as new.
     */
    LinearRow setVariable(bn variable, int value) {
        this.variable = variable;
        variable.d = value;
        this.constant = value;
        this.isNewRow = true;
        return this;
    }

    public LinearRow addSingleTerm(bn variable, int size) {
        // The constant is always stored non-negative, and the term's sign carries the direction.
        // Size -5 gives constant 5 with coefficient 1, size 5 gives constant 5 with -1, and size 0
        // gives constant 0 with -1.
        if (size < 0) {
            this.constant = size * -1;
            this.variables.a(variable, 1);
        } else {
            this.constant = size;
            this.variables.a(variable, -1);
        }
        return this;
    }

    public LinearRow setDifference(bn variableA, bn variableB, int margin) {
        // A negative margin is stored as its absolute value and the two coefficients swap signs.
        // Margin -3 gives constant 3 with A at 1 and B at -1. A zero margin leaves the constant as
        // it was.
        boolean negative = false;
        if (margin != 0) {
            if (margin < 0) {
                margin *= -1;
                negative = true;
            }
            this.constant = margin;
        }
        if (!negative) {
            this.variables.a(variableA, -1);
            this.variables.a(variableB, 1);
        } else {
            this.variables.a(variableA, 1);
            this.variables.a(variableB, -1);
        }
        return this;
    }

    LinearRow addTerm(bn variable, int size) {
        this.variables.a(variable, size);
        return this;
    }

    public LinearRow setSum(bn variableA, bn variableB, bn variableC, int margin) {
        // Same sign rule as setDifference: A is the opposite sign of B and C. Margin 4 gives
        // constant 4 with -A +B +C, and margin -4 flips all three.
        boolean negative = false;
        if (margin != 0) {
            if (margin < 0) {
                margin *= -1;
                negative = true;
            }
            this.constant = margin;
        }
        if (!negative) {
            this.variables.a(variableA, -1);
            this.variables.a(variableB, 1);
            this.variables.a(variableC, 1);
        } else {
            this.variables.a(variableA, 1);
            this.variables.a(variableB, -1);
            this.variables.a(variableC, -1);
        }
        return this;
    }

    public LinearRow setDifferenceSum(bn variableA, bn variableB, bn variableC, int margin) {
        // Like setSum, except that C takes the same sign as A.
        boolean negative = false;
        if (margin != 0) {
            if (margin < 0) {
                margin *= -1;
                negative = true;
            }
            this.constant = margin;
        }
        if (!negative) {
            this.variables.a(variableA, -1);
            this.variables.a(variableB, 1);
            this.variables.a(variableC, -1);
        } else {
            this.variables.a(variableA, 1);
            this.variables.a(variableB, -1);
            this.variables.a(variableC, 1);
        }
        return this;
    }

    public LinearRow setRatio(float referenceSize0, float referenceSize, float anchor0, bn variableA, int sizeA, bn variableB, int sizeB, bn variableC, int sizeC, bn variableD, int sizeD) {
        // With a zero referenceSize, or referenceSize0 equal to anchor0, unit weights are used. In
        // the second case the ratio below would come out as 1 anyway.
        if(referenceSize == 0 || referenceSize0 == anchor0 ){
            this.constant = - sizeA - sizeB + sizeC + sizeD;
            this.variables.a(variableA, 1);
            this.variables.a(variableB, -1);
            this.variables.a(variableD, 1);
            this.variables.a(variableC, -1);

        } else {
            // Because referenceSize cancels, v equals referenceSize0 / anchor0. For example, 2, 4
            // and 1 give (0.5) / (0.25) = 2, so the constant becomes -sizeA - sizeB + 2·sizeC +
            // 2·sizeD.
            float v = (referenceSize0 / referenceSize)/ (anchor0 / referenceSize);

            this.constant = - sizeA - sizeB + (sizeC *  v) + (sizeD *  v);
            this.variables.a(variableA, 1);
            this.variables.a(variableB, -1);
            this.variables.a(variableD, v);
            this.variables.a(variableC, -v);

        }
        return this;
    }

    LinearRow setConditional(bn variableA, bn variableB, int marginA, float ratio, bn variableC, bn variableD, int marginB) {
        // When B and C are the same variable, the margins and ratio are ignored and the constant
        // is left unchanged.
        if (variableB == variableC) {
            this.variables.a(variableA, 1);
            this.variables.a(variableD, 1);
            this.variables.a(variableB, -2);
            return this;
        }
        if (ratio == 0.5) {
            // Equation scenario: A + D = B + C.
            this.variables.a(variableA, 1);
            this.variables.a(variableB, -1);
            this.variables.a(variableC, -1);
            this.variables.a(variableD, 1);
            // The constant is set only when a margin is positive; otherwise it stays as it was.
            if (marginA > 0 || marginB > 0) {
                this.constant = (-marginA + marginB);
            }
        } else if (ratio <= 0) {
            // Equation scenario: A = B.
            this.variables.a(variableA, -1);
            this.variables.a(variableB, 1);
            this.constant = marginA;
        } else if (ratio >= 1) {
            // Equation scenario: C = D.
            this.variables.a(variableC, -1);
            this.variables.a(variableD, 1);
            this.constant = marginB;
        } else {
            // Weights the A−B side by 1 - ratio and the D−C side by ratio. For ratio 0.25 the
            // coefficients are A 0.75, B -0.75, C -0.25 and D 0.25, and margins 4 and 8 give a
            // constant of -3 + 2 = -1.
            float inv = 1 - ratio;
            this.variables.a(variableA, inv * 1);
            this.variables.a(variableB, inv * -1);
            this.variables.a(variableC, ratio * -1);
            this.variables.a(variableD, ratio * 1);
            if (marginA > 0 || marginB > 0) {
                this.constant = (-marginA * inv) + (marginB * ratio);
            }
        }
        return this;
    }

    public LinearRow addVariablePair(bn variableA, bn variableB) {
        this.variables.a(variableA, 1);
        this.variables.a(variableB, -1);
        return this;
    }

    /**
     * Passes variable0 with -1, variable with 1 - ratio and variable1 with ratio; ratio 0.25 gives
     * 0.75 and 0.25. The constant is not changed.
     */
    LinearRow setWeighted(bn variable0, bn variable, bn variable1, float ratio) {
        this.variables.a(variable0, -1);
        this.variables.a(variable, 1 - ratio);
        this.variables.a(variable1, ratio);
        return this;
    }

    /**
     * Pairs variableA and variableB with variable0 and variable1, using weights 1 and ratio with
     * opposite signs; the constant is not changed.
     */
    public LinearRow setWeightedPair(bn variable0, bn variableA, bn variableB, bn variable1, float ratio) {
        this.variables.a(variable0, -1);
        this.variables.a(variableA, 1);
        this.variables.a(variableB, ratio);
        this.variables.a(variable1, -ratio);
        return this;
    }

    /**
     * Passes this row and the given row to variables.a and always reports true.
     */
    boolean addRow(LinearRow row) {
        this.variables.a(this, row);
        return true;
    }

    /**
     * Ensure goal constants are always positive numbers.
     */
    void ensurePositiveConstant() {
        // variables.b() is called only when the constant's sign is flipped, so a constant of -4
        // becomes 4 and positive constants leave the terms alone.
        if (this.constant < 0) {
            this.constant *= -1;
            this.variables.b();
        }
    }

    /**
     * Pivots only when variables.c() returns a variable; if no terms remain afterwards, the row is
     * marked new.
     */
    void pivotOutSlack() {
        bn restrictedVariable = this.variables.c();
        if (restrictedVariable != null) {
            pivot(restrictedVariable);
        }
        if (this.variables.a_3 == 0) {
            this.isNewRow = true;
        }
    }

    void pivot(bn v) {
        // An existing row variable goes back into the terms with coefficient -1 before the row
        // takes v.
        if(this.variable != null) {
            this.variables.a(this.variable, -1f);
            this.variable = null;
        }
        float f = this.variables.a(v);
        f *= -1;
        this.variable = v;
        // A negated coefficient of exactly 1 needs no rescaling. Otherwise the constant is divided
        // by it, so a returned -2 turns a constant of 6 into 3, and variables.a(f) is given the
        // same factor.
        if ( f == 1) {
            return;
        }
        this.constant = this.constant /  f;
        this.variables.a(f);
    }
}
