/*
 * Shows refraction readings for a student's right and left eye (three readings, a mean row and a
 * spherical equivalent row per eye) and saves them as eye models. Readings arrive from the
 * presenter through the set-value callbacks. These write the text fields and fill one EyeModel per
 * reading key, kept in both eyeModelHashMap and mEyeModels. On submit, setEdValue2Model copies the
 * mean, SE and PD fields (typed by hand in hand or review mode) into the key-3 model and
 * eyeSeModel before the presenter saves. onInit must run first, because it builds the row lists,
 * creates the presenter, opens the device link and loads the current student from DataCenter. In
 * eye-test mode (intent extra 1) the left table and student info are hidden, and left readings are
 * shown in the right rows.
 */
package com.elsania.eyehealth.diopter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.ButtonUtils;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.EyeModel;
import com.elsania.device.db.models.EyeSeModel;
import com.elsania.device.db.models.StudentModel;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.entity.DiopterEntity;
import com.elsania.eyehealth.common.entity.DiopterScreenEntity;
import com.elsania.eyehealth.common.entity.LoginResponse;
import com.elsania.eyehealth.diopter.mvp.DiopterScreenPresenter;
import com.elsania.eyehealth.diopter.mvp.IDiopterScreen;
import com.elsania.eyehealth.widget.InputDialog;
import com.elsania.eyehealth.widget.ReminderDialog;
import com.elsania.eyehealth.widget.ReminderTwoActionDialog;
import com.elsania.eyehealth.widget.VisionChooseDialog;
import com.elsania.eyehealth.widget.itemselect.ItemSelectView;
import com.elsania.eyehealth.widget.itemselect.SelectUtil;
import com.clj.fastble.BleManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.jessyan.autosize.utils.ScreenUtils;

/**
 * 屈光检测主页面
 */
