/*
 * Holds a tableau of LinearRow objects, each tied to a basic SolverVariable, and solves it in two
 * passes: a dual pass that works on rows with negative constants, then a primal pass that pivots
 * in the variables the goal picks. Variables get consecutive ids from 1 and are registered in the
 * SolverCache array, so an id doubles as a column index. Rows and variables come from the cache
 * pools and go back to them on reset. The builder methods create rows plus error or slack columns,
 * addRow inserts them, solve runs both passes, and getRoundedValue reads the results.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

/**
 * System of linear rows, solved by a dual and a primal simplex pass.
 */
public class LinearSystem {

    /**
     * Static, so growth in one instance enlarges the starting size of the variables array for
     * every instance created later.
     */
    private static int maxVariables = 1000;
    /**
     * Id of the newest registered variable; ids are assigned after incrementing, so column 0 is
     * never used.
     */
    int lastVariableId = 0;
    private HashMap<String, SolverVariable> namedVariables = null;
    private SolverGoal goal = new SolverGoal();
    /**
     * Size shared by rows, the cache variable array and visited; grow doubles it and copies both
     * limits below from it.
     */
    private int capacity = 32;
    private int variableLimit = capacity;
    private LinearRow rows[] = null;
    private boolean[] visited = new boolean[capacity];
    /**
     * Stays one above lastVariableId, since both are incremented together and reset to 1 and 0; it
     * bounds the column loops.
     */
    int columnCount = 1;
    private int rowCount = 0;
    private int rowLimit = capacity;
    /**
     * Every variable made by createVariable, kept so reset can hand them all back to the variable
     * pool.
     */
    private SolverVariable[] variables = new SolverVariable[maxVariables];
    private int variableCount = 0;
    private LinearRow[] tempRows = new LinearRow[capacity];
    final SolverCache cache;

    public LinearSystem() {
        rows = new LinearRow[capacity];
        releaseRows();
        cache = new SolverCache();
    }

    /**
     * Doubles capacity, for example from 32 to 64, copying rows and the cache variable array;
     * visited is reallocated without copying, which primalOptimize tolerates because it clears the
     * flags before use.
     */
    private void grow() {
        capacity *= 2;
        rows = Arrays.copyOf(rows, capacity);
        cache.variableArray = Arrays.copyOf(cache.variableArray, capacity);
        visited = new boolean[capacity];
        variableLimit = capacity;
        rowLimit = capacity;

        goal.rows.clear();
    }

    /**
     * Every non-null row goes back to the row pool and every slot is nulled, including slots past
     * rowCount.
     */
    private void releaseRows() {
        for (int i = 0; i < rows.length; i++) {
            LinearRow row = rows[i];
            if (row != null) {
                cache.rowPool.release(row);
            }
            rows[i] = null;
        }
    }

    /**
     * Variables are reset before they go back to the pool and before the cache array is cleared,
     * and rows are marked unused before they are released; the counters return to their start
     * values, so the next ids begin at 1.
     */
    public void reset() {
        for (int i = 0; i < cache.variableArray.length; i++) {
            SolverVariable variable = cache.variableArray[i];
            if (variable != null) {
                variable.reset();
            }
        }

        cache.variablePool.releaseAll(variables, variableCount);
        variableCount = 0;
        Arrays.fill(cache.variableArray, null);

        if (namedVariables != null) {
            namedVariables.clear();
        }
        lastVariableId = 0;
        goal.rows.clear();
        columnCount = 1;

        for (int i = 0; i < rowCount; i++) {
            rows[i].used = false;
        }

        releaseRows();
        rowCount = 0;
    }

    /**
     * Only ConstraintAnchor objects get a variable; null and any other object both return null.
     */
    public SolverVariable getVariable(Object anchor) {
        SolverVariable variable = null;
        if (anchor == null) {
            return null;
        }
        if (columnCount + 1 >= variableLimit) {
            grow();
        }
        if (anchor instanceof ConstraintAnchor) {
            ConstraintAnchor a = (ConstraintAnchor) anchor;
            variable = a.getSolverVariable();
            if (variable == null) {
                a.createSolverVariable(cache);
                variable = a.getSolverVariable();
            }
            // A variable is registered again when it has no id, an id above lastVariableId, or an
            // empty slot. For example, after reset lastVariableId is 0, so an anchor variable
            // still holding id 5 is reset and receives id 1.
            if (variable.id == -1 || variable.id > lastVariableId
                    || cache.variableArray[variable.id] == null) {
                if (variable.id != -1) {
                    variable.reset();
                }

                lastVariableId++;
                columnCount++;

                variable.id = lastVariableId;
                variable.type = SolverVariable.Type.UNRESTRICTED;
                cache.variableArray[lastVariableId] = variable;
            }

        }
        return variable;
    }

