/*
 * An Android screen for recording past history through two radio groups, each with an "other"
 * button that reveals its own free-text field. onInit sets up the shared toolbar, with a centered
 * white title and a level-based logo, and registers this activity as the checked-change listener
 * for both groups, so a single onCheckedChanged serves both. Tapping the user row opens
 * AddressBookActivity. The view fields are filled by the companion binding class.
 */
package com.elsania.eyehealth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.widget.RadioGroup;
import com.elsania.eyehealth.widget.itemselect.ItemSelectView;
import com.elsania.eyehealth.widget.itemselect.SelectUtil;

public class PastHistoryActivity extends BaseWrapperActivity implements RadioGroup.OnCheckedChangeListener{

    @BindView(R.id.item_select_view)
    ItemSelectView itemSelectView;
    @BindView(R.id.rb_gxy)
    RadioButton rbGxy;
    @BindView(R.id.rb_tnb)
    RadioButton rbTnb;
    @BindView(R.id.rb_ph_none)
    RadioButton rbPhNone;
    @BindView(R.id.rb_ph_other)
    RadioButton rbPhOther;
    @BindView(R.id.et_ph_other_remind)
    EditText etPhOtherRemind;
    @BindView(R.id.rg_ph)
    RadioGroup rgPh;
    @BindView(R.id.rb_eye_bnz)
    RadioButton rbEyeBnz;
    @BindView(R.id.rb_eye_qgy)
    RadioButton rbEyeQgy;
    @BindView(R.id.rb_eye_none)
    RadioButton rbEyeNone;
    @BindView(R.id.rb_eye_other)
    RadioButton rbEyeOther;
    @BindView(R.id.et_eye_other_remind)
    EditText etEyeOtherRemind;
    @BindView(R.id.rg_eye_ph)
    RadioGroup rgEyePh;
    @BindView(R.id.tv_submit)
    Button btnSubmit;

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_past_history;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public BasePresenter getPresenter() {
        // Returns no presenter, so this screen drives its views directly.
        return null;
    }

    @Override
    public void onInit() {
        itemSelectView.setCurrentSelect(SelectUtil.TYPE_NONE);
        // The left-aligned title is hidden and the centered one shown, so the title text below
        // lands in the middle view.
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.toolbar_title_middle)).setTextColor(getResources().getColor(R.color.white));
        ((TextView)findViewById(R.id.toolbar_title_middle)).setText(R.string.text_ph);
        ((ImageView)findViewById(R.id.civ_logo)).setImageResource(R.drawable.img_level);
        ((ImageView)findViewById(R.id.civ_logo)).setImageLevel(3);
        // Both groups share one listener, and onCheckedChanged tells them apart by the group it
        // receives.
        rgPh.setOnCheckedChangeListener(this);
        rgEyePh.setOnCheckedChangeListener(this);
    }

    @OnClick(R.id.rl_select_user)
    public void onViewClicked() {
        ActivityUtils.startActivity(AddressBookActivity.class);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        LogUtils.d("onCheckedChanged checkId : "+checkedId);
        // First the changed group's text field is hidden, so moving away from "other" collapses
        // it. The switch then shows it again only for the "other" button. For example, checking
        // rb_gxy in rgPh hides etPhOtherRemind and matches no case.
        if (rgPh.equals(group)){
            etPhOtherRemind.setVisibility(View.GONE);
        }else {
            etEyeOtherRemind.setVisibility(View.GONE);
        }
        switch (checkedId){
            case R.id.rb_ph_other:
                etPhOtherRemind.setVisibility(View.VISIBLE);
                // Focus moves to the newly shown field so the user can type straight away.
                etPhOtherRemind.requestFocus();
                break;
            case R.id.rb_eye_other:
                etEyeOtherRemind.setVisibility(View.VISIBLE);
                etEyeOtherRemind.requestFocus();
                break;
        }
    }
}
