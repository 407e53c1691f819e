/*
 * Concrete SimpleResult that only forwards its status code to Result.
 */
package unnamed;

public class SimpleResultNine extends SimpleResult {
    public SimpleResultNine(int statusCode){
        super(statusCode);
    }
}
