/*
 * Settings screen where the user picks one option in each of five groups: age mode, test mode,
 * chart end, distance and down4. The picks reach the DataCenter singleton only when the user
 * confirms. onInit builds the default entities, registers every option in modelEntities, then
 * marks the options currently stored in DataCenter. Each option click swaps its group's current
 * entity through selectSetting, which finds the matching list entry and sets that entry's
 * SelectView. Cancel restores the built-in defaults. A UserInfoPresenter fills in the name and
 * team fields and handles logout.
 */
package com.elsania.eyehealth.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.LogUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.entity.LoginResponse;
import com.elsania.eyehealth.common.entity.SettingEntity;
import com.elsania.eyehealth.notes.UserInfo;
import com.elsania.eyehealth.notes.UserInfoPresenter;
import com.elsania.eyehealth.widget.ReminderDialog;
import com.elsania.eyehealth.widget.SelectView;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;

public class SettingActivity extends BaseWrapperActivity implements UserInfo {
    @BindView(R.id.base_toolbar)
    Toolbar baseToolbar;

    @BindView(R.id.rl_title_container)
    RelativeLayout rlTitleContainer;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.tv_ble_name)
    TextView tvBleName;

    @BindView(R.id.sv_no)
    SelectView svNo;

    @BindView(R.id.sv_yes)
    SelectView svYes;

    @BindView(R.id.sv_distance_2_5)
    SelectView svDistance25;

    @BindView(R.id.sv_distance_3)
    SelectView svDistance3;

    @BindView(R.id.sv_distance_5)
    SelectView svDistance5;

    @BindView(R.id.sv_end_5_2)
    SelectView svEnd52;

    @BindView(R.id.sv_end_5_3)
    SelectView svEnd53;

    @BindView(R.id.sv_standard)
    SelectView svStandard;

    @BindView(R.id.sv_fast)
    SelectView svFast;

    @BindView(R.id.toolbar_title_middle)
    TextView toolbarTitleMiddle;

    @BindView(R.id.civ_logo)
    ImageView civLogo;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.img_more)
    ImageView imgMore;

    @BindView(R.id.rl_more)
    RelativeLayout rlMore;

    @BindView(R.id.rl_logo)
    RelativeLayout rlLogo;
    @BindView(R.id.cs_parent)
    ConstraintLayout csParent;

    @BindView(R.id.rl_logout)
    RelativeLayout rlLogout;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @BindView(R.id.btn_cancel)
    Button btnCancel;

    @BindView(R.id.tv_address)
    TextView tvAddress;

    @BindView(R.id.sv_5_1)
    SelectView sv51;
    @BindView(R.id.sv_5)
    SelectView sv5;

    @BindView(R.id.ll_info)
    LinearLayout llInfo;

    @BindView(R.id.sv_adult)
    SelectView svAdult;
    @BindView(R.id.sv_teenager)
    SelectView svTeenager;

    private ArrayList<SettingEntity> modelEntities;
    private SettingEntity modelEntity;
    private SettingEntity endEntity;
    private SettingEntity distanceEntity;
    private SettingEntity down4Entity;
    private SettingEntity appModelEntity;

    private SettingEntity modelInitEntity;
    private SettingEntity endInitEntity;
    private SettingEntity distanceInitEntity;
    private SettingEntity down4InitEntity;
    private SettingEntity appModelInitEntity;

    private UserInfoPresenter userInfoPresenter;

    /**
     * Order matters here: initSelect and initData must run before setSelectView, because
     * selectSetting searches modelEntities and would hit a null list otherwise.
     */
    @Override
    public void onInit() {
        ImmersionBar.with(this).autoDarkModeEnable(true).init();

        // 用户头像
        civLogo.setImageResource(R.drawable.img_level);
        civLogo.setImageLevel(3);
        toolbarTitle.setVisibility(View.GONE);

        toolbarTitleMiddle.setVisibility(View.VISIBLE);
        toolbarTitleMiddle.setTextColor(getResources().getColor(R.color.white));
        toolbarTitleMiddle.setText(getResources().getString(R.string.setting_title));

        userInfoPresenter = new UserInfoPresenter(this);
        userInfoPresenter.setUserInfo();
        initSelect();
        initData();
        setSelectView();
    }

    /**
     * Returns null until onInit has created the presenter.
     */
    @Override
    public BasePresenter getPresenter() {
        return userInfoPresenter;
    }
    /**
     * One handler serves every option view; each case maps the clicked id to the setter for its
     * group, and any other id falls through the switch without effect.
     */
    @OnClick({R.id.rl_logout, R.id.btn_cancel
            , R.id.btn_confirm
            , R.id.sv_adult
            , R.id.sv_teenager
            , R.id.sv_standard
            , R.id.sv_fast
            , R.id.sv_5
            , R.id.sv_5_1
            , R.id.sv_end_5_2
            , R.id.sv_end_5_3
            , R.id.sv_distance_2_5
            , R.id.sv_distance_3
            , R.id.sv_distance_5
            , R.id.sv_yes
            , R.id.sv_no
    })
    public void onViewClicked(View view) {
        LogUtils.d("onViewClicked : " + view.getId());
        switch (view.getId()) {
            case R.id.rl_logout:
                userInfoPresenter.logout();
                break;
            // Cancel resets every group to the hard-coded defaults from initSelect, not to the
            // values last saved in DataCenter.
            case R.id.btn_cancel:
                back2Init();
                break;
            // Only confirm writes to DataCenter; every other option click changes just the
            // on-screen selection and the current entity fields.
            case R.id.btn_confirm:
                setModel2DataCenter();
                break;
            case R.id.sv_teenager:
            case R.id.sv_adult:
                LogUtils.d("onViewClicked view.getId : " + view.getId());
                setAppModel(view.getId());
                break;

            case R.id.sv_standard:
            case R.id.sv_fast:
                setModel(view.getId());
                break;

            case R.id.sv_5:
            case R.id.sv_5_1:
            case R.id.sv_end_5_2:
            case R.id.sv_end_5_3:
                setEnd(view.getId());
                break;
            case R.id.sv_distance_2_5:
            case R.id.sv_distance_3:
            case R.id.sv_distance_5:
                setDistance(view.getId());
                break;
            case R.id.sv_yes:
            case R.id.sv_no:
                setDown4(view.getId());
                break;
        }
    }

    @Override
    public void onLeftImageClick(View view) {
        super.onLeftImageClick(view);
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_setting;
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public Fragment getFragmentContext() {
        return null;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    /**
     * Fills the header from the logged-in user record; a null user would throw here.
     */
    @Override
    public void setUserInfo(LoginResponse.DataBean.UserBean user) {
        tvName.setText(user.getUsername());
        tvAddress.setText(user.getTeamName());
    }

    /**
     * Builds the default entity for each group. The SelectView passed in is never toggled
     * directly, because selectSetting acts on the view of the matching modelEntities entry.
     */
    public void initSelect() {
        modelInitEntity = getSettingEntity(DataCenter.TYPE_CLASSIC, svStandard);
        endInitEntity = getSettingEntity(50, sv5);
        distanceInitEntity = getSettingEntity(5, svDistance5);
        appModelInitEntity = getSettingEntity(DataCenter.TYPE_APP_MODEL_TEENAGER, svTeenager);
        down4InitEntity = getSettingEntity(false, svYes);
    }

    public void back2Init() {
        // Current choices are cleared before the defaults are marked. If a current choice equals
        // its default, the later true call selects it again. The reverse order would leave that
        // group with nothing selected.
        selectSetting(modelEntity, false);
        selectSetting(distanceEntity, false);
        selectSetting(endEntity, false);
        selectSetting(down4Entity, false);
        selectSetting(appModelEntity, false);

        selectSetting(modelInitEntity, true);
        selectSetting(endInitEntity, true);
        selectSetting(distanceInitEntity, true);
        selectSetting(appModelInitEntity, true);
        selectSetting(down4InitEntity, true);

        // The current fields now point at the default entities, so the next click in each group
        // deselects the right view.
        modelEntity = modelInitEntity;
        endEntity = endInitEntity;
        distanceEntity = distanceInitEntity;
        down4Entity = down4InitEntity;
        appModelEntity = appModelInitEntity;
    }

    public void setModel2DataCenter() {
        DataCenter dataCenter = DataCenter.getInstance();
        // Each group's chosen value is copied from its current entity; these fields are non-null
        // only after setSelectView has run.
        dataCenter.setModelType(modelEntity.getModel());
        dataCenter.setAppModelType(appModelEntity.getModel());
        dataCenter.setVisionEnd(endEntity.getModel());
        dataCenter.setVisionDistance(distanceEntity.getModel());
        dataCenter.setVisionTypeIsDown4(down4Entity.getModel() == 10);
        LogUtils.d("model : " + dataCenter.getModelType()
                + " end : " + dataCenter.getVisionEnd()
                + " distance : " + dataCenter.getVisionDistance()
                + " down4 : " + dataCenter.isVisionTypeDown4()
        );

        // The success tip is shown every time once the setters return; nothing checks what
        // DataCenter did with the values.
        ReminderDialog.getTipRemindDialog(this
                , QMUITipDialog.Builder.ICON_TYPE_INFO
                , getResources().getString(R.string.reminder_setting_save_success)).show();
    }

    /**
     * Pairs a value with a view. Callers pass a null view when the entity serves only as a search
     * key for selectSetting.
     */
    public SettingEntity getSettingEntity(int model, SelectView selectView) {
        SettingEntity settingEntity = new SettingEntity();
        settingEntity.setModel(model);
        settingEntity.setSelectView(selectView);
        return settingEntity;
    }

    /**
     * Boolean counterpart used by the down4 group; it stores the value through SettingEntity's
     * boolean setModel.
     */
    public SettingEntity getSettingEntity(boolean model, SelectView selectView) {
        SettingEntity settingEntity = new SettingEntity();
        settingEntity.setModel(model);
        settingEntity.setSelectView(selectView);
        return settingEntity;
    }

    /**
     * 初始化数据信息，所有 SelectView 信息
     */
    private void initData() {
        // An anonymous ArrayList subclass fills itself in an instance initializer with all 13
        // options. If more than one entry matches a key, indexOf returns the first in this order.
        modelEntities = new ArrayList<SettingEntity>() {
            {
                add(getSettingEntity(DataCenter.TYPE_APP_MODEL_TEENAGER, svTeenager));
                add(getSettingEntity(DataCenter.TYPE_APP_MODEL_ADULT, svAdult));

                add(getSettingEntity(DataCenter.TYPE_CLASSIC, svStandard));
                add(getSettingEntity(DataCenter.TYPE_QUICKLY, svFast));

                add(getSettingEntity(50, sv5));
                add(getSettingEntity(51, sv51));
                add(getSettingEntity(52, svEnd52));
                add(getSettingEntity(53, svEnd53));

                add(getSettingEntity(2, svDistance25));
                add(getSettingEntity(3, svDistance3));
                add(getSettingEntity(5, svDistance5));

                add(getSettingEntity(true, svYes));
                add(getSettingEntity(false, svNo));
            }
        };
    }

    /**
     * select 初始化 selectView
     */
    public void setSelectView() {
        DataCenter dataCenter = DataCenter.getInstance();
        // Each current entity is built from the value stored in DataCenter with a null view. It
        // serves only as a key for selectSetting, which marks the registered option that matches
        // it.
        modelEntity = getSettingEntity(dataCenter.getModelType(), null);
        endEntity = getSettingEntity(dataCenter.getVisionEnd(), null);
        distanceEntity = getSettingEntity(dataCenter.getVisionDistance(), null);
        down4Entity = getSettingEntity(dataCenter.isVisionTypeDown4(), null);
        appModelEntity = getSettingEntity(dataCenter.getAppModelType(), null);

        selectSetting(modelEntity, true);
        selectSetting(endEntity, true);
        selectSetting(distanceEntity, true);
        selectSetting(down4Entity, true);
        selectSetting(appModelEntity, true);

    }

    /**
     * 设置选择
     */
    public void selectSetting(SettingEntity settingEntity, boolean isSelect) {
        // indexOf relies on SettingEntity.equals. If no entry matches, position is -1 and get
        // throws IndexOutOfBoundsException, so every value passed in must have an option
        // registered in initData.
        int position = modelEntities.indexOf(settingEntity);
        modelEntities.get(position).getSelectView().setSelect(isSelect);
    }

    /**
     * 功能模块设置
     */
    public void setModel(int id) {
        // -1 marks an id outside this group; toggleSelect then leaves the selection and
        // modelEntity unchanged.
        int model = -1;
        switch (id) {
            case R.id.sv_standard:
                model = DataCenter.TYPE_CLASSIC;
                break;
            case R.id.sv_fast:
                model = DataCenter.TYPE_QUICKLY;
                break;
        }

        modelEntity = toggleSelect(model, modelEntity);
        LogUtils.d("setModel model : " + modelEntity.getModel()
            + " end : " + endEntity.getModel()
                + " distance : " + distanceEntity.getModel()
                + " down4 : " + down4Entity.getModel()
        );
    }

    /**
     * 年龄模式设置
     */
    public void setAppModel(int id) {
        // Same pattern as setModel: -1 means the id is not an age option, and nothing changes.
        int modelAge = -1;
        switch (id) {
            case R.id.sv_teenager:
                modelAge = DataCenter.TYPE_APP_MODEL_TEENAGER;
                break;
            case R.id.sv_adult:
                modelAge = DataCenter.TYPE_APP_MODEL_ADULT;
                break;
        }

        // 切换选择
        appModelEntity = toggleSelect(modelAge, appModelEntity);
    }

    /**
     * 切换选中
     */
    private SettingEntity toggleSelect(int model, SettingEntity selectEntity) {
        LogUtils.d("toggleSelect model : " + model);
        // Worked example: endEntity holds 50 and sv_end_5_2 is tapped, so model is 52. sv5's entry
        // is deselected, svEnd52's entry is selected, and the new key becomes the group's current
        // entity. Tapping the already-selected option deselects it and then selects it again, so a
        // group can never be emptied by clicking.
        if (model != -1) {
            SettingEntity newSelectEntity = getSettingEntity(model, null);
            // 取消原有选择
            selectSetting(selectEntity, false);
            // 设置新选择
            selectSetting(newSelectEntity, true);
            selectEntity = newSelectEntity;
        }
        return selectEntity;
    }

    /**
     * 视力表端头设置
     */
    public void setEnd(int id) {
        // The end codes 50 to 53 must match the values registered in initData, or selectSetting
        // finds no entry.
        int model = -1;
        switch (id) {
            case R.id.sv_5:
                model = 50;
                break;
            case R.id.sv_5_1:
                model = 51;
                break;
            case R.id.sv_end_5_2:
                model = 52;
                break;
            case R.id.sv_end_5_3:
                model = 53;
                break;
        }
        // endEntity is logged as the object itself; what that prints depends on SettingEntity's
        // toString.
        LogUtils.d("setEnd model : " + model);

        endEntity = toggleSelect(model, endEntity);
        LogUtils.d("setEnd endEntity : " + endEntity);
        LogUtils.d("setEnd model : " + modelEntity.getModel()
                + " end : " + endEntity.getModel()
                + " distance : " + distanceEntity.getModel()
                + " down4 : " + down4Entity.getModel()
        );
    }

    /**
     * 检测距离
     */
    public void setDistance(int id) {
        // Distance codes 2, 3 and 5 must match initData; for example, tapping sv_distance_3 gives
        // 3 and selects svDistance3's entry.
        int model = -1;
        switch (id) {
            case R.id.sv_distance_2_5:
                model = 2;
                break;
            case R.id.sv_distance_3:
                model = 3;
                break;
            case R.id.sv_distance_5:
                model = 5;
                break;
        }
        distanceEntity = toggleSelect(model, distanceEntity);
        LogUtils.d("setDistance model : " + modelEntity.getModel()
                + " end : " + endEntity.getModel()
                + " distance : " + distanceEntity.getModel()
                + " down4 : " + down4Entity.getModel()
        );
    }

    /**
     * down4 选项设置
     */
    public void setDown4(int id) {
        // Works like toggleSelect but builds a boolean key instead of an int one. An id that is
        // neither yes nor no leaves down4 null, and down4Entity keeps its old value.
        SettingEntity down4 = null;
        switch (id) {
            case R.id.sv_yes:
                down4 = getSettingEntity(true, null);
                selectSetting(down4Entity, false);
                selectSetting(down4, true);
                break;
            case R.id.sv_no:
                down4 = getSettingEntity(false, null);
                selectSetting(down4Entity, false);
                selectSetting(down4, true);
                break;
        }

        // The guard stops an unmatched id from replacing the current down4 choice with null, which
        // the log below and setModel2DataCenter would then dereference.
        if (down4 != null) {
            down4Entity = down4;
        }
        LogUtils.d("setDown4 model : " + modelEntity.getModel()
                + " end : " + endEntity.getModel()
                + " distance : " + distanceEntity.getModel()
                + " down4 : " + down4Entity.getModel()
        );
    }
}
