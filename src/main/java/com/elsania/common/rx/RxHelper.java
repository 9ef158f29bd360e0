/*
 * Scheduler helper, applied with compose to an Observable.
 */
package com.elsania.common.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {
    /**
     * Works on an io thread and delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> io_main() {
        // subscribeOn runs the upstream work on the io pool; observeOn moves the downstream
        // callbacks to the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
