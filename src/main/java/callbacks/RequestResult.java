/*
 * Immutable pair of a font request's code and value; readers cast value according to the code.
 */
package callbacks;

/**
 * The outcome of a font request: code 0 with the typeface as value, or a failure code.
 */
public final class RequestResult {
    public final int code;
    public final Object value;

    public RequestResult(int code, Object value) {
        this.code = code;
        this.value = value;
    }
}
