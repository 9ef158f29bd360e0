/*
 * Base fragment that inflates its layout in onCreateView, binds views to that root, and calls
 * onInit from onViewCreated, once the view exists.
 */
package com.elsania.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates the layout a subclass names, binds its views and then runs its onInit.
 */
public abstract class BaseWrapperFragment extends BaseFragment {
    protected Activity activity;
    protected Bundle savedInstanceState;
    private Unbinder unbinder;

    public abstract int onCreateView();

    public abstract void onInit();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes an Activity host; any other Context type throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(onCreateView(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bindings are released per view, since the view can be destroyed and created again while
        // the fragment lives on.
        unbinder.unbind();
    }
}
