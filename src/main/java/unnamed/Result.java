/*
 * Root of the result types: an int code fixed at construction and read through getCode.
 */
package unnamed;

public abstract class Result {

    private int code;

    Result(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
