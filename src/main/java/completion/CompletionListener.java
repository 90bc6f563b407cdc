/*
 * One method with no arguments: a task reports only that it ended, not a result.
 */
package completion;

/** Told when a task handed to a serial executor has finished, so the next one can start. */
public interface CompletionListener {
    void onComplete();
}
