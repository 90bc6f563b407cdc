/*
 * The type of ModelRegistry's factory field, which builds a fresh TaskModel for a download task
 * id.
 */
package model;

/** okdownload's ListenerModelHandler.ModelCreator: makes the state of a task by its id. */
public interface ModelFactory {
    TaskModel create(int id);
}
