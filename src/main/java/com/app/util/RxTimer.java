package com.app.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/** One repeating timer on the main thread (RxJava): startTimer replaces the running one, cancelTimer stops it. */
public class RxTimer {

    public interface TimerCallback {
        void doNext(long number);
    }

    private static Disposable disposable;

    private RxTimer() {
    }

    /** Calls back every periodMs milliseconds (first after one period) with the tick count 0, 1, 2... */
    public static synchronized void startTimer(long periodMs, final TimerCallback callback) {
        cancelTimer();
        disposable = Observable.interval(periodMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) {
                        if (callback != null) {
                            callback.doNext(number);
                        }
                    }
                });
    }

    public static synchronized void cancelTimer() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }
}
