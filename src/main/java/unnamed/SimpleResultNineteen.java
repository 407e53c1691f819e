/*
 * Concrete SimpleResult that adds nothing beyond the status code it forwards.
 */
package unnamed;

public class SimpleResultNineteen extends SimpleResult {
    public SimpleResultNineteen(int statusCode){
        super(statusCode);
    }
}
