/*
 * Profile tab that shows the logged-in user's name and team, hosts a NotesContainerFragment and
 * passes logout clicks on. UserInfoPresenter reads the user from DataCenter and calls back
 * setUserInfo; it also shows the logout confirmation. notifyData passes a refresh down to the
 * child container once that container is attached.
 */
package com.elsania.eyehealth.notes;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.elsania.common.base.BaseWrapperFragment;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.entity.LoginResponse;
import com.gyf.immersionbar.ImmersionBar;

public class MineFragment extends BaseWrapperFragment implements UserInfo {

    private NotesContainerFragment notesContainerFragment;
    ImmersionBar immersionBar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rl_logout)
    RelativeLayout rlLogout;

    private UserInfoPresenter userInfoPresenter;

    @Override
    public int onCreateView() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onInit() {
        userInfoPresenter = new UserInfoPresenter(this);
        // Calls setUserInfo below at once, but only when stored user data with a user exists;
        // otherwise the labels keep their layout text.
        userInfoPresenter.setUserInfo();
        ((ImageView) activity.findViewById(R.id.img_more)).setImageResource(R.drawable.img_level);
        ((ImageView) activity.findViewById(R.id.img_more)).setImageLevel(6);
        // Kept in a field so onHiddenChanged can apply it again when the tab is shown.
        immersionBar = ImmersionBar.with(this);
        immersionBar.autoDarkModeEnable(true).init();
        notesContainerFragment = new NotesContainerFragment();
        // Added to the child manager so the container lives inside this fragment. commit runs
        // later, so the container is not added right away, and notifyData checks isAdded for that
        // reason.
        getChildFragmentManager().beginTransaction().replace(R.id.fr_content, notesContainerFragment).commit(); //初始化fragment
    }

    /**
     * Skips the refresh before onInit, when the field is null, and before the child transaction
     * has run.
     */
    public void notifyData() {
        if (notesContainerFragment != null) {
            if (notesContainerFragment.isAdded()) {
                notesContainerFragment.notifyData();
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("mine onHiddenChanged hidden : " + hidden);
        // Showing a hidden tab does not run onInit again, so the bar style is applied here once
        // more.
        if (!hidden) {
            if (immersionBar != null) {
                immersionBar.init();
            }
        }
    }

    @OnClick(R.id.rl_logout)
    public void onViewClicked() {
        // Only opens the confirmation dialog; the request is sent after the user confirms.
        userInfoPresenter.logout();
    }

    @Override
    public void setUserInfo(LoginResponse.DataBean.UserBean bean) {
        tvName.setText(bean.getUsername());
        tvAddress.setText(bean.getTeamName());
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
    public Activity getActivityContext() {
        // UserInfoPresenter builds its dialog on this activity and casts it to BaseWrapperActivity
        // to bind the logout request.
        return activity;
    }

    @Override
    public Fragment getFragmentContext() {
        return this;
    }
}
