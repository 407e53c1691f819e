/*
 * Bundles two bm.b instances built with POOL_SIZE and a bn array of VARIABLE_ARRAY_SIZE slots, all
 * package-private.
 */
package unnamed;

public class SolverCache {

    private static final int POOL_SIZE = 256;
    private static final int VARIABLE_ARRAY_SIZE = 32;

    bm.a<bi> rowPool = new bm.b<>(POOL_SIZE);
    bm.a<bn> variablePool = new bm.b<>(POOL_SIZE);
    bn[] variableArray = new bn[VARIABLE_ARRAY_SIZE];
}
