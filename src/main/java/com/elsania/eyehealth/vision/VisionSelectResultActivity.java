/*
 * Lets the user pick an eyesight value from a four-column grid while choosing a mode (glasses or
 * unaided) and an eye (left or right). The grid's values come from one of two string arrays,
 * chosen by DataCenter's type flag. The two button pairs work as exclusive toggles, with white
 * text when selected and black text otherwise. Grid items swap their selection through the
 * adapter's select view.
 */
package com.elsania.eyehealth.vision;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VisionSelectResultActivity extends BaseWrapperActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.btn_model_glass)
    Button btnModelGlass;
    @BindView(R.id.ll_model_glass)
    LinearLayout llModelGlass;
    @BindView(R.id.btn_model_vision)
    Button btnModelVision;
    @BindView(R.id.ll_model_vision)
    LinearLayout llModelVision;
    @BindView(R.id.tv_result_vision)
    TextView tvResultVision;
    @BindView(R.id.tv_result_glass)
    TextView tvResultGlass;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.rv_vision)
    RecyclerView rvVision;
    @BindView(R.id.tv_ble_name)
    TextView tvBleName;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.civ_logo)
    ImageView civLogo;
    @BindView(R.id.rl_logo)
    RelativeLayout rlLogo;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.rl_more)
    RelativeLayout rlMore;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_title_middle)
    TextView toolbarTitleMiddle;
    @BindView(R.id.rl_title_container)
    RelativeLayout rlTitleContainer;
    @BindView(R.id.base_toolbar)
    Toolbar baseToolbar;
    private VisionSelectAdapter mVisionSelectAdapter;
    private View vModelSelect = btnModelVision;
    private View vEyeSelect = btnLeft;
    private String visionRight = "";
    private String visionLeft = "";
    private String glassRight = "";
    private String glassLeft = "";
    private List<String> eyesights = new ArrayList<>();

    @Override
    public void onInit() {
        // Uses the same array choice as the wheel dialog, so both screens offer the same set of
        // values.
        if (DataCenter.getInstance().isVisionTypeDown4()) {
            eyesights = Arrays.asList(getResources().getStringArray(R.array.eyesight_down));
        } else {
            eyesights = Arrays.asList(getResources().getStringArray(R.array.eyesight));
        }
        mVisionSelectAdapter = new VisionSelectAdapter(R.layout.item_eye_select, eyesights);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mVisionSelectAdapter.setOnItemChildClickListener(this);
        rvVision.setLayoutManager(gridLayoutManager);
        rvVision.setAdapter(mVisionSelectAdapter);
        // Opens in unaided mode with the left eye selected; changeBtnColor then paints the four
        // buttons to match.
        btnModelVision.setSelected(true);
        btnLeft.setSelected(true);
        changeBtnColor();
    }


    @OnClick({R.id.btn_model_glass, R.id.btn_model_vision, R.id.btn_left, R.id.btn_right, R.id.btn_save})
    public void onViewClicked(View view) {
        // Every click, the save button included, goes through toggleSelect. Save matches neither
        // pair there and only triggers the recolor.
        toggleSelect(view.getId());
        switch (view.getId()) {
            case R.id.btn_save:

                break;
        }
    }

    public void toggleSelect(int id) {
        // Selecting one button of a pair deselects its partner, so each pair keeps one selected
        // button.
        if (id == R.id.btn_right) {
            btnRight.setSelected(true);
            btnLeft.setSelected(false);
        } else if (id == R.id.btn_left) {
            btnRight.setSelected(false);
            btnLeft.setSelected(true);
        } else if (id == R.id.btn_model_glass) {
            btnModelGlass.setSelected(true);
            btnModelVision.setSelected(false);
        } else if (id == R.id.btn_model_vision) {
            btnModelGlass.setSelected(false);
            btnModelVision.setSelected(true);
        }
        changeBtnColor();

    }

    private void changeBtnColor() {
        // Recolors only the four toggle buttons; grid items are recolored in onItemChildClick.
        changeBtnTextColor(btnModelGlass);
        changeBtnTextColor(btnModelVision);
        changeBtnTextColor(btnLeft);
        changeBtnTextColor(btnRight);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        View select = mVisionSelectAdapter.getSelect();
        // Clicking the item that is already selected changes nothing. Otherwise the clicked view
        // is selected, the old one is cleared and the adapter is told which view is now current,
        // so one grid item stays selected.
        if (!view.equals(select)) {
            view.setSelected(true);
            select.setSelected(false);
            mVisionSelectAdapter.setSelect(view);
        }
        // Both views are recolored after the swap. Each is cast to Button, so the item's clickable
        // child view has to be a Button.
        changeBtnTextColor((Button) view);
        changeBtnTextColor((Button) select);
    }

    public void changeBtnTextColor(Button btn) {
        // Reads the selected state, so it must run after setSelected for the new state to show.
        btn.setTextColor(btn.isSelected() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black_font));
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_vision_select_result;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

}
