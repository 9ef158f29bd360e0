/*
 * Generic presenter typed by its model and view, holding the view it drives and the lifecycle
 * owner it observes.
 */
package com.elsania.common.base.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.elsania.common.util.RxLifecycleUtils;
import com.uber.autodispose.AutoDisposeConverter;

/**
 * Presenter bound to its screen's lifecycle: the screen hands over its LifecycleOwner once its
 * onInit has created the presenter, and the presenter lets go of the view when the screen is
 * destroyed.
 */
public class BasePresenter<M extends IModel, V extends IView> implements LifecycleObserver {
    protected V mRootView;
    private LifecycleOwner mLifecycleOwner;

    public BasePresenter(V rootView) {
        this.mRootView = rootView;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.mLifecycleOwner = lifecycleOwner;
        // Adding the observer is what makes the ON_DESTROY handler run; until this is called
        // mLifecycleOwner is null, and bindLifecycle would pass null on.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * Disposes a subscription when the screen that owns this presenter is destroyed.
     */
    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        return RxLifecycleUtils.bindLifecycle(mLifecycleOwner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        // Unregisters first, so the lifecycle no longer holds this presenter once the screen has
        // ended, then clears the view.
        owner.getLifecycle().removeObserver(this);
        onDestroy();
    }

    public void onDestroy() {
        // After this mRootView is null, so results that arrive later must not assume a view.
        mRootView = null;
    }
}
