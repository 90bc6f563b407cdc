/*
 * Declares a single operation, cancel(), for stoppable work.
 */
package tasks;

/**
 * Work that can be told to stop.
 */
public interface CancellableTask {
    void cancel();
}
