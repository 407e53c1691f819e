/*
 * Abstract Result branch; its package-private constructor limits direct subclasses to this
 * package.
 */
package unnamed;

public abstract class DataResult extends Result {
    DataResult(int statusCode) {
        super(statusCode);
    }
}
