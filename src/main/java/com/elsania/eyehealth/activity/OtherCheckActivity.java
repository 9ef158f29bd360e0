/*
 * Shows a form for other check-ups: a header with user name and birthday, a check-up text field, a
 * reviewer field and a submit view. The layout comes from onCreateRootView, and
 * OtherCheckActivity_ViewBinding injects the views into the @BindView fields. onInit then marks
 * the Other item in the selector and switches the toolbar to the middle title in white. No
 * presenter is used.
 */
package com.elsania.eyehealth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.widget.itemselect.ItemSelectView;
import com.elsania.eyehealth.widget.itemselect.SelectUtil;

/**
 * 说明：其他检查
 */
public class OtherCheckActivity extends BaseWrapperActivity {
    /**
     * Fields are package-visible rather than private because the binding class in this package
     * assigns them directly.
     */
    @BindView(R.id.item_select_view)
    ItemSelectView itemSelectView;
    @BindView(R.id.iv_icon_user)
    ImageView ivIconUser;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.et_check_up)
    EditText etCheckUp;
    @BindView(R.id.et_who_reviewed)
    EditText etWhoReviewed;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.rl_user_bg)
    RelativeLayout rlUserBg;

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_other_check;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public void onInit() {
        itemSelectView.setCurrentSelect(SelectUtil.TYPE_OTHER);

        // Hides the default title and shows the middle one, which then gets white text and the
        // other-check-up string.
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.toolbar_title_middle)).setTextColor(getResources().getColor(R.color.white));
        ((TextView)findViewById(R.id.toolbar_title_middle)).setText(R.string.text_other_check_up);
        ((ImageView)findViewById(R.id.civ_logo)).setImageResource(R.drawable.img_level);
        ((ImageView)findViewById(R.id.civ_logo)).setImageLevel(3);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Called for clicks on tv_submit through the debounced listener set up by the binding class.
     */
    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
    }
}
