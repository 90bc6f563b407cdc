/*
 * The constructor builds the ModelRegistry and passes this Holder to it, so value is never null
 * after construction, while callback stays null until it is set. create returns a new TaskModel on
 * every call, even for an id it has seen before.
 */
package common;

import model.ModelFactory;
import model.ModelRegistry;
import model.TaskModel;

/**
 * okdownload's Listener1Assist (kind 15): value is its model registry, callback the listener told
 * about start, retry, connection, progress and end. It is also the registry's model factory.
 */
public class Holder implements ModelFactory {
    public final int kind;
    public Object value;
    public Object callback;

    public Holder(int kind) {
        this.kind = kind;
        this.value = new ModelRegistry(this);
    }

    @Override
    public TaskModel create(int id) {
        return new TaskModel(id);
    }
}
