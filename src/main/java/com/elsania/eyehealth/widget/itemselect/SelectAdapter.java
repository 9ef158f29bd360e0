/*
 * Serves a fixed list of prebuilt views as ViewPager pages. It adds a view to the container when
 * its page is created and removes it when the page is destroyed.
 */
package com.elsania.eyehealth.widget.itemselect;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class SelectAdapter extends PagerAdapter {
    private List<View> viewList;//view数组

    public SelectAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