    public LinearRow createRow() {
        // A pooled row is reset before reuse; an empty pool yields a new row bound to the cache.
        LinearRow row = cache.rowPool.acquire();
        if (row == null) {
            return new LinearRow(cache);
        } else {
            row.reset();
            return row;
        }
    }

    public SolverVariable createSlackVariable() {
        // Growing before the id is issued keeps columnCount + 1 below variableLimit: at
        // columnCount 31 with a limit of 32, capacity first doubles to 64.
        if (columnCount + 1 >= variableLimit) {
            grow();
        }
        SolverVariable variable = createVariable(SolverVariable.Type.SLACK);
        lastVariableId++;
        columnCount++;

        variable.id = lastVariableId;
        cache.variableArray[lastVariableId] = variable;
        return variable;
    }

    private void addErrors(LinearRow row) {
        final SolverVariable e1 = createErrorVariable();
        final SolverVariable e2 = createErrorVariable();
        row.addVariablePair(e1, e2);
    }

    private void addSingleError(LinearRow row, int i) {
        row.addTerm(createErrorVariable(), i);
    }

    public SolverVariable createErrorVariable() {
        if (columnCount + 1 >= variableLimit) {
            grow();
        }
        SolverVariable variable = createVariable(SolverVariable.Type.ERROR);
        lastVariableId++;
        columnCount++;

        variable.id = lastVariableId;
        cache.variableArray[lastVariableId] = variable;
        return variable;
    }

    private SolverVariable createVariable(SolverVariable.Type type) {
        // A pooled variable is reset and given the requested type, while a new one takes the type
        // in its constructor; each is also recorded in variables, which doubles along with the
        // static maxVariables when full.
        SolverVariable variable = cache.variablePool.acquire();
        if (variable == null) {
            variable = new SolverVariable(type);
        } else {
            variable.reset();
            variable.setType(type);
        }
        if (variableCount >= variables.length) {
            maxVariables *= 2;
            variables = Arrays.copyOf(variables, maxVariables);
        }
        variables[variableCount++] = variable;
        return variable;
    }

    LinearRow getRow(int n) {
        return rows[n];
    }

    /**
     * Rounds by adding 0.5 and truncating toward zero: 2.5 gives 3, 2.4 gives 2, and -0.7 gives 0.
     * An anchor whose variable was never created yields 0, and an argument that is not a
     * ConstraintAnchor throws ClassCastException.
     */
    public int getRoundedValue(Object anchor) {
        SolverVariable variable = ((ConstraintAnchor) anchor).getSolverVariable();
        return (variable != null) ? (int) (variable.value + 0.5f) : 0;
    }

    public void solve() {
        optimize(goal);
    }

    void optimize(SolverGoal goal) {
        // The goal is refreshed from the system first, the dual pass then handles negative
        // constants, the primal pass follows, and only then are row constants copied into variable
        // values.
        goal.updateFromSystem(this);
        dualOptimize(goal);
        primalOptimize(goal);
        syncValues();
    }

    private void updateRow(LinearRow row) {
        // With no rows yet the row is left as it is; if the update leaves it with no terms, it is
        // flagged isNewRow, so addRow then skips addToSystem for it.
        if (rowCount > 0) {
            row.variables.update(row, rows);
            if (row.variables.size == 0) {
                row.isNewRow = true;
            }
        }
    }

