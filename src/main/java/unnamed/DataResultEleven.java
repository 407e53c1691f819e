/*
 * DataResult whose protected no-argument constructor always sets status code 0.
 */
package unnamed;

public class DataResultEleven extends DataResult {
    protected DataResultEleven(){
        super(0);
    }
}
