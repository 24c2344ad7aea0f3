/*
 * An RxJava observer with empty callbacks that implements both Observer and SingleObserver, so a
 * single subclass can subscribe to either stream type and override only the callbacks it needs.
 */
package com.ixtetec.ixtetec.other.listener;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class SimpleObserver<T> implements Observer<T>,SingleObserver<T> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(T t) {

    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
