/*
 * Keeps a list of bn rows built from a bl system. updateFromSystem resets the list from the
 * system's variable array, then adds scaled six-element e arrays into the columns each row
 * references. findEnteringVariable picks one row by scanning those arrays.
 */
package unnamed;

import java.util.ArrayList;

public class SolverGoal {
    ArrayList<bn> rows = new ArrayList<bn>();

    // Picks a variable with a negative coefficient at the highest strength index;
    // a positive coefficient at a higher index clears the pick.
    bn findEnteringVariable() {
        int rs = rows.size();
        bn candidate = null;
        int index = 0;
        for (int i = 0; i < rs; i++) {
            bn v = rows.get(i);
            for (int j = 5; j >= 0; j--) {
                float element = v.e[j];
                // Once a candidate is set, a later negative does not replace it; only a positive
                // at a strictly higher index clears it. E.g. a row A with e[2]=-1 followed by a
                // row B with e[3]=1 picks A at index 2, then clears it at index 3 and returns
                // null.
                if (candidate == null && element < 0 && j >= index) {
                    index = j;
                    candidate = v;
                }
                if (element > 0 && j > index) {
                    candidate = null;
                    index = j;
                }
            }
        }
        return candidate;
    }

    private void initializeRows(bl system) {
        rows.clear();
        // Index 0 is skipped. Each variableArray slot below system.b must be non-null, and
        // colVar.c must lie in 0..5, or the write throws ArrayIndexOutOfBoundsException.
        for (int j = 1; j < system.b; j++) {
            bn colVar = system.c.variableArray[j];
            int k = 0;
            while (k < 6) {
                colVar.e[k] = 0;
                k++;
            }
            colVar.e[colVar.c] = 1;
            if (colVar.f == bn.a.ERROR) {
                rows.add(colVar);
            }
        }
    }

    void updateFromSystem(bl s) {
        initializeRows(s);
        // rs is read once, so columns appended during this pass are not expanded themselves.
        int rs = rows.size();
        for (int i = 0; i < rs; i++) {
            bn ri = rows.get(i);
            if (ri.b == -1) continue;
            bi lr = s.a(ri.b);
            bh lrv = lr.d;
            int size = lrv.a_3;
            for (int k = 0; k < size; k++) {
                bn col2s = lrv.a(k);
                if (col2s == null) continue;
                float mjs = lrv.b(k);
                for (int a = 0; a < 6; a++) {
                    col2s.e[a] = col2s.e[a] + ri.e[a] * mjs;
                }
                // don't add it if it has already been added
                if (!rows.contains(col2s)) {
                    rows.add(col2s);
                }
            }
            ri.a();
        }
    }
    @Override
    public String toString() {
        String rv = "Goal: ";
        int rs = rows.size();
        for (int i = 0; i < rs; i++) {
            rv+=rows.get(i).b();
        }
        return rv;
    }
}
