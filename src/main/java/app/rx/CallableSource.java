/*
 * Lets a Callable back an RxJava Single: the callable runs once per subscription, on whichever
 * thread performs the subscribe.
 */
package app.rx;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import java.util.concurrent.Callable;

/**
 * Runs a query callable when a Single is subscribed and emits its result (an error when it fails).
 */
public final class CallableSource<T> implements SingleOnSubscribe<T> {
    public final Callable<T> callable;

    public CallableSource(Callable<T> callable) {
        this.callable = callable;
    }

    @Override
    public void subscribe(SingleEmitter<T> emitter) {
        try {
            emitter.onSuccess(callable.call());
        } catch (Exception e) {
            // tryOnError drops an error that arrives after the subscriber has disposed, instead of
            // sending it to RxJava's global error handler.
            emitter.tryOnError(e);
        }
    }
}