    public void addRow(LinearRow row) {
        if (row == null) {
            return;
        }
        // Growing first keeps rows[rowCount] and the next column id within the arrays.
        if (rowCount + 1 >= rowLimit || columnCount + 1 >= variableLimit) {
            grow();
        }

        if (!row.isNewRow) {
            updateRow(row);
            row.ensurePositiveConstant();
            row.pivotOutSlack();
            // A row still infeasible after these steps is not stored, and rowCount does not
            // change.
            if (!row.isFeasible()) {
                return;
            }
        }

        // A row left in the target slot goes back to the pool before it is overwritten.
        if (rows[rowCount] != null) {
            cache.rowPool.release(rows[rowCount]);
        }

        if (!row.isNewRow) {
            row.addToSystem();
        }
        rows[rowCount] = row;
        // The basic variable records its row's position; both optimize passes rely on this index
        // and set it to -1 only while a pivot runs.
        row.variable.index = rowCount;
        rowCount++;

        // The rows listed on the new row's variable are copied into tempRows first, so the updates
        // below walk a snapshot. tempRows doubles without copying, for example 32 to 64 to 128 for
        // 70 rows, because it is refilled straight away.
        int pivotVariablesInRow = row.variable.rowCount;
        if (pivotVariablesInRow > 0) {

            while (tempRows.length < pivotVariablesInRow) {
                LinearRow localArray[] = new LinearRow[tempRows.length * 2];
                tempRows = localArray;
            }

            LinearRow arrayCopy[] = this.tempRows;
            for (int i = 0; i < pivotVariablesInRow; i++) {
                arrayCopy[i] = row.variable.rows[i];
            }

            for (int i = 0; i < pivotVariablesInRow; i++) {
                LinearRow r = arrayCopy[i];
                // Every other listed row is updated against the new row and added to the system
                // again; the new row itself is skipped.
                if (r != row) {
                    r.variables.update(r, row);
                    r.addToSystem();
                }
            }
        }
    }

    private int primalOptimize(SolverGoal goal) {

        // Reset the visited array
        for (int i = 0; i < columnCount; i++) {
            visited[i] = false;
        }
        int active = 0;
        int count = 0; // Number of iterations
        int visitedCount = 0;

        // The loop stops when the goal offers no entering variable, offers one already visited,
        // every column has been visited, or no row passes the ratio test. The visited flags limit
        // the loop to at most columnCount iterations.
        while (active == 0) {
            count++;
            SolverVariable enteringVariable = goal.findEnteringVariable();
            if (enteringVariable != null) {
                if (visited[enteringVariable.id]) {
                    enteringVariable = null;
                } else {
                    visited[enteringVariable.id] = true;

                    visitedCount++;
                    if (visitedCount >= columnCount) {
                        active = 1;
                    }
                }
            }

            if (enteringVariable == null) {
                active = 1;
            } else {
                float maxValue = Float.MAX_VALUE;
                int pivotRowIndex = -1;
                // Ratio test over restricted rows that hold the entering variable with a negative
                // coefficient; the smallest -constant / coefficient wins, the first row on ties.
                // Example: constant 6 with coefficient -2 gives 3, which beats constant 4 with
                // coefficient -1, giving 4.
                for (int i = 0; i < rowCount; i++) {
                    LinearRow current = rows[i];
                    if (current.variable.type == SolverVariable.Type.UNRESTRICTED) {
                        continue;
                    }
                    if (!current.hasVariable(enteringVariable)) {
                        continue;
                    }

                    float candidate = current.variables.
                            getVariableValue(enteringVariable);
                    if (candidate < 0) {
                        float value = -current.constant / candidate;
                        if (value < maxValue) {
                            maxValue = value;
                            pivotRowIndex = i;
                        }
                    }
                }
                if (pivotRowIndex > -1) {
                    LinearRow pivotRow = rows[pivotRowIndex];
                    // The row keeps its slot across the pivot; its variable's index reads -1 only
                    // while pivot runs.
                    pivotRow.variable.index = -1;
                    pivotRow.pivot(enteringVariable);
                    pivotRow.variable.index = pivotRowIndex;

                    // Every row, the pivot row included, is passed the pivot row through addRow
                    // before the goal is refreshed.
                    for (int i = 0; i < rowCount; i++) {
                        LinearRow row = rows[i];
                        row.addRow(pivotRow);
                    }

                    goal.updateFromSystem(this);
                    // A dual pass runs after each pivot; an exception from it is logged and the
                    // primal loop goes on.
                    try {
                        dualOptimize(goal);
                    } catch (Exception ex) {
                        ErrorLogger.log(ex);
                    }
                } else {
                    active = 1;
                }
            }
        }
        return count;
    }

