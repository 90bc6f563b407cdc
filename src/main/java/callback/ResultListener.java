/*
 * Receives ResultData through one of two callbacks: error or result.
 */
package callback;

public interface ResultListener {
    void onError(ResultData resultData);

    void onResult(ResultData resultData);
}
