/*
 * Switches between two EsightFragment lists in fr_notes_fg, vision (type 0) and diopter (type 1),
 * through two selector buttons. onInit builds a map from position to fragment, hands it to
 * FragmentAdapter, and lets FragmentNavigator show one at a time, starting from the saved position
 * or else from the eyesight one. notifyData passes a refresh to each child that is attached.
 */
package com.elsania.eyehealth.notes;

import android.content.DialogInterface;
import android.view.View;

import butterknife.OnClick;

import com.aspsine.fragmentnavigator.FragmentNavigator;
import com.elsania.common.base.BaseFragment;
import com.elsania.common.base.BaseWrapperFragment;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.utils.FragmentAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.HashMap;
import java.util.Map;

public class NotesContainerFragment extends BaseWrapperFragment {

    private FragmentNavigator mFragmentNavigator;
    private EsightFragment eyeSightFragment;
    private EsightFragment diopterFragment;
    /**
     * Positions used both as map keys and as navigator positions; the click handler switches by
     * these.
     */
    private static int FG_EYESIGHT = 0;
    private static int FG_DIOPTER = 1;
    /**
     * Type values passed to EsightFragment, where 0 loads by vision and 1 by diopter.
     */
    private int EYESIGHT = 0;
    private int DIOPTER = 1;

    private Map<Integer, BaseFragment> fragmentList;

    private FragmentAdapter fragmentAdapter;

    /**
     * Set when the object is built, so it is "NotesContainerFragment"; passed to FragmentAdapter
     * with the map.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Maps each selector id to its position; other ids are ignored.
     */
    @OnClick({R.id.rb_selector_diopter, R.id.rb_selector_eyes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_selector_diopter:   //角膜屈光检测列表
                switchMenu(FG_DIOPTER);
                break;
            case R.id.rb_selector_eyes:     //视力检测列表
                switchMenu(FG_EYESIGHT);
                break;
        }
    }

    @Override
    public int onCreateView() {
        return R.layout.fragment_notes_container;
    }

    @Override
    public void onInit() {
        // The anonymous HashMap's initializer also assigns both fields, so notifyData can reach
        // the children directly.
        fragmentList = new HashMap<Integer, BaseFragment>() {
            {
                eyeSightFragment = new EsightFragment(EYESIGHT);
                diopterFragment = new EsightFragment(DIOPTER);
                put(FG_EYESIGHT, eyeSightFragment);
                put(FG_DIOPTER, diopterFragment);
            }
        };
        fragmentAdapter = new FragmentAdapter();
        fragmentAdapter.setFragments(fragmentList, TAG);
        this.mFragmentNavigator = new FragmentNavigator(getChildFragmentManager(), fragmentAdapter, R.id.fr_notes_fg);
        this.mFragmentNavigator.setDefaultPosition(FG_EYESIGHT);

        // The navigator restores its position from savedInstanceState; with no saved state the
        // default set above, 0, applies, and switchMenu then shows that position.
        this.mFragmentNavigator.onCreate(savedInstanceState);
        switchMenu(this.mFragmentNavigator.getCurrentPosition());
    }

    /**
     * Only attached children are refreshed; a list that has never been shown loads its data in its
     * own onInit instead.
     */
    public void notifyData() {
        if (eyeSightFragment.isAdded()) {
            eyeSightFragment.notifyData();
        }

        if (diopterFragment.isAdded()) {
            diopterFragment.notifyData();
        }

    }

    private void switchMenu(int position) {
        this.mFragmentNavigator.showFragment(position);
    }

    private void selectModel() {
        new QMUIDialog.MenuDialogBuilder(getContext())
                .addItems(DataCenter.getInstance().models, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataCenter.getInstance().setModelType(which);
                        dialog.dismiss();
                    }
                })
                .show();

    }
}
