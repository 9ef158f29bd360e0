/*
 * Builds a RelativeLayout holding a ViewPager with one inflated page of check-type buttons and two
 * indicator dots. The page is handed to the SelectUtil singleton, which owns its click handling
 * and highlight state. This view only forwards selections and keeps the dots in step with the
 * pager. Both setCurrentSelect and the page-change callback end in setPoint.
 */
package com.elsania.eyehealth.widget.itemselect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.elsania.eyehealth.R;

import java.util.ArrayList;
import java.util.List;

public class ItemSelectView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private Context context;

    private View root;
    private ViewPager vpContent;
    private View vPoint0;
    private View vPoint1;
    private SelectUtil selectUtil;
    private ItemSelectAdapter mItemSelectAdapter;

    public ItemSelectView(Context context) {
        this(context, null);
    }

    public ItemSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // SelectUtil is shared, so each new ItemSelectView replaces the page the singleton works
        // on. The most recently built instance is the one it controls.
        selectUtil = SelectUtil.getInstance();
        root = LayoutInflater.from(context).inflate(R.layout.item_select_view, this);
        vpContent = root.findViewById(R.id.vp_content);
        View view5 = LayoutInflater.from(context).inflate(R.layout.item_select_view_5, null);
        // The page must be registered before setClickEvent and setCurrentSelect run, since both
        // look up their child views through it.
        selectUtil.setView5(view5);

        List<View> viewList = new ArrayList<View>() {{
            add(view5);
        }};
        SelectAdapter selectAdapter = new SelectAdapter(viewList);
        vpContent.setAdapter(selectAdapter);
        vPoint0 = root.findViewById(R.id.v_point_0);
        vPoint1 = root.findViewById(R.id.v_point_1);
        vpContent.addOnPageChangeListener(this);

        selectUtil.setClickEvent();

    }

    /**
     * Highlights the matching item through SelectUtil, then moves the pager to the page index it
     * returns (1 for TYPE_OTHER, otherwise 0) and the dots to the page the pager shows.
     */
    public void setCurrentSelect(int cur) {
        int index = selectUtil.setCurrentSelect(cur);
        // The dots follow the pager's actual current item rather than the requested index, so they
        // show whichever page the pager settled on.
        vpContent.setCurrentItem(index);
        setPoint(vpContent.getCurrentItem());
    }

    /**
     * Resets both dots to green, then greys the dot for the shown page. Index 0 greys the first
     * dot, and any other index greys the second.
     */
    private void setPoint(int index) {
        vPoint0.setBackground(context.getResources().getDrawable(R.drawable.shape_green_point_corner_5));
        vPoint1.setBackground(context.getResources().getDrawable(R.drawable.shape_green_point_corner_5));
        if (index == 0) {
            vPoint0.setBackground(context.getResources().getDrawable(R.drawable.shape_grey_corner_5));
        } else {
            vPoint1.setBackground(context.getResources().getDrawable(R.drawable.shape_grey_corner_5));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setPoint(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
