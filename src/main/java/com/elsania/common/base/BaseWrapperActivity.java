/*
 * Base for screens that share a toolbar. onCreate builds the shell and then calls the subclass
 * hooks in a fixed order: onCreateRootView, bleNameTextView, onInit, getPresenter and
 * onLifecycleOwnerBindPresenter.
 */
package com.elsania.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.eyehealth.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Puts the screen's layout under the common toolbar, binds its views, runs onInit, then attaches
 * the presenter that onInit created to this lifecycle before onLifecycleOwnerBindPresenter.
 */
public abstract class BaseWrapperActivity extends AppCompatActivity {
    protected Bundle savedInstanceState;
    private Unbinder unbinder;

    public abstract int onCreateRootView(Bundle savedInstanceState);

    public abstract void onInit();

    public abstract BasePresenter getPresenter();

    public abstract void onLifecycleOwnerBindPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_base_wrapper);
        // The subclass layout is attached inside fl_base_content, so its views exist by the time
        // ButterKnife binds them below.
        getLayoutInflater().inflate(onCreateRootView(savedInstanceState),
                findViewById(R.id.fl_base_content), true);
        findViewById(R.id.rl_logo).setOnClickListener(this::onLeftImageClick);
        findViewById(R.id.rl_more).setOnClickListener(this::onRightImageClick);
        bleNameTextView(findViewById(R.id.tv_ble_name));
        // Binding comes after inflation and before onInit, so fields bound with ButterKnife can
        // already be used in onInit.
        unbinder = ButterKnife.bind(this);
        onInit();
        // Read after onInit, because onInit creates the presenter; a null presenter only skips the
        // lifecycle hookup, and onLifecycleOwnerBindPresenter still runs.
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.setLifecycleOwner(this);
        }
        onLifecycleOwnerBindPresenter();
    }

    public void onLeftImageClick(View v) {
    }

    public void onRightImageClick(View v) {
    }

    public void bleNameTextView(TextView tv) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in onCreate, the only place unbinder is set.
        unbinder.unbind();
    }
}
