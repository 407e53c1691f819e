/*
 * Concrete SimpleResult that adds nothing beyond the status code it forwards.
 */
package unnamed;

public class SimpleResultTwelve extends SimpleResult {
    public SimpleResultTwelve(int statusCode){
        super(statusCode);
    }
}
