/*
 * Concrete SimpleResult that only forwards its status code to Result.
 */
package unnamed;

public class SimpleResultSeventeen extends SimpleResult {
    public SimpleResultSeventeen(int statusCode){
        super(statusCode);
    }
}
