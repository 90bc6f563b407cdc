/*
 * Stores a policy code and a target object. Both are final, so a policy's behaviour is fixed once
 * it is constructed.
 */
package glide.executor;

/**
 * Glide's GlideExecutor.UncaughtThrowableStrategy as a code read by the kind-0 dispatch: 25
 * ignores a task's throwable, 26 logs it, any other code rethrows it.
 */
public final class ThrowablePolicy implements ExecutorDefaults {
    public final int code;
    public final Object target;

    public ThrowablePolicy(int code, Object target) {
        this.code = code;
        this.target = target;
    }
}
