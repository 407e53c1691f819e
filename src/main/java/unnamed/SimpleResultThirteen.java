/*
 * SimpleResult whose protected no-argument constructor always sets status code 0.
 */
package unnamed;

public class SimpleResultThirteen extends SimpleResult {

    protected SimpleResultThirteen(){
        super(0);
    }
}
