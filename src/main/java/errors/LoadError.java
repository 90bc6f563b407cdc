/*
 * message is typed Object, but RequestTask always passes a String, and the code there is
 * ERROR_2001.
 */
package errors;

/** Why an ad request failed: a code and its message (a String). */
public final class LoadError {
    public final int code;
    public final Object message;

    public LoadError(int code, Object message) {
        this.code = code;
        this.message = message;
    }
}