public class DiopterScreenActivity extends BaseWrapperActivity implements IDiopterScreen, ReminderDialog.DialogConfirmCallback,
        VisionChooseDialog.DialogCallBack {

    /**
     * Created in onInit with this activity as its view. Submit, auditor, reason and test-number
     * input are passed on to it.
     */
    private DiopterScreenPresenter mDiopterScreenPresenter;
    @BindView(R.id.tv_right_1_sph)
    TextView tvRight1Sph;
    @BindView(R.id.tv_right_1_cyl)
    TextView tvRight1Cyl;
    @BindView(R.id.tv_right_1_axi)
    TextView tvRight1Axi;
    @BindView(R.id.tv_right_2_sph)
    TextView tvRight2Sph;
    @BindView(R.id.tv_right_2_cyl)
    TextView tvRight2Cyl;
    @BindView(R.id.tv_right_2_axi)
    TextView tvRight2Axi;
    @BindView(R.id.tv_right_3_sph)
    TextView tvRight3Sph;
    @BindView(R.id.tv_right_3_cyl)
    TextView tvRight3Cyl;
    @BindView(R.id.tv_right_3_axi)
    TextView tvRight3Axi;
    /**
     * The mean and SE rows are EditTexts so they can be typed in. onInit makes them focusable only
     * in hand-machine or review mode, and setEdValue2Model reads them back on submit.
     */
    @BindView(R.id.tv_right_mean_sph)
    EditText tvRightMeanValueSph;
    @BindView(R.id.tv_right_mean_cyl)
    EditText tvRightMeanValueCyl;
    @BindView(R.id.tv_right_mean_axi)
    EditText tvRightMeanValueAxi;
    @BindView(R.id.tv_right_se_sph)
    EditText tvRightSeSph;
    @BindView(R.id.tv_right_se_cyl)
    TextView tvRightSeCyl;
    @BindView(R.id.tv_right_se_axi)
    TextView tvRightSeAxi;
    @BindView(R.id.tv_left_1_sph)
    TextView tvLeft1Sph;
    @BindView(R.id.tv_left_1_cyl)
    TextView tvLeft1Cyl;
    @BindView(R.id.tv_left_1_axi)
    TextView tvLeft1Axi;
    @BindView(R.id.tv_left_2_sph)
    TextView tvLeft2Sph;
    @BindView(R.id.tv_left_2_cyl)
    TextView tvLeft2Cyl;
    @BindView(R.id.tv_left_2_axi)
    TextView tvLeft2Axi;
    @BindView(R.id.tv_left_3_sph)
    TextView tvLeft3Sph;
    @BindView(R.id.tv_left_3_cyl)
    TextView tvLeft3Cyl;
    @BindView(R.id.tv_left_3_axi)
    TextView tvLeft3Axi;
    @BindView(R.id.tv_left_mean_sph)
    EditText tvLeftMeanValueSph;
    @BindView(R.id.tv_left_mean_cyl)
    EditText tvLeftMeanValueCyl;
    @BindView(R.id.tv_left_mean_axi)
    EditText tvLeftMeanValueAxi;
    @BindView(R.id.tv_left_se_sph)
    EditText tvLeftSeSph;
    @BindView(R.id.tv_left_se_cyl)
    TextView tvLeftSeCyl;
    @BindView(R.id.tv_left_se_axi)
    TextView tvLeftSeAxi;
    @BindView(R.id.ll_student_info)
    LinearLayout llStudentInfo;
    @BindView(R.id.diopter_data_title_axi_left)
    TextView diopterDataTitleAxiLeft;
    @BindView(R.id.diopter_data_title_cyl_left)
    TextView diopterDataTitleCylLeft;
    @BindView(R.id.diopter_data_title_sph_left)
    TextView diopterDataTitleSphLeft;
    @BindView(R.id.diopter_data_title_axi)
    TextView diopterDataTitleAxi;
    @BindView(R.id.diopter_data_title_cyl)
    TextView diopterDataTitleCyl;
    @BindView(R.id.diopter_data_title_sph)
    TextView diopterDataTitleSph;
    @BindView(R.id.cs_container)
    ConstraintLayout csContainer;
    @BindView(R.id.cs_parent)
    ConstraintLayout csParent;
    @BindView(R.id.cs_container_class)
    ConstraintLayout csContainerClass;
    @BindView(R.id.item_select_view)
    ItemSelectView itemSelectView;
    @BindView(R.id.diopter_data_title_right)
    TextView diopterDataTitleRight;
    @BindView(R.id.diopter_data_title_left)
    TextView diopterDataTitleLeft;
    @BindView(R.id.diopter_title_pd)
    TextView diopterTitlePd;
    /**
     * PD field, editable only for the hand machine outside review. setPd fills it from the device,
     * and setEdValue2Model copies its text into eyeSeModel.
     */
    @BindView(R.id.tv_diopter_pd)
    EditText tvDiopterPd;
    @BindView(R.id.line_t)
    TextView lineT;
    @BindView(R.id.line)
    TextView tvLine;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.tv_left_1)
    TextView tvLeft1;
    @BindView(R.id.tv_left_2)
    TextView tvLeft2;
    @BindView(R.id.tv_left_3)
    TextView tvLeft3;
    @BindView(R.id.tv_left_se)
    TextView tvLeftSe;
    @BindView(R.id.tv_right_1)
    TextView tvRight1;
    @BindView(R.id.tv_right_2)
    TextView tvRight2;
    @BindView(R.id.tv_right_3)
    TextView tvRight3;
    @BindView(R.id.tv_right_se)
    TextView tvRightSe;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * 学校
     */
    @BindView(R.id.tv_school)
    TextView tvSchool;
    /**
     * 年龄
     */
    @BindView(R.id.tv_student_age)
    TextView tvStudentAge;
    @BindView(R.id.tv_left_mean)
    EditText tvLeftMeanValue;
    @BindView(R.id.tv_right_mean)
    EditText tvRightMeanValue;
    /**
     * 是否达标
     */
    @BindView(R.id.tv_is_up_to_standard)
    TextView tvIsUpToStandard;
    /**
     * 班级
     */
    @BindView(R.id.tv_student_class)
    TextView tvClass;
    /**
     * 年级
     */
    @BindView(R.id.tv_student_grade)
    TextView tvGrade;
    @BindView(R.id.img_sch)
    ImageView imgSch;
    /**
     * 学生
     */
    @BindView(R.id.tv_student_name)
    TextView tvStudentName;
    @BindView(R.id.tv_check_result)
    TextView tvCheckResult;
    @BindView(R.id.tv_user)
    TextView tvUser;
    /**
     * 生日
     */
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.img_msg)
    ImageView imgMsg;

    /**
     * Reviewer name, read on each submit tap and passed to the presenter as the auditor. An empty
     * field passes an empty string.
     */
    @BindView(R.id.et_who_reviewed)
    EditText etReviewed;

    /**
     * Current student from DataCenter, set in onInit. Its id card and screen time are written into
     * each model made by setRightEyeData and setLeftEyeData, so those must not run before onInit.
     */
    private StudentModel mStudentModel;
    /**
     * Right-eye rows built in tvGroupInit. Index 0 to 2 hold the three readings, 3 the mean and 4
     * the SE, and the set-value methods pick a row by this index.
     */
    private List<DiopterScreenEntity> mDiopterScreenRightList = new ArrayList<>();
    /**
     * Left-eye rows, in the same index order as the right list.
     */
    private List<DiopterScreenEntity> mDiopterScreenLeftList = new ArrayList<>();
    /**
     * Every EyeModel created for this screen, in creation order. This list is handed to the
     * presenter and the student on save, and a non-empty list makes back navigation ask before
     * leaving.
     */
    private List<EyeModel> mEyeModels = new ArrayList<>();
    /**
     * One model per reading key, so right and left readings with the same key share a model.
     * Exactly one stored key makes isShortModel true.
     */
    private HashMap<Integer, EyeModel> eyeModelHashMap = new HashMap<>();
    /**
     * Scratch reference that setRightEyeData and setLeftEyeData point at the model they just
     * wrote.
     */
    EyeModel eyeModel;
    /**
     * Right-eye readings received so far: setValueForRight appends to it and setValueForRightList
     * replaces it. Whether this list and olEyes are empty decides the submit path and whether a
     * reason must be given.
     */
    List<OrEyes> orEyes = new ArrayList<>();
    List<OlEyes> olEyes = new ArrayList<>();
    private QMUITipDialog loadingDialog;
    /**
     * Set by the presenter through setIsMinusCyl; false triggers the minus-cylinder reminder.
     */
    private boolean isMinusCyl = true;
    /**
     * SE for both eyes plus PD. It is filled by setRightSe, setLeftSe and setPd, then overwritten
     * from the fields in setEdValue2Model.
     */
    private EyeSeModel eyeSeModel = new EyeSeModel();
    /**
     * Review flag read from DataCenter in onInit and cleared in DataCenter again in onDestroy, so
     * it does not carry over to the next opening.
     */
    private boolean isDiopterReview;

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_diopter_screen;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public void saveInvalidDataReminder() {

    }

    /**
     * Sets up in a fixed order: field modes, clearing, row lists, title, presenter, device link,
     * student data, then the eye-test check. The row lists must exist before singleEyeTestModel
     * hides the left rows. The presenter must exist before the device notify calls and the
     * test-number dialog use it.
     */
    @Override
    public void onInit() {

        String currentScreenMachine = DataCenter.getInstance().getCurrentScreenMachine();

        isDiopterReview = DataCenter.getInstance().isDiopterReview();

        // Typed entry is allowed in review mode or with the hand machine. Any other machine leaves
        // the mean and SE fields read-only, to be filled from the device.
        boolean isHand = isDiopterReview;
        if (!isHand) {
            isHand = TextUtils.equals(currentScreenMachine,
                    getResources().getString(R.string.machine_diopter_hand));
        }

        // Clears the background of the mean and SE label fields so no input underline shows under
        // them.
        tvLeftMeanValue.setBackground(null);
        tvRightMeanValue.setBackground(null);
        tvLeftSe.setBackground(null);
        tvRightSe.setBackground(null);

        // 复查或非手动验光时屏蔽PD
        if (isDiopterReview || !TextUtils.equals(currentScreenMachine,
                getResources().getString(R.string.machine_diopter_hand))) {
            tvDiopterPd.setBackground(null);
        }

        // Review mode highlights the fundus entry in the item selector; normal screening
        // highlights the diopter entry.
        if (!isDiopterReview) {
            itemSelectView.setCurrentSelect(SelectUtil.TYPE_DIOPTER);
        } else {
            itemSelectView.setCurrentSelect(SelectUtil.TYPE_FUNDUS);
        }

        // Each enabling call also requests focus, so the last enabled field ends up focused: the
        // PD field when it is editable, otherwise the right SE field.
        setFocusable(tvLeftMeanValueAxi, isHand);
        setFocusable(tvLeftMeanValueCyl, isHand);
        setFocusable(tvLeftMeanValueSph, isHand);
        setFocusable(tvLeftSeSph, isHand);
        setFocusable(tvRightMeanValueAxi, isHand);
        setFocusable(tvRightMeanValueCyl, isHand);
        setFocusable(tvRightMeanValueSph, isHand);
        setFocusable(tvRightSeSph, isHand);
        // 非复查的手动验光 PD可编辑
        if (!isDiopterReview && TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_diopter_hand))) {
            setFocusable(tvDiopterPd, isHand);
        }

        // Input limits are installed only in review mode, where values are typed rather than read
        // from a device.
        if (isDiopterReview) {
            initFilter();
        }

        // valueInit empties every field before tvGroupInit groups the fields into rows.
        valueInit();
        tvGroupInit();
        initTitle();
        // Created after the rows exist and before the device branches below call it.
        mDiopterScreenPresenter = new DiopterScreenPresenter(this);

        LogUtils.d("mDiopterScreenPresenter allConnectedDevice : "
                + BleManager.getInstance().getAllConnectedDevice());
        // The two device types use different links: a socket for this one, GATT notify for the
        // other. With no connected BLE device, either branch shows a connection-closed tip
        // instead.
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_topcon))) {
            // Marks the socket as not closed by this screen; onDestroy sets it to true when it
            // closes the socket.
            DataCenter.getInstance().setClosedByDiopter(false);
            if (BleCenter.getInstance().getConnectedBleDevice() == null) {
                ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_FAIL, getResources().getString(R.string.reminder_connect_close));
            } else {
                mDiopterScreenPresenter.notifyBleDeviceBySocket(0);
            }
        } else if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_nidek))) {
            // The GATT machine gets the same connected-device check, but no closed-by flag is
            // touched.
            if (BleCenter.getInstance().getConnectedBleDevice() == null) {
                ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_FAIL, getResources().getString(R.string.reminder_connect_close));
            } else {
                mDiopterScreenPresenter.notifyBleDeviceByGatt();
            }
        }

        // Outside review, an empty machine setting means no device is chosen, so the same
        // connection-closed tip is shown.
        if (!isDiopterReview && TextUtils.isEmpty(currentScreenMachine)) {
            ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_FAIL, getResources().getString(R.string.reminder_connect_close));
        }

        // Student details fill the header. In eye-test mode, singleEyeTestModel later replaces the
        // school text with today's date.
        mStudentModel = DataCenter.getInstance().getCurrentStudentModel();
        // 更新用户界面
        tvSchool.setText(mStudentModel.getSchool());
        tvStudentAge.setText(mStudentModel.getAge());
        tvClass.setText(mStudentModel.getClazzName());
        tvGrade.setText(mStudentModel.getGradeName());
        tvStudentName.setText(mStudentModel.getName());
        tvUser.setText(mStudentModel.getName());
        tvBirthday.setVisibility(View.GONE);
        // Built once here, then shown and dismissed through showLoading and hideLoading.
        loadingDialog = ReminderDialog.getLoadingDialog(this, QMUITipDialog.Builder.ICON_TYPE_LOADING, getResources().getString(R.string.reminder_upload), false);

        // The extra selects the mode: 1 means eye test (isEyeTest), and a missing extra leaves -1,
        // which means normal screening.
        Intent intent = getIntent();
        if (intent != null) {
            diopter = intent.getIntExtra("DIOPTER_EYE_TEST_KEY", -1);
            LogUtils.d("diopter :  " + diopter);
        }
        singleEyeTestModel();
    }

    /**
     * True only when the intent extra was 1. diopter is still 0 before onInit reads it.
     */
    @Override
    public boolean isEyeTest() {
        return diopter == 1;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Asks for confirmation with the given text. Confirming saves straight to the database through
     * saveDiopterData, without the field copy done by setEdValue2Model.
     */
    @Override
    public void remindWillCheck3Times(String content) {
        new ReminderTwoActionDialog(DiopterScreenActivity.this, new ReminderTwoActionDialog.DialogCallBack() {
            @Override
            public void getResult(ReminderTwoActionDialog dialog) {
                saveDiopterData();
                dialog.dismiss();
            }
        }).setContent(content).show();
    }

    /**
     * True when readings under exactly one key were stored, for example a single mean reading
     * under key 3.
     */
    @Override
    public boolean isShortModel() {
        LogUtils.d("isShortModel isShortModel.size() : " + eyeModelHashMap.size());
        return eyeModelHashMap.size() == 1;
    }

    @Override
    public boolean isDiopterReview() {
        return isDiopterReview;
    }

    @Override
    public BasePresenter getPresenter() {
        return mDiopterScreenPresenter;
    }

    /**
     * Limits typed input in review mode. DigitsKeyListener takes (sign, decimal). PD accepts two
     * plain digits. Sphere, cylinder and SE accept five characters with sign and decimal point, as
     * in -5.25. Axis accepts three plain digits, enough for 180.
     */
    private void initFilter() {
        // 只能输入两位
        tvDiopterPd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        tvDiopterPd.setKeyListener(new DigitsKeyListener(false, false));

        // 只能输入5位 -5.25
        tvLeftMeanValueSph.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        tvLeftMeanValueSph.setKeyListener(new DigitsKeyListener(true, true));

        tvRightMeanValueSph.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        tvRightMeanValueSph.setKeyListener(new DigitsKeyListener(true, true));

        // 只能输入5位 -5.25
        tvLeftMeanValueCyl.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        tvLeftMeanValueCyl.setKeyListener(new DigitsKeyListener(true, true));

        tvRightMeanValueCyl.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        tvRightMeanValueCyl.setKeyListener(new DigitsKeyListener(true, true));

        // 只能输入5位 -5.25
        tvLeftSeSph.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        tvLeftSeSph.setKeyListener(new DigitsKeyListener(true, true));

        tvRightSeSph.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        tvRightSeSph.setKeyListener(new DigitsKeyListener(true, true));

        // 只能输入3位
        tvLeftMeanValueAxi.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        tvLeftMeanValueAxi.setKeyListener(new DigitsKeyListener(false, false));

        // 只能输入3位
        tvRightMeanValueAxi.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        tvRightMeanValueAxi.setKeyListener(new DigitsKeyListener(false, false));
    }

    /**
     * 数据value 初始化
     */
    public void valueInit() {

        // Empties every reading, mean, SE and PD field of both eyes. setValueForRight calls it
        // too, so left values already on screen are wiped then.
        tvDiopterPd.setText("");

        tvRight1Sph.setText("");
        tvRight1Cyl.setText("");
        tvRight1Axi.setText("");

        tvRight2Sph.setText("");
        tvRight2Cyl.setText("");
        tvRight2Axi.setText("");

        tvRight3Sph.setText("");
        tvRight3Cyl.setText("");
        tvRight3Axi.setText("");

        tvRightMeanValueSph.setText("");
        tvRightMeanValueCyl.setText("");
        tvRightMeanValueAxi.setText("");

        tvRightSeSph.setText("");
        tvRightSeCyl.setText("");
        tvRightSeAxi.setText("");

        tvLeft1Sph.setText("");
        tvLeft1Cyl.setText("");
        tvLeft1Axi.setText("");

        tvLeft2Sph.setText("");
        tvLeft2Cyl.setText("");
        tvLeft2Axi.setText("");

        tvLeft3Sph.setText("");
        tvLeft3Cyl.setText("");
        tvLeft3Axi.setText("");

        tvLeftMeanValueSph.setText("");
        tvLeftMeanValueCyl.setText("");
        tvLeftMeanValueAxi.setText("");

        tvLeftSeSph.setText("");
        tvLeftSeCyl.setText("");
        tvLeftSeAxi.setText("");
    }

    /**
     * Groups the fields into five rows per eye, in the index order used by the set-value methods.
     * It appends to the lists, so it is run once from onInit.
     */
    public void tvGroupInit() {
        mDiopterScreenRightList.add(new DiopterScreenEntity(tvRight1Sph, tvRight1Cyl, tvRight1Axi));
        mDiopterScreenRightList.add(new DiopterScreenEntity(tvRight2Sph, tvRight2Cyl, tvRight2Axi));
        mDiopterScreenRightList.add(new DiopterScreenEntity(tvRight3Sph, tvRight3Cyl, tvRight3Axi));

        mDiopterScreenRightList.add(new DiopterScreenEntity(tvRightMeanValueSph, tvRightMeanValueCyl, tvRightMeanValueAxi));
        mDiopterScreenRightList.add(new DiopterScreenEntity(tvRightSeSph, tvRightSeCyl, tvRightSeAxi));


        mDiopterScreenLeftList.add(new DiopterScreenEntity(tvLeft1Sph, tvLeft1Cyl, tvLeft1Axi));
        mDiopterScreenLeftList.add(new DiopterScreenEntity(tvLeft2Sph, tvLeft2Cyl, tvLeft2Axi));
        mDiopterScreenLeftList.add(new DiopterScreenEntity(tvLeft3Sph, tvLeft3Cyl, tvLeft3Axi));

        mDiopterScreenLeftList.add(new DiopterScreenEntity(tvLeftMeanValueSph, tvLeftMeanValueCyl, tvLeftMeanValueAxi));
        mDiopterScreenLeftList.add(new DiopterScreenEntity(tvLeftSeSph, tvLeftSeCyl, tvLeftSeAxi));

    }

    /**
     * 单视力检测模式：只显示右侧一组数据，隐藏左眼与学生信息
     */
    private void singleEyeTestModel() {
        // Acts only in eye-test mode. It asks for a test number, hides PD, the left table and
        // student info, and shows the pass result. It also puts today's date and the user's name
        // in place of school and student, and positions the bottom bar after layout.
        if (isEyeTest()) {
            InputDialog dialog = new InputDialog(DiopterScreenActivity.this)
                    .setTitle(getResources().getString(R.string.text_eye_test_num));
            // Cancelling the number dialog closes the screen. Confirming passes the typed text to
            // the presenter, so the presenter must exist before this method runs.
            dialog.setDialogCallback(new InputDialog.DialogCallback() {
                @Override
                public void onCancel(InputDialog dialog, View view) {
                    finish();
                }

                @Override
                public void onConfirm(InputDialog dialog, View view) {
                    mDiopterScreenPresenter.setEyeTestNum(dialog.getContent());
                }
            });
            dialog.show();

            tvDiopterPd.setVisibility(View.GONE);
            tvLine.setVisibility(View.GONE);

            // Hides all three columns of the five left rows, including the mean and SE rows.
            for (DiopterScreenEntity entity : mDiopterScreenLeftList) {
                entity.tvA.setVisibility(View.GONE);
                entity.tvC.setVisibility(View.GONE);
                entity.tvS.setVisibility(View.GONE);
            }
            diopterDataTitleAxiLeft.setVisibility(View.GONE);
            diopterDataTitleCylLeft.setVisibility(View.GONE);
            diopterDataTitleLeft.setVisibility(View.GONE);
            diopterDataTitleSphLeft.setVisibility(View.GONE);

            tvLeft1.setVisibility(View.GONE);
            tvLeft2.setVisibility(View.GONE);
            tvLeft3.setVisibility(View.GONE);
            tvLeftSe.setVisibility(View.GONE);
            tvLeftMeanValue.setVisibility(View.GONE);
            tvLeftMeanValueAxi.setVisibility(View.GONE);
            tvLeftMeanValueCyl.setVisibility(View.GONE);
            tvLeftMeanValueSph.setVisibility(View.GONE);

            // INVISIBLE keeps the divider's space in the layout, unlike the GONE used above.
            lineT.setVisibility(View.INVISIBLE);
            diopterTitlePd.setVisibility(View.GONE);

            llStudentInfo.setVisibility(View.GONE);

            //单视力显示是否达标
            tvIsUpToStandard.setVisibility(View.VISIBLE);
            tvCheckResult.setVisibility(View.VISIBLE);


            // The school row shows a clock icon and today's date in a year-month-day pattern.
            imgSch.setImageResource(R.mipmap.icon_time);
            tvSchool.setText(TimeUtils.getNowString(new SimpleDateFormat("yyyy年MM月dd日")));
            ((TextView) findViewById(R.id.toolbar_title_middle)).setText(getResources().getString(R.string.eye_test));

            // 动态高度 用于对bottom的margin
            final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rlBottom.getLayoutParams();
            // Screen height is read now, because the bottom bar's own position is only known after
            // layout.
            int[] screenSize = ScreenUtils.getScreenSize(this);
            LogUtils.d("screen width : " + screenSize[0] + " height : " + screenSize[1]);
            final int height = screenSize[1];

            diopterDataTitleRight.setText(getResources().getString(R.string.text_eye_test));

            // The logged-in user's name replaces the student name when user data exists.
            LoginResponse.DataBean userData = DataCenter.getInstance().getUserData();
            if (userData != null) {
                LoginResponse.DataBean.UserBean user = userData.getUser();
                tvStudentName.setText(user.getUsername());
            }

            rlBottom.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removing the listener first means the margin is set once, on the
                            // first layout pass.
                            rlBottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int[] location = new int[2];
                            rlBottom.getLocationOnScreen(location);
                            LogUtils.d("rlBottom width : " + location[0] + " height : " + location[1]);
                            // The top margin fills the space from the bar's current top to the
                            // screen bottom, less the status bar and 16 pixels. For example, a
                            // 1920 screen, a top at 1500 and a 60 status bar give 1920 - 1500 - 60
                            // - 16 = 344.
                            layoutParams.topMargin = height - location[1] - ScreenUtils.getStatusBarHeight() - 16;

                            rlBottom.setLayoutParams(layoutParams);

                        }
                    });

        }
    }

    /**
     * Shows right-eye readings from a key-to-reading set and stores each one in the model for its
     * key. The row is chosen from the set size.
     */
    @Override
    public void setValueForRight(Set<Map.Entry<Integer, OrEyes>> set, boolean isAverage) {
        // Clears both eyes' fields first, so only the new right values stay on screen. The models
        // and orEyes keep earlier data.
        valueInit();
        LogUtils.d("orEntitys : " + set);
        boolean isNotAverage = set.size() > 1;
        Iterator<Map.Entry<Integer, OrEyes>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, OrEyes> next = iterator.next();
            Integer key = next.getKey();
            OrEyes value = next.getValue();
            orEyes.add(value);
            // With several entries each key is its row index, so keys must be 0 to 4; a set {0, 1,
            // 2} fills rows 0, 1 and 2. A lone entry counts as the mean and goes to row 3 whatever
            // its key.
            DiopterScreenEntity diopterScreenEntity = mDiopterScreenRightList.get(isNotAverage ? key : 3);
            diopterScreenEntity.tvC.setText(value.getOr_c());
            diopterScreenEntity.tvS.setText(value.getOr_s());
            diopterScreenEntity.tvA.setText(value.getOr_a());

            // The model is stored under the original key even when the value was shown in the mean
            // row.
            setRightEyeData(key, value);
        }
    }

    /**
     * Writes only the right-eye fields, so a model already holding left values for the same key
     * keeps them. Id card and screen time come from mStudentModel.
     */
    private void setRightEyeData(Integer key, OrEyes value) {


        // The model stored under key is reused, or a new one is made and listed once. This puts
        // right and left readings with the same key into one model, whichever eye arrives first.
        eyeModel = eyeModelHashMap.get(key);
        if (eyeModel == null) {
            eyeModel = new EyeModel();
            mEyeModels.add(eyeModel);
        }
        // eyeModelHashMap keeps one model per key. Key 3 marks the model as the average value.
        eyeModel.setIdCard(mStudentModel.getIdCard())
                .setScreenTime(mStudentModel.getScreenTime())
                .setScreenCount(key)
                .setR_c(value.getOr_c())
                .setR_s(value.getOr_s())
                .setR_a(value.getOr_a())
                .setAverageValue(key == 3);
        eyeModelHashMap.put(key, eyeModel);


    }

    /**
     * Left-eye counterpart of setRightEyeData: it sets the L_ fields of the model shared for the
     * key.
     */
    private void setLeftEyeData(Integer key, OlEyes value) {


        eyeModel = eyeModelHashMap.get(key);
        if (eyeModel == null) {
            eyeModel = new EyeModel();
            mEyeModels.add(eyeModel);
        }
        // Key 3 marks the model as the average value.
        eyeModel.setIdCard(mStudentModel.getIdCard())
                .setScreenTime(mStudentModel.getScreenTime())
                .setScreenCount(key)
                .setL_c(value.getOl_c())
                .setL_s(value.getOl_s())
                .setL_a(value.getOl_a())
                .setAverageValue(key == 3);
        eyeModelHashMap.put(key, eyeModel);


    }

    /**
     * Shows left-eye readings and stores them per key. Unlike the right side, it does not clear
     * the fields first, and it picks the row from isAverage rather than from the set size.
     */
    @Override
    public void setValueForLeft(Set<Map.Entry<Integer, OlEyes>> set, boolean isAverage) {

        LogUtils.d("orEntitys olEntitys : " + set.size());
        Iterator<Map.Entry<Integer, OlEyes>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, OlEyes> next = iterator.next();
            Integer key = next.getKey();
            OlEyes value = next.getValue();
            // Appends to olEyes, which the submit path checks for emptiness.
            olEyes.add(value);
            // When isAverage is true the key is the row index. When false, every entry is written
            // to mean row 3, so with several entries the last one iterated stays shown.
            DiopterScreenEntity diopterScreenEntity = mDiopterScreenLeftList.get(isAverage ? key : 3);
            diopterScreenEntity.tvC.setText(value.getOl_c());
            diopterScreenEntity.tvS.setText(value.getOl_s());
            diopterScreenEntity.tvA.setText(value.getOl_a());

            setLeftEyeData(key, value);
        }
    }

    /**
     * Takes the right readings as an ordered list and replaces orEyes with it.
     */
    @Override
    public void setValueForRightList(List<OrEyes> orEyes) {
        LogUtils.d("eyeTest1 setValueForRightList : " + orEyes);
        this.orEyes = orEyes;
        // A single reading is treated as the mean, going to row 3 and key 3. The method returns
        // before the pass check.
        if (orEyes.size() == 1) {
            OrEyes orEye1 = orEyes.get(0);

            DiopterScreenEntity diopterScreenEntity = mDiopterScreenRightList.get(3);
            diopterScreenEntity.tvC.setText(orEye1.getOr_c());
            diopterScreenEntity.tvS.setText(orEye1.getOr_s());
            diopterScreenEntity.tvA.setText(orEye1.getOr_a());

            setRightEyeData(3, orEye1);
            return;
        }
        // Several readings fill rows and keys by position. A fourth or fifth item lands in the
        // mean or SE row, and a list longer than five runs past the rows and throws.
        for (int i = 0, len = orEyes.size(); i < len; i++) {
            OrEyes orEye1 = orEyes.get(i);

            DiopterScreenEntity diopterScreenEntity = mDiopterScreenRightList.get(i);
            diopterScreenEntity.tvC.setText(orEye1.getOr_c());
            diopterScreenEntity.tvS.setText(orEye1.getOr_s());
            diopterScreenEntity.tvA.setText(orEye1.getOr_a());

            setRightEyeData(i, orEye1);

        }

        // Reached for an empty list as well; the pass check itself does nothing outside eye-test
        // mode.
        isUpToStandard();

    }

    /**
     * Left counterpart of setValueForRightList. In eye-test mode the left readings go into the
     * right-eye rows, since the left table is hidden there.
     */
    @Override
    public void setValueForLeftList(List<OlEyes> olEyes) {

        LogUtils.d("eyeTest1 setValueForLeftList : " + olEyes);
        this.olEyes = olEyes;
        List<DiopterScreenEntity> leftListEntities = mDiopterScreenLeftList;
        // 单视力
        if (isEyeTest()) {
            leftListEntities = mDiopterScreenRightList;
        }
        // As on the right, one reading goes to mean row 3 and key 3, and the method returns before
        // isUpToStandard.
        if (olEyes.size() == 1) {
            OlEyes olEye1 = olEyes.get(0);

            DiopterScreenEntity diopterScreenEntity = leftListEntities.get(3);
            diopterScreenEntity.tvC.setText(olEye1.getOl_c());
            diopterScreenEntity.tvS.setText(olEye1.getOl_s());
            diopterScreenEntity.tvA.setText(olEye1.getOl_a());
            setLeftEyeData(3, olEye1);
            return;
        }
        for (int i = 0, len = olEyes.size(); i < len; i++) {
            OlEyes olEye1 = olEyes.get(i);

            DiopterScreenEntity diopterScreenEntity = leftListEntities.get(i);
            diopterScreenEntity.tvC.setText(olEye1.getOl_c());
            diopterScreenEntity.tvS.setText(olEye1.getOl_s());
            diopterScreenEntity.tvA.setText(olEye1.getOl_a());
            setLeftEyeData(i, olEye1);
        }

        // In eye-test mode the pass check reads the right rows, which by now hold these left
        // readings.
        isUpToStandard();
    }

    /**
     * Puts a single right-eye mean reading in row 3 and the key-3 model; a null reading is
     * ignored.
     */
    @Override
    public void setValueForOar(OrEyes orEyes) {
        if (orEyes == null) {
            return;
        }
        DiopterScreenEntity diopterScreenEntity = mDiopterScreenRightList.get(3);
        diopterScreenEntity.tvC.setText(orEyes.getOr_c());
        diopterScreenEntity.tvS.setText(orEyes.getOr_s());
        diopterScreenEntity.tvA.setText(orEyes.getOr_a());
        setRightEyeData(3, orEyes);
    }

    /**
     * Left counterpart of setValueForOar, writing the left mean row and the key-3 model.
     */
    @Override
    public void setValueForOal(OlEyes olEyes) {
        if (olEyes == null) {
            return;
        }
        DiopterScreenEntity diopterScreenEntity = mDiopterScreenLeftList.get(3);
        diopterScreenEntity.tvC.setText(olEyes.getOl_c());
        diopterScreenEntity.tvS.setText(olEyes.getOl_s());
        diopterScreenEntity.tvA.setText(olEyes.getOl_a());
        setLeftEyeData(3, olEyes);
    }

    /**
     * The SE goes to both the field and eyeSeModel. setEdValue2Model later copies the field text
     * again, so a typed change before submit wins.
     */
    @Override
    public void setRightSe(String se) {
        tvRightSeSph.setText(se);
        eyeSeModel.setR_se(se);
    }

    @Override
    public void setLeftSe(String se) {
        tvLeftSeSph.setText(se);
        eyeSeModel.setL_se(se);
    }

    /**
     * Saves without the presenter: adds all models and the SE model to the student, marks the
     * screen type as diopter, stores the student through DBCenter and closes the screen.
     */
    @Override
    public void saveDiopterData() {
        mStudentModel.addEyeModels(mEyeModels);
        mStudentModel.addEyeSeModel(eyeSeModel);
        mStudentModel.setScreenType(DBCenter.TYPE_DIOPTER);

        DBCenter.getInstance().saveStudentScreenInfo(mStudentModel);

        finish();
    }


    /**
     * Only the false case acts, by showing the minus-cylinder tip; true just records the flag.
     */
    @Override
    public void setIsMinusCyl(boolean isMinusCyl) {
        this.isMinusCyl = isMinusCyl;
        if (!isMinusCyl) {
            minusCylReminder();
        }
    }

    /**
     * Stores the device PD in eyeSeModel and shows it; the field text is copied back on submit.
     */
    @Override
    public void setPd(String pd) {
        eyeSeModel.setPd(pd);
        tvDiopterPd.setText(pd);
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Shows the message as a long toast, posting to the UI thread when called from another thread.
     * Empty or null messages are only logged.
     */
    @Override
    public void showMessage(final String message) {
        LogUtils.d("message : " + message);
        if (!TextUtils.isEmpty(message)) {
            if (getMainLooper() != Looper.myLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Utils.getApp(), message, Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                Toast.makeText(Utils.getApp(), message, Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * The single and multi buttons start a device test through the presenter (true for single).
     * Submit records the auditor, then either saves or asks for confirmation.
     */
    @OnClick({R.id.btn_single, R.id.btn_multi, R.id.tv_submit})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_multi:
                mDiopterScreenPresenter.nidekTest(false);
                break;
            case R.id.btn_single:
                mDiopterScreenPresenter.nidekTest(true);
                break;
            case R.id.tv_submit:
                // Ignores a repeated tap inside the fast-click window, so one submit does not
                // start two saves.
                if (ButtonUtils.isFastClick()) {
                    return;
                }

                // The auditor is set on the presenter before either save path below runs.
                dioptricAuditor = etReviewed.getText().toString();

                mDiopterScreenPresenter.setDiopterAuditor(dioptricAuditor);

                // With readings for one eye only, submit is confirmed first and then asks the
                // reason the other eye has none (showMsg, inputReasonAndSave). Otherwise it saves
                // directly.
                if (!isEyeTest() && orEyes.isEmpty() != olEyes.isEmpty()) {
                    showMsg();
                } else {
                    saveVisualResult();
                }


                break;
            default:
                break;
        }
    }

    /**
     * Runs after the user confirms a one-eye submit. If either eye has no readings, it opens the
     * choose dialog in reason-only mode, whose result comes back in getResultId. With both eyes
     * read, it saves at once.
     */
    private void inputReasonAndSave() {
        LogUtils.d("eyeTest1 inputReasonAndSave \norEyes : " + orEyes + " \nolEyes : " + olEyes
                + " \n orEyes.isEmpty() : " + orEyes.isEmpty() + " olEyes.isEmpty() : " + olEyes.isEmpty() + " || : " + (orEyes.isEmpty() || olEyes.isEmpty()));
        if (orEyes.isEmpty() || olEyes.isEmpty()) {
            VisionChooseDialog visionChooseDialog = new VisionChooseDialog(this, this);
            visionChooseDialog.show();
            visionChooseDialog.onlyShowReason();
        } else {
            saveVisualResult();
        }
    }

    /**
     * Copies the edited fields into the models, then asks the presenter to save. The last argument
     * is false here and true in onConfirm.
     */
    private void saveVisualResult() {
        setEdValue2Model();
        mDiopterScreenPresenter.saveVisualResult(
                mStudentModel.getIdCard(),
                DataCenter.getInstance().getIsSubmit(),
                mEyeModels,
                eyeSeModel, false);

    }


    /**
     * Collects the mean and SE text of both eyes. Blank fields give empty strings, which are
     * stored as they are.
     */
    private void setEdValue2Model() {
        String rightAxi = tvRightMeanValueAxi.getText().toString();
        String rightCyl = tvRightMeanValueCyl.getText().toString();
        String rightSph = tvRightMeanValueSph.getText().toString();

        String rightSe = tvRightSeSph.getText().toString();
        String leftSph = tvLeftMeanValueSph.getText().toString();
        String leftCyl = tvLeftMeanValueCyl.getText().toString();
        String leftAxi = tvLeftMeanValueAxi.getText().toString();
        String leftSe = tvLeftSeSph.getText().toString();


        // The mean row's values, typed or read, go to the mean model (key 3), or to a model of
        // their own when no mean came in, so the single readings stay as measured.
        EyeModel model = eyeModelHashMap.get(3);
        if (model == null) {
            // The fresh model is not put in eyeModelHashMap, so a later submit drops it in
            // retainAll and makes a new one. Repeated submits therefore do not stack extra mean
            // models.
            model = new EyeModel().setScreenCount(3).setAverageValue(true);
        }
        // Only the readings kept under a key stay besides it, and it is listed last, where the
        // presenter takes it from.
        mEyeModels.retainAll(eyeModelHashMap.values());
        mEyeModels.remove(model);
        mEyeModels.add(model);
        // All six mean values are overwritten from the fields, replacing whatever the device sent
        // for key 3.
        model.setL_a(leftAxi);
        model.setL_c(leftCyl);
        model.setL_s(leftSph);
        model.setR_a(rightAxi);
        model.setR_c(rightCyl);
        model.setR_s(rightSph);

        // SE and PD are taken from the fields as well, overriding values set earlier by
        // setRightSe, setLeftSe or setPd.
        eyeSeModel.setL_se(leftSe);
        eyeSeModel.setR_se(rightSe);
        eyeSeModel.setPd(tvDiopterPd.getText().toString());
    }

    /**
     * Builds an upload entity for eye-test mode from the right table: three readings, mean, SE and
     * the pass text, plus plan code and student card when a current student exists. A blank or
     * non-numeric field makes Double.valueOf throw NumberFormatException, which the throws clause
     * passes to the caller.
     */
    private DiopterEntity getEyeTestDiopterEntity() throws Exception {
        DiopterEntity entity = new DiopterEntity();


        String tvRight1SphText = tvRight1Sph.getText().toString();
        String right1Axi = tvRight1Axi.getText().toString();
        String right1Cyl = tvRight1Cyl.getText().toString();

        String tvRight2SphText = tvRight2Sph.getText().toString();
        String right2Axi = tvRight2Axi.getText().toString();
        String right2Cyl = tvRight2Cyl.getText().toString();

        String tvRight3SphText = tvRight3Sph.getText().toString();
        String right3Axi = tvRight3Axi.getText().toString();
        String right3Cyl = tvRight3Cyl.getText().toString();

        String meanAxi = tvRightMeanValueAxi.getText().toString();
        String meanCyl = tvRightMeanValueCyl.getText().toString();
        String meanSph = tvRightMeanValueSph.getText().toString();
        String rightSe = tvRightSeSph.getText().toString();

        StudentModel studentModel = DataCenter.getInstance().getCurrentStudentModel();
        if (studentModel != null) {
            entity.setPlanCode(studentModel.getPlanCode());
            entity.setStudentCard(studentModel.getIdCard());
        }

        // Device name is the screen-machine setting and device number is the device type, both
        // from DataCenter.
        entity.setDeviceName(DataCenter.getInstance().getCurrentScreenMachine());
        entity.setDeviceNo(DataCenter.getInstance().getDeviceType());

        entity.setOneRightAxis(Double.valueOf(right1Axi));
        entity.setOneRightDc(Double.valueOf(right1Cyl));
        entity.setOneRightDc(Double.valueOf(right1Cyl));
        entity.setOneRightDs(Double.valueOf(tvRight1SphText));

        entity.setTwoRightAxis(Double.valueOf(right2Axi));
        entity.setTwoRightDc(Double.valueOf(right2Cyl));
        entity.setTwoRightDs(Double.valueOf(tvRight2SphText));

        entity.setThreeRightAxis(Double.valueOf(right3Axi));
        entity.setThreeRightDc(Double.valueOf(right3Cyl));
        entity.setThreeRightDs(Double.valueOf(tvRight3SphText));

        entity.setAvgRightDs(Double.valueOf(meanSph));
        entity.setAvgRightDc(Double.valueOf(meanCyl));
        entity.setAvgRightAxis(Double.valueOf(meanAxi));
        entity.setRightSe(Double.valueOf(rightSe));

        entity.setRefractStatus(tvIsUpToStandard.getText().toString());
        return entity;
    }

    /**
     * Hides the plain title and shows the middle title in white: the diopter title normally, or
     * the mydriasis review title in review mode. Eye-test mode replaces this text later in
     * singleEyeTestModel.
     */
    public void initTitle() {
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_title_middle)).setTextColor(getResources().getColor(R.color.white));
        String middleTitle = super.getResources().getString(R.string.main_diopter);
        if (isDiopterReview) {
            middleTitle = super.getResources().getString(R.string.text_mydriasis_review);
        }
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(middleTitle);
        ((ImageView) findViewById(R.id.civ_logo)).setImageResource(R.drawable.img_level);
        ((ImageView) findViewById(R.id.civ_logo)).setImageLevel(3);
    }

    /**
     * Reviewer text captured at the last submit tap.
     */
    private String dioptricAuditor;

    /**
     * Confirmation shown when only one eye has readings. Cancel just closes it; submit goes on to
     * inputReasonAndSave.
     */
    public QMUIDialog showMsg() {
        return new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(Utils.getApp().getResources().getString(R.string.txt_ts))
                .setMessage(Utils.getApp().getResources().getString(R.string.txt_toconfirm))
                .addAction(
                        new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.text_cancel), (dialog, index) -> {
                            dialog.dismiss();
                        }))
                .addAction(
                        new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.setting_eyes_submit), (dialog, index) -> {
                            inputReasonAndSave();
                            dialog.dismiss();
                        }))
                .show();
    }

    /**
     * Toolbar back. Eye-test mode closes at once. Otherwise the screen closes directly when no
     * model was stored, and asks first when stored readings would be left unsaved.
     */
    @Override
    public void onLeftImageClick(View view) {
        if (isEyeTest()) {
            finishActivity();
        } else {
            if (mEyeModels == null || mEyeModels.isEmpty()) {
                finishActivity();
            } else {
                ReminderDialog.getConfirmCancelDialog(this, getResources().getString(R.string.txt_ts), getResources().getString(R.string.reminder_data_un_upload),
                        (dialog, index) -> finish());
            }
        }
    }

    /**
     * Clears the review flag. For the socket machine it also closes the Bluetooth socket and
     * records that this screen closed it; a close failure is only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataCenter.getInstance().setDiopterReview(false);
        if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(),
                getResources().getString(R.string.machine_topcon))) {
            try {
                if (BleCenter.getInstance().getCurrentBluetoothSocket() != null) {
                    BleCenter.getInstance().getCurrentBluetoothSocket().close();
                    DataCenter.getInstance().setClosedByDiopter(true);
                }
            } catch (IOException e) {
                LogUtils.e("IOException e : " + e);
            }
        }
    }

    private void minusCylReminder() {
        ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_FAIL, getResources().getString(R.string.remind_is_minus_cyl));
    }

    /**
     * Confirm callback from ReminderDialog. It copies the fields into the models and saves like
     * saveVisualResult, but passes true as the last argument.
     */
    @Override
    public void onConfirm(QMUIDialog dialog, int index) {
        setEdValue2Model();
        mDiopterScreenPresenter.saveVisualResult(
                mStudentModel.getIdCard(),
                DataCenter.getInstance().getIsSubmit(),
                mEyeModels, eyeSeModel, true);
    }

    /**
     * The back key follows the same path as the toolbar back image.
     */
    @Override
    public void onBackPressed() {
        onLeftImageClick(null);
    }

    // 单视力模式下根据右眼三次球镜度判断是否达标
    public void isUpToStandard() {
        LogUtils.d("isUpToStandard : " + isEyeTest());
        // Runs only in eye-test mode, on the three right sphere readings. A blank or bad field
        // throws, is caught below, and leaves the label as it was.
        try {
            if (isEyeTest()) {
                String s0Str = tvRight1Sph.getText().toString();
                String s1Str = tvRight2Sph.getText().toString();
                String s2Str = tvRight3Sph.getText().toString();

                // Sphere text is scaled by 100 before the presenter check, so -0.75 becomes -75.0
                // and 1.25 becomes 125.0.
                float s0Int = Float.valueOf(s0Str) * 100;
                float s1Int = Float.valueOf(s1Str) * 100;
                float s2Int = Float.valueOf(s2Str) * 100;

                LogUtils.d("s0Int : " + s0Int + " s1Int : " + s1Int + " s2Int : " + s2Int);
                // The result is kept in upToStandardS and shown as pass or fail text; a fail also
                // shows an info dialog.
                upToStandardS = mDiopterScreenPresenter.isUpToStandardS(new float[]{s0Int, s1Int, s2Int});
                tvIsUpToStandard.setText(upToStandardS ? getResources().getString(R.string.text_up_to_standard) : getResources().getString(R.string.text_down_to_standard));

                if (!upToStandardS) {
                    ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_INFO, getResources().getString(R.string.text_eye_test_down_to_standard)).show();
                }
            }
        } catch (Exception e) {
            LogUtils.d("isUpToStandard e : " + e);
        }
    }

    /**
     * Last pass result from isUpToStandard.
     */
    private boolean upToStandardS;
    /**
     * Mode taken from the intent extra DIOPTER_EYE_TEST_KEY; 1 means eye test.
     */
    private int diopter;

    /**
     * Result of the reason dialog. An empty reason shows a toast and keeps the dialog open.
     * Otherwise the reason goes to the presenter. With no readings for either eye it records a
     * not-refracted reason; otherwise it saves the results and closes the dialog.
     */
    @Override
    public void getResultId(VisionChooseDialog dialog, int position) {

        String inputString = dialog.getInputString();

        if (TextUtils.isEmpty(inputString)) {
            ToastUtils.showToast(getResources().getString(R.string.text_remind_input_reason));
            return;
        }
        mDiopterScreenPresenter.setUnCheckReason(inputString);

        if (orEyes.isEmpty() && olEyes.isEmpty()) {
            // 未验光记录
            LogUtils.d("unCheckReason : " + inputString);
            mDiopterScreenPresenter.noCheckRefractReason();
        } else {
            saveVisualResult();
            dialog.dismiss();
        }

    }

    /**
     * Enables or disables touch focus on a field. Enabling also requests focus, so the field made
     * focusable last keeps it. Disabling removes the background so the field looks like a plain
     * label.
     */
    public void setFocusable(EditText editText, boolean focusable) {
        editText.setFocusableInTouchMode(focusable);
        editText.setFocusable(focusable);
        if (focusable) {
            editText.requestFocus();
        } else {
            editText.setBackground(null);
        }
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    /**
     * This view is an activity, so no fragment is returned.
     */
    @Override
    public Fragment getFragmentContext() {
        return null;
    }
}
