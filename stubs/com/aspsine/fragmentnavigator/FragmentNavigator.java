// Stand-in for FragmentNavigator (com.aspsine.fragmentnavigator.FragmentNavigator), which no
// registry serves: switches between the fragments of a FragmentNavigatorAdapter in one container.
package com.aspsine.fragmentnavigator;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows one fragment of the adapter at a time in a container: a fragment is added under its tag
 * the first time its position is shown and hidden (not removed) when another one is shown, so
 * its onHiddenChanged runs on each switch.
 */
public class FragmentNavigator {

    private final FragmentManager mFragmentManager;
    private final FragmentNavigatorAdapter mAdapter;
    private final int mContainerViewId;
    private int mDefaultPosition;
    private int mCurrentPosition = -1;

    public FragmentNavigator(FragmentManager fragmentManager, FragmentNavigatorAdapter adapter, int containerViewId) {
        mFragmentManager = fragmentManager;
        mAdapter = adapter;
        mContainerViewId = containerViewId;
    }

    public void setDefaultPosition(int defaultPosition) {
        mDefaultPosition = defaultPosition;
    }

    /**
     * Starts at the default position or, when the fragment manager restored the fragments from
     * savedInstanceState, at the one that was showing.
     */
    public void onCreate(Bundle savedInstanceState) {
        mCurrentPosition = mDefaultPosition;
        if (savedInstanceState == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            Fragment fragment = mFragmentManager.findFragmentByTag(mAdapter.getTag(i));
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                mCurrentPosition = i;
                return;
            }
        }
    }

    /**
     * Shows the fragment of the position and hides the others; done when this returns.
     */
    public void showFragment(int position) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            String tag = mAdapter.getTag(i);
            Fragment fragment = mFragmentManager.findFragmentByTag(tag);
            if (i == position) {
                if (fragment == null) {
                    transaction.add(mContainerViewId, mAdapter.onCreateFragment(i), tag);
                } else if (fragment.isHidden()) {
                    transaction.show(fragment);
                }
            } else if (fragment != null && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNow();
        mCurrentPosition = position;
    }

    public int getCurrentPosition() {
        return mCurrentPosition < 0 ? mDefaultPosition : mCurrentPosition;
    }

    public Fragment getCurrentFragment() {
        return mFragmentManager.findFragmentByTag(mAdapter.getTag(getCurrentPosition()));
    }
}
