/*
 * Shows a list of two fixed sample entries in a RecyclerView through DiopterAdapter, with a count
 * label above it. onInit fills the list first and then builds the adapter on that same list, so
 * the adapter starts with both entries.
 */
package com.elsania.eyehealth.notes;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elsania.common.base.BaseWrapperFragment;
import com.elsania.eyehealth.R;

import java.util.ArrayList;
import java.util.List;

public class DiopterFragment extends BaseWrapperFragment {

    @BindView(R.id.ry_eyesight)
    RecyclerView ryEyeSight;
    @BindView(R.id.tv_count)
    TextView count;
    DiopterAdapter diopterAdapter;
    /**
     * The adapter gets this same list instance; later changes to it need an adapter notify to
     * show.
     */
    List<EyeSightBean> eyeSightBeanList = new ArrayList<>();
    private LinearLayoutManager manager;

    @Override
    public int onCreateView() {
        return R.layout.fragment_notes_diopter;
    }

    @Override
    public void onInit() {
        // initData writes to the bound count view, so the views must already be bound when onInit
        // runs.
        initData();
        diopterAdapter = new DiopterAdapter(R.layout.item_notes, eyeSightBeanList);
        manager = new LinearLayoutManager(getActivity());
        ryEyeSight.setLayoutManager(manager);
        ryEyeSight.setAdapter(diopterAdapter);
    }

    public void initData() {
        EyeSightBean eyeSightBean = new EyeSightBean();
        eyeSightBean.setName("张三Diopter");
        eyeSightBean.setClassName(getResources().getString(R.string.txt_class_n));
        EyeSightBean eyeSightBean1 = new EyeSightBean();
        eyeSightBean1.setName("李四Diopter");
        eyeSightBean1.setClassName(getResources().getString(R.string.txt_class_n));
        eyeSightBeanList.add(eyeSightBean);
        eyeSightBeanList.add(eyeSightBean1);
        // The txt_count format gets the list size as a string, here "2".
        count.setText(String.format(getResources().getString(R.string.txt_count), String.valueOf(eyeSightBeanList.size())));
    }

}
