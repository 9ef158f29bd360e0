/*
 * Contract a presenter uses to show progress and messages and to reach its Activity or Fragment.
 */
package com.elsania.common.base.mvp;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * What every presenter can ask of its screen.
 */
public interface IView {
    void showLoading();

    void hideLoading();

    void showMessage(String message);

    Activity getActivityContext();

    Fragment getFragmentContext();
}
