/*
 * FragmentNavigator asks this adapter for a fragment, a tag and the tab count by position.
 * setFragments must run before the navigator uses it, because both fields start null.
 */
package com.elsania.eyehealth.common.utils;

import androidx.fragment.app.Fragment;

import com.aspsine.fragmentnavigator.FragmentNavigatorAdapter;
import com.elsania.common.base.BaseFragment;

import java.util.Map;

/**
 * Hands FragmentNavigator the tab fragments of a map keyed by position.
 */
public class FragmentAdapter implements FragmentNavigatorAdapter {
    private Map<Integer, BaseFragment> fragments;
    private String tag;

    /**
     * tag prefixes the fragment tags, so two navigators in one activity do not mix their tabs.
     */
    public void setFragments(Map<Integer, BaseFragment> fragments, String tag) {
        this.fragments = fragments;
        this.tag = tag;
    }

    @Override
    public Fragment onCreateFragment(int position) {
        // A position with no entry in the map gives null.
        return fragments.get(position);
    }

    @Override
    public String getTag(int position) {
        // E.g. tag "main" and position 2 give "main2".
        return tag + position;
    }

    @Override
    public int getCount() {
        // Counts entries, not keys, so keys 0, 1 and 3 give a count of 3 while position 2 finds no
        // fragment.
        return fragments.size();
    }
}
