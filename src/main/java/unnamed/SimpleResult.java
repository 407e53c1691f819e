/*
 * Abstract Result branch whose package-private constructor just forwards the status code.
 */
package unnamed;

public abstract class SimpleResult extends Result {
    SimpleResult(int statusCode) {
        super(statusCode);
    }
}
