/*
 * Robolectric tests of the shared base classes. They check that RxBus routes each event by its
 * class, that CommonObserver separates errors from values, and that a BaseWrapperActivity binds
 * its presenter to the activity lifecycle and releases it on destroy. ProbeActivity and
 * ProbePresenter are the smallest screen and presenter that the lifecycle test needs.
 */
package com.elsania.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.base.mvp.IModel;
import com.elsania.common.base.mvp.IView;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.util.RxBus;
import com.elsania.eyehealth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {

    @Test
    public void rxBusDeliversAnEventOnlyToSubscribersOfItsType() {
        List<Object> strings = new ArrayList<>();
        List<Object> numbers = new ArrayList<>();
        // The asserts right after sendEvent rely on the event being delivered on the sending
        // thread.
        Disposable a = RxBus.get().getEvent(String.class).subscribe(strings::add);
        Disposable b = RxBus.get().getEvent(Integer.class).subscribe(numbers::add);
        RxBus.get().sendEvent("event");
        a.dispose();
        b.dispose();
        assertEquals(1, strings.size());
        assertTrue(numbers.isEmpty());
    }

    @Test
    public void commonObserverHandsAFailureToOnErrorAndAReplyToOnSuccess() {
        List<String> seen = new ArrayList<>();
        CommonObserver<String> observer = new CommonObserver<String>() {
            @Override
            protected void onError(String errorMsg) {
                seen.add("error:" + errorMsg);
            }

            @Override
            protected void onSuccess(String s) {
                seen.add("ok:" + s);
            }
        };
        // The same observer is used twice: the failed stream's exception message goes to onError,
        // then the second stream's value goes to onSuccess, in that order.
        Observable.<String>error(new java.io.IOException("timeout")).subscribe(observer);
        Observable.just("reply").subscribe(observer);
        assertEquals("[error:timeout, ok:reply]", seen.toString());
    }

    @Test
    public void presenterIsAttachedBeforeBindHookAndDestroyedWithItsScreen() {
        // setup runs create, start and resume, so onInit and the bind hook have both run by this
        // point.
        ActivityController<ProbeActivity> controller = Robolectric.buildActivity(ProbeActivity.class).setup();
        ProbeActivity activity = controller.get();
        // While the activity is alive, the never-ending stream is still subscribed.
        assertFalse(activity.watchEnded[0]);
        controller.pause().stop().destroy();
        // Destroy disposes the bound stream, which runs its doOnDispose action, and detaches the
        // view from the presenter.
        assertTrue(activity.watchEnded[0]);
        assertNull(activity.presenter.view());
    }

    public static class ProbeActivity extends BaseWrapperActivity implements IView {
        ProbePresenter presenter;
        /**
         * An array, so the lambda in the bind hook can change it.
         */
        final boolean[] watchEnded = {false};

        @Override
        public int onCreateRootView(Bundle savedInstanceState) {
            return R.layout.activity_guide;
        }

        @Override
        public void onInit() {
            presenter = new ProbePresenter(this);
        }

        @Override
        public BasePresenter getPresenter() {
            return presenter;
        }

        @Override
        public void onLifecycleOwnerBindPresenter() {
            // Throws if the presenter has no lifecycle yet.
            presenter.watch(() -> watchEnded[0] = true);
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showMessage(String message) {
        }

        @Override
        public Activity getActivityContext() {
            return this;
        }

        @Override
        public Fragment getFragmentContext() {
            return null;
        }
    }

    static class ProbePresenter extends BasePresenter<IModel, IView> {
        ProbePresenter(IView view) {
            super(view);
        }

        void watch(io.reactivex.functions.Action onEnd) {
            // never neither emits nor completes, so onEnd runs only when the lifecycle binding
            // disposes the stream.
            Observable.never().doOnDispose(onEnd).as(bindLifecycle()).subscribe();
        }

        IView view() {
            return mRootView;
        }
    }
}
