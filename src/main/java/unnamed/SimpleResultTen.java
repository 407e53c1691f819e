/*
 * Concrete SimpleResult that adds nothing beyond the status code it forwards.
 */
package unnamed;

public class SimpleResultTen extends SimpleResult {
    public SimpleResultTen(int statusCode){
        super(statusCode);
    }
}
