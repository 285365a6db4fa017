/*
 * Supplies a retry handler shaped for RxJava 1 retryWhen. Errors from the source are zipped with
 * attempt numbers 0 to 9, and only an error whose cause is an EOFException triggers a
 * resubscription after 500 ms. Any other error, or the tenth error, is re-emitted and ends the
 * stream.
 */
package com.daldetec.legacy.service;

import android.util.Log;

import java.io.EOFException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class RestAdapterUtils {

    private static final String TAG = RestAdapterUtils.class.getSimpleName();

    public static Func1<Observable<? extends Throwable>, Observable<?>> retrofitRetryEOFWorkaround() {
        return new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> observable) {
                return observable
                        .zipWith(Observable.range(0, 10), new Func2<Throwable, Integer, Tuple>() {
                            @Override
                            public Tuple call(Throwable t, Integer integer) {
                                return new Tuple(t, integer);
                            }
                        })
                        .flatMap(new Func1<Tuple, Observable<?>>() {
                            @Override
                            public Observable<?> call(Tuple tuple) {
                                Log.i(TAG, "RETROFIT-Retrying[" + tuple.attempts + "]", tuple.t);
                                // Attempt index 9 always fails, so at most nine retries happen:
                                // for example, EOF causes at indices 0 to 8 each wait 500 ms,
                                // while the one at index 9 propagates.
                                if (tuple.attempts != 9) {
                                    if (tuple.t.getCause() instanceof EOFException) {
                                        return Observable.timer(500, TimeUnit.MILLISECONDS);
                                    }
                                }
                                return Observable.error(tuple.t);
                            }
                        });
            }
        };
    }

    /**
     * Pairs an error with its zero-based attempt index for the flatMap step.
     */
    public static class Tuple {
        public final Throwable t;
        public final Integer attempts;

        public Tuple(Throwable t, Integer attempts) {
            this.t = t;
            this.attempts = attempts;
        }
    }

}
