/*
 * Schedules a repeated nearby-workers request with an RxJava interval that ticks every millisecond
 * on the io scheduler and delivers ticks on the Android main thread. startTimer only builds the
 * Observable. startRefresh first cancels any earlier subscription through stopTimer and then
 * subscribes again, keeping the Disposable so that stopTimer can cancel it. startTimer must run
 * before startRefresh, since timer is assigned only there.
 */
package com.example.renovation.ui.home;

import com.example.renovation.entity.NearbyWorkRequestEntity;

import api.ApiCallback;
import api.ApiRequests;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class OrderRefreshScheduler {
    /**
     * 单例
     */
    private OrderRefreshScheduler(){}
    private static class SingletonHolder{
        public static OrderRefreshScheduler instance = new OrderRefreshScheduler();
    }
    public static OrderRefreshScheduler getInstance(){
        return SingletonHolder.instance;
    }

    private Disposable disposable;
    private Observable<Long> timer;

    public void startTimer(){
        timer = Observable
                .interval(0, 1L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    public void startRefresh(final NearbyWorkRequestEntity request, final ApiCallback callback){
        stopTimer();
        timer.subscribe(new Observer<Long>() {

            private Disposable subscription;
            @Override
            public void onSubscribe(@NonNull Disposable s) {
                // Kept in the shared field so that stopTimer, and the next startRefresh, can
                // dispose of this subscription.
                disposable = s;
                subscription = s;
            }

            @Override
            public void onNext(@NonNull Long aLong) {
                //每 24 小时刷新一次
                if (aLong > 0 && aLong % (1000 * 60 * 60 * 24) == 0){
                    // Tick 0 fires on subscription and is skipped by the aLong > 0 check. The
                    // request is sent when the tick count is a multiple of 1000*60*60*24 =
                    // 86,400,000, which at one tick per millisecond is once every 24 hours, e.g.
                    // at ticks 86,400,000 and 172,800,000.
                    ApiRequests.getMapUsers(request,callback);
                }
                subscription = null;
            }

            @Override
            public void onError(@NonNull Throwable e) {
                subscription = null;
            }

            @Override
            public void onComplete() {
                subscription = null;
            }
        });
    }
    public void stopTimer(){
        // Safe to call repeatedly: after disposing, the field is cleared, so a second call does
        // nothing.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