    private int dualOptimize(SolverGoal goal) {
        int count = 0; // Number of iterations

        boolean performIteration = false;
        // Returns 0 at once unless some row whose variable is not UNRESTRICTED has a negative
        // constant.
        for (int i = 0; i < rowCount; i++) {
            LinearRow current = rows[i];
            if (current.variable.type == SolverVariable.Type.UNRESTRICTED) {
                continue;
            }
            if (current.constant < 0) {
                performIteration = true;
                break;
            }
        }
        if (!performIteration) {
            return count;
        }
        boolean foundPivot = false;
        int pivotRowIndex = -1;
        int pivotColumnIndex = -1;

        boolean active = false;
        while (!active) {
            count++;
            pivotRowIndex = -1;
            pivotColumnIndex = -1;
            float maxValue = Float.MAX_VALUE;
            int strength = 0;

            // Only restricted rows with a negative constant are scanned, and within them only
            // columns 1 to columnCount - 1 with a positive coefficient.
            for (int i = 0; i < rowCount; i++) {
                LinearRow current = rows[i];

                if (current.variable.type == SolverVariable.Type.UNRESTRICTED) {
                    continue;
                }

                if (current.constant >= 0) {
                    continue;
                }

                for (int j = 1; j < columnCount; j++) {
                    SolverVariable v = cache.variableArray[j];
                    float candidate = current.variables.getVariableValue(v);

                    if (candidate <= 0) {
                        continue;
                    }
                    for (int k = 0; k < 6; k++) {
                        float value = v.weights[k] / candidate;
                        // Because && binds tighter than ||, any k above the current strength wins
                        // outright. The first positive candidate therefore climbs to strength 5
                        // within its own k loop, and from then on only weights[5] ratios compete,
                        // with the smallest winning. Example: a weights[5] of 8 over coefficient 2
                        // gives 4, which beats 10 over 2, giving 5.
                        if ((value < maxValue) && k == strength || k > strength) {
                            maxValue = value;
                            pivotRowIndex = i;
                            pivotColumnIndex = j;
                            strength = k;
                        }
                    }
                }
            }
            // When no candidate remains the loop ends; otherwise the chosen row pivots on the
            // chosen column, every row is passed the pivot row, and the goal is refreshed before
            // the next scan.
            if (pivotRowIndex != -1) {
                LinearRow pivotRow = rows[pivotRowIndex];
                pivotRow.variable.index = -1;
                pivotRow.pivot(cache.variableArray[pivotColumnIndex]);
                pivotRow.variable.index = pivotRowIndex;

                for (int i = 0; i < rowCount; i++) {
                    LinearRow row = rows[i];
                    row.addRow(pivotRow);
                }

                goal.updateFromSystem(this);
            } else {
                active = true;
            }
        }
        foundPivot = false;
        for (int i = 0; i < rowCount; i++) {
            LinearRow current = rows[i];
            if (current.variable.type == SolverVariable.Type.UNRESTRICTED) {
                continue;
            }
            if (current.constant < 0) {
                foundPivot = true;
                break;
            }
        }
        if (!foundPivot) {
            return count;
        }
        return count;
    }

    /**
     * Each row's basic variable takes the row constant; a variable not basic in any row keeps its
     * previous value.
     */
    private void syncValues() {
        for (int i = 0; i < rowCount; i++) {
            LinearRow row = rows[i];
            row.variable.value = row.constant;
        }
    }

    public SolverCache getCache() {
        return cache;
    }

    /**
     * A single slack column carries the strength; the row is built with setSum and inserted at
     * once.
     */
    public void addEquality(SolverVariable conA, SolverVariable conB, int margin, int strength) {
        final LinearRow row = createRow();
        final SolverVariable error = createSlackVariable();
        error.strength = strength;
        row.setSum(conA, conB, error, margin);
        addRow(row);
    }

    public void addGreaterThan(SolverVariable conA, SolverVariable conB, int margin,
                               int strength) {

        final LinearRow row = createRow();
        SolverVariable variable = createSlackVariable();
        variable.strength = strength;
        row.setDifferenceSum(conA, conB, variable, margin);
        addRow(row);
    }

