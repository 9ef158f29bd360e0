/*
 * Observer base that reduces RxJava's four callbacks to onSuccess for each item and onError with a
 * message string.
 */
package com.elsania.common.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands a reply to onSuccess and a failure, as its message, to onError.
 */
public abstract class CommonObserver<T> implements Observer<T> {

    protected abstract void onError(String errorMsg);

    protected abstract void onSuccess(T t);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // getMessage can be null for exceptions created without a message.
        onError(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
