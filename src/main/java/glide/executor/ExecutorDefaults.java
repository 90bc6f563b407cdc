/*
 * Shares one default throwable policy, code 26, under which uncaught task throwables are logged.
 */
package glide.executor;

public interface ExecutorDefaults {
    ThrowablePolicy defaultPolicy = new ThrowablePolicy(26, null);
}
