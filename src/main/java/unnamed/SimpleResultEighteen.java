/*
 * Concrete SimpleResult that only forwards its status code to Result.
 */
package unnamed;

public class SimpleResultEighteen extends SimpleResult {
    public SimpleResultEighteen(int statusCode){
        super(statusCode);
    }
}
