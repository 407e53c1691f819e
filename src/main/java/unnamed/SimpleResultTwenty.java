/*
 * Concrete SimpleResult that only forwards its status code to Result.
 */
package unnamed;

public class SimpleResultTwenty extends SimpleResult {
    public SimpleResultTwenty(int statusCode){
        super(statusCode);
    }
}
