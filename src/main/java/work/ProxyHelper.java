/*
 * Immutable group of three values set once by the constructor. target is an untyped Object, so
 * what it means is decided by the handler's code.
 */
package work;

import app.click.CommonActionHandler;

/** Helper state a CommonActionHandler keeps for its click actions (handler, target, mode). */
public final class ProxyHelper {
    public final CommonActionHandler handler;
    public final Object target;
    public final int mode;

    public ProxyHelper(CommonActionHandler handler, Object target, int mode) {
        this.handler = handler;
        this.target = target;
        this.mode = mode;
    }
}
