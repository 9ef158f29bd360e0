/*
 * Lists students from DBCenter, either those with vision records or those with diopter records,
 * chosen by an integer type, in a RecyclerView with a count label. The type comes in through the
 * constructor, is kept in the arguments and is read again in onInit. notifyData reloads the list
 * in place and then refreshes the count and the adapter.
 */
package com.elsania.eyehealth.notes;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elsania.common.base.BaseWrapperFragment;
import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.StudentModel;
import com.elsania.eyehealth.R;

import java.util.ArrayList;
import java.util.List;

public class EsightFragment extends BaseWrapperFragment {

    @BindView(R.id.ry_eyesight)
    RecyclerView ryEyeSight;
    @BindView(R.id.tv_count)
    TextView count;
    EsightAdapter esightAdapter;

    /**
     * The adapter holds this exact list, so notifyData clears and refills it instead of replacing
     * it.
     */
    List<StudentModel> studentModelList = new ArrayList<>();
    private LinearLayoutManager manager;

    private int type;

    /**
     * Used when the system recreates the fragment; onInit then reads the type from the arguments.
     */
    public EsightFragment() {
    }

    /**
     * The type is also stored in the arguments so it survives when the system recreates the
     * fragment with the no-arg constructor.
     */
    public EsightFragment(int type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    @Override
    public int onCreateView() {
        return R.layout.fragment_notes_eyesight;
    }

    @Override
    public void onInit() {
        // requireArguments throws IllegalStateException if the fragment was never given arguments.
        type = requireArguments().getInt("type");
        esightAdapter = new EsightAdapter(R.layout.item_notes, studentModelList);
        manager = new LinearLayoutManager(getActivity());
        ryEyeSight.setLayoutManager(manager);
        ryEyeSight.setAdapter(esightAdapter);
        notifyData();
    }

    /**
     * Uses esightAdapter and count, so it may only run after onInit; NotesContainerFragment checks
     * isAdded before calling it.
     */
    public void notifyData() {
        studentModelList.clear();
        // Type 0 loads students by vision and 1 by diopter. Any other value leaves the list empty
        // and does not update the count or the adapter.
        switch (type) {
            case 0: //视力
                studentModelList.addAll(DBCenter.getInstance().getStudentByVision());
                count.setText(String.format(getResources().getString(R.string.txt_count), String.valueOf(studentModelList.size())));
                esightAdapter.notifyDataSetChanged();
                break;
            case 1: //屈光
                studentModelList.addAll(DBCenter.getInstance().getStudentByDiopter());
                count.setText(String.format(getResources().getString(R.string.txt_count), String.valueOf(studentModelList.size())));
                esightAdapter.notifyDataSetChanged();
                break;
        }
    }
}