    public void addEquality(SolverVariable conA, SolverVariable conB, int valueA,
                            float valueB, SolverVariable conC, SolverVariable conD, int valueD,
                            int strength) {

        // Builds a setConditional row with a pair of error variables, both given the same
        // strength, and inserts it.
        final LinearRow row = createRow();
        row.setConditional(conA, conB, valueA, valueB, conC, conD, valueD);

        final SolverVariable emin = createErrorVariable();
        final SolverVariable emax = createErrorVariable();

        emin.strength = strength;
        emax.strength = strength;

        row.addVariablePair(emin, emax);
        addRow(row);
    }

    /**
     * Builds a setDifference row with two error variables of equal strength, inserts it, and
     * returns it to the caller.
     */
    public LinearRow addLessThan(SolverVariable conA, SolverVariable conB, int margin,
                                 int strength) {

        final LinearRow row = createRow();
        row.setDifference(conA, conB, margin);

        final SolverVariable max = createErrorVariable();
        final SolverVariable min = createErrorVariable();

        max.strength = strength;
        min.strength = strength;

        row.addVariablePair(max, min);
        addRow(row);
        return row;
    }

    /**
     * A variable that is basic in a row flagged isNewRow has that row's constant overwritten. One
     * basic in any other row gets a new single-term row added, and a variable with index -1 gets a
     * new row from setVariable.
     */
    public void updateConstant(SolverVariable variable, int value) {
        final int index = variable.index;
        if (variable.index != -1) {
            final LinearRow row = rows[index];
            if (row.isNewRow) {
                row.constant = value;
            } else {
                final LinearRow newRow = createRow();
                newRow.addSingleTerm(variable, value);
                addRow(newRow);
            }
        } else {
            final LinearRow row = createRow();
            row.setVariable(variable, value);
            addRow(row);
        }
    }

    /**
     * These static builders only build rows and none of them calls addRow, so the caller inserts
     * the result; the error and slack columns they create are registered in the system right away.
     */
    public static LinearRow createRowEquals(LinearSystem system,
                                            SolverVariable variableA, SolverVariable variableB,
                                            int margin, boolean withError) {
        LinearRow row = system.createRow();
        row.setDifference(variableA, variableB, margin);
        if (withError) {
            system.addSingleError(row, 1);
        }
        return row;
    }

    public static LinearRow createRowRatio(LinearSystem system,
                                           SolverVariable variableA, SolverVariable variableB,
                                           SolverVariable variableC, float percent,
                                           boolean withError) {
        LinearRow row = system.createRow();
        if (withError) {
            system.addErrors(row);
        }
        // The error pair is added before setWeighted, and the method returns whatever setWeighted
        // returns.
        return row.setWeighted(variableA, variableB, variableC, percent);
    }

    public static LinearRow createRowGreaterThan(LinearSystem system,
                                                 SolverVariable variableA, SolverVariable variableB,
                                                 int margin, boolean withError) {
        SolverVariable slack = system.createSlackVariable();
        LinearRow row = system.createRow();
        row.setSum(variableA, variableB, slack, margin);
        if (withError) {
            // The error coefficient is the slack's coefficient negated and truncated to int: 1.0
            // gives -1, while 0.5 gives 0.
            system.addSingleError(row, (int) (row.variables.getVariableValue(slack) * -1));
        }
        return row;
    }

    public static LinearRow createRowLessThan(LinearSystem system, SolverVariable variableA,
                                              SolverVariable variableB, int margin, boolean withError) {
        SolverVariable slack = system.createSlackVariable();
        LinearRow row = system.createRow();
        row.setDifferenceSum(variableA, variableB, slack, margin);
        if (withError) {
            system.addSingleError(row, (int) (row.variables.getVariableValue(slack) * -1));
        }
        return row;
    }

    public static LinearRow createRowWeighted(LinearSystem system,
                                              SolverVariable variableA,
                                              SolverVariable variableB,
                                              int margin,
                                              float bias,
                                              SolverVariable variableC,
                                              SolverVariable variableD,
                                              int extra,
                                              boolean withError) {

        LinearRow row = system.createRow();
        row.setConditional(variableA, variableB, margin, bias, variableC, variableD, extra);

        if (withError) {
            SolverVariable minSlackVariable = system.createErrorVariable();
            SolverVariable maxSlackVariable = system.createErrorVariable();

            // Both error variables get the fixed strength 4, whatever the caller wants.
            minSlackVariable.strength = 4;
            maxSlackVariable.strength = 4;

            row.addVariablePair(minSlackVariable, maxSlackVariable);
        }
        return row;
    }
}
