/*
 * Collects a slit-lamp style eye check for the current student and sends it to the server. Each of
 * five parts (eyelid, jm, jom, atria, lenses) has a left and a right radio group, and most of them
 * pair an option with a free-text box. Typing in a box checks its option through
 * OcularTextWatcher. On submit, onClick reads the ten checked ids and passes them to selectLegal,
 * which validates them in a fixed order and fills a SlitLampRequestEntity with the getCheckText
 * results. It then saves the entity and posts it through Api, finishing the screen when the server
 * reports success. onInit must run before any click, because it registers the submit listener and
 * loads the current student.
 */
package com.elsania.eyehealth.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.device.db.models.StudentModel;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.entity.CheckEntity;
import com.elsania.eyehealth.common.entity.request.SlitLampRequestEntity;
import com.elsania.eyehealth.common.utils.SelectGetResultUtil;
import com.elsania.eyehealth.widget.RadioGroup;
import com.elsania.eyehealth.widget.ReminderDialog;
import com.elsania.eyehealth.widget.itemselect.ItemSelectView;
import com.elsania.eyehealth.widget.itemselect.SelectUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.HashMap;

/**
 * Implements View.OnClickListener so the submit button, registered in onInit, delivers its clicks
 * to onClick.
 */
public class OcularActivity extends BaseWrapperActivity implements View.OnClickListener {
    @BindView(R.id.item_select_view)
    ItemSelectView itemSelectView;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_submit)
    Button btnSubmit;

    @BindView(R.id.rg_eyelid_left)
    RadioGroup rgEyelidLeft;
    @BindView(R.id.rb_eyelid_left_normal)
    RadioButton rbEyelidLeftNormal;
    @BindView(R.id.rb_eyelid_left_sjxc)
    RadioButton rbEyelidLeftSjxc;
    @BindView(R.id.rb_eyelid_left_mgd)
    RadioButton rbEyelidLeftMgd;
    @BindView(R.id.rb_eyelid_left_nr)
    RadioButton rbEyelidLeftNr;
    @BindView(R.id.rb_eyelid_left_dj)
    RadioButton rbEyelidLeftDj;
    @BindView(R.id.rb_eyelid_left_other)
    RadioButton rbEyelidLeftOther;
    @BindView(R.id.et_eyelid_left_other)
    EditText etEyelidLeftOther;

    @BindView(R.id.rg_eyelid_right)
    RadioGroup rgEyelidRight;
    @BindView(R.id.rb_eyelid_right_normal)
    RadioButton rbEyelidRightNormal;
    @BindView(R.id.rb_eyelid_right_sjxc)
    RadioButton rbEyelidRightSjxc;
    @BindView(R.id.rb_eyelid_right_mgd)
    RadioButton rbEyelidRightMgd;
    @BindView(R.id.rb_eyelid_right_dj)
    RadioButton rbEyelidRightDj;
    @BindView(R.id.rb_eyelid_right_other)
    RadioButton rbEyelidRightOther;
    @BindView(R.id.et_eyelid_right_other)
    EditText etEyelidRightOther;

    @BindView(R.id.rg_jm_left)
    RadioGroup rgJmLeft;
    @BindView(R.id.rb_jm_left_normal)
    RadioButton rbJmLeftNormal;
    @BindView(R.id.rb_jm_left_cx)
    RadioButton rbJmLeftCx;
    @BindView(R.id.rb_jm_left_other)
    RadioButton rbJmLeftOther;
    @BindView(R.id.et_jm_left_other)
    EditText etJmLeftOther;

    @BindView(R.id.rg_jm_right)
    RadioGroup rgJmRight;
    @BindView(R.id.rb_jm_right_normal)
    RadioButton rbJmRightNormal;
    @BindView(R.id.rb_jm_right_cx)
    RadioButton rbJmRightCx;
    @BindView(R.id.rb_jm_right_nr)
    RadioButton rbJmRightNr;
    @BindView(R.id.rb_jm_right_other)
    RadioButton rbJmRightOther;
    @BindView(R.id.et_jm_right_other)
    EditText etJmRightOther;

    @BindView(R.id.rg_jom_left)
    RadioGroup rgJomLeft;
    @BindView(R.id.rb_jom_left_normal)
    RadioButton rbJomLeftNormal;
    @BindView(R.id.rb_jom_left_muddy)
    RadioButton rbJomLeftMuddy;
    @BindView(R.id.rb_jom_left_other)
    RadioButton rbJomLeftOther;
    @BindView(R.id.et_jom_left_other)
    EditText etJomLeftOther;

    @BindView(R.id.rg_jom_right)
    RadioGroup rgJomRight;
    @BindView(R.id.rb_jom_right_normal)
    RadioButton rbJomRightNormal;
    @BindView(R.id.rb_jom_right_muddy)
    RadioButton rbJomRightMuddy;
    @BindView(R.id.rb_jom_right_other)
    RadioButton rbJomRightOther;
    @BindView(R.id.et_jom_right_other)
    EditText etJomRightOther;

    @BindView(R.id.rg_atria_left)
    RadioGroup rgAtriaLeft;
    @BindView(R.id.rb_atria_left_center)
    RadioButton rbAtriaLeftCenter;
    @BindView(R.id.rb_atria_left_peripheral)
    RadioButton rbAtriaLeftPeripheral;
    @BindView(R.id.rb_atria_left_other)
    RadioButton rbAtriaLeftOther;
    @BindView(R.id.et_atria_left_other)
    EditText etAtriaLeftOther;
    @BindView(R.id.et_atria_left_center)
    EditText etAtriaLeftCenter;
    @BindView(R.id.et_atria_left_peripheral)
    EditText etAtriaLeftPeripheral;

    @BindView(R.id.rg_atria_right)
    RadioGroup rgAtriaRight;
    @BindView(R.id.rb_atria_right_center)
    RadioButton rbAtriaRightCenter;
    @BindView(R.id.rb_atria_right_peripheral)
    RadioButton rbAtriaRightPeripheral;
    @BindView(R.id.rb_atria_right_other)
    RadioButton rbAtriaRightOther;
    @BindView(R.id.et_atria_right_other)
    EditText etAtriaRightOther;
    @BindView(R.id.et_atria_right_center)
    EditText etAtriaRightCenter;
    @BindView(R.id.et_atria_right_peripheral)
    EditText etAtriaRightPeripheral;

    @BindView(R.id.rg_lenses_left)
    RadioGroup rgLensesLeft;
    @BindView(R.id.rb_lenses_left_normal)
    RadioButton rbLensesLeftNormal;
    @BindView(R.id.rb_lenses_left_muddy)
    RadioButton rbLensesLeftMuddy;
    @BindView(R.id.rb_lenses_left_iol)
    RadioButton rbLensesLeftIol;
    @BindView(R.id.rb_lenses_left_lack)
    RadioButton rbLensesLeftLack;
    @BindView(R.id.rb_lenses_left_other)
    RadioButton rbLensesLeftOther;
    @BindView(R.id.et_lenses_left_other)
    EditText etLensesLeftOther;

    @BindView(R.id.rg_lenses_right)
    RadioGroup rgLensesRight;
    @BindView(R.id.rb_lenses_right_normal)
    RadioButton rbLensesRightNormal;
    @BindView(R.id.rb_lenses_right_muddy)
    RadioButton rbLensesRightMuddy;
    @BindView(R.id.rb_lenses_right_iol)
    RadioButton rbLensesRightIol;
    @BindView(R.id.rb_lenses_right_dj)
    RadioButton rbLensesRightDj;
    @BindView(R.id.rb_lenses_right_other)
    RadioButton rbLensesRightOther;
    @BindView(R.id.et_lenses_right_other)
    EditText etLensesRightOther;

    @BindView(R.id.et_who_reviewed)
    EditText etWhoReviewed;

    /**
     * Read from DataCenter in onInit and used only for the displayed name; the id card sent on
     * submit is read from DataCenter again.
     */
    private StudentModel mCurrentStudentModel;
    /**
     * Replaced with a new map on every submit click, with one entry per checked radio button id
     * and the value 1.
     */
    private HashMap<Integer, Integer> valueHashMap;

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_ocular;
    }

    /**
     * No presenter is used; selectLegal calls Api directly.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public void onInit() {
        // Highlights the ocular entry in the shared item-select navigation view.
        itemSelectView.setCurrentSelect(SelectUtil.TYPE_OCULAR);
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        // Swaps the default toolbar title for the centred one, styles it, and sets the logo to
        // level 3 of the img_level drawable.
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_title_middle)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.text_ocular_check_up);
        ((ImageView) findViewById(R.id.civ_logo)).setImageResource(R.drawable.img_level);
        ((ImageView) findViewById(R.id.civ_logo)).setImageLevel(3);
        // Each watcher pairs a text box with its group and option, so typing into a box selects
        // that option without a tap; for example, typing in etAtriaLeftOther checks
        // rbAtriaLeftOther in rgAtriaLeft.
        etAtriaLeftOther.addTextChangedListener(new OcularTextWatcher(rgAtriaLeft, rbAtriaLeftOther));
        etAtriaRightOther.addTextChangedListener(new OcularTextWatcher(rgAtriaRight, rbAtriaRightOther));
        etEyelidLeftOther.addTextChangedListener(new OcularTextWatcher(rgEyelidLeft, rbEyelidLeftOther));
        etEyelidRightOther.addTextChangedListener(new OcularTextWatcher(rgEyelidRight, rbEyelidRightOther));
        etJmLeftOther.addTextChangedListener(new OcularTextWatcher(rgJmLeft, rbJmLeftOther));
        etJmRightOther.addTextChangedListener(new OcularTextWatcher(rgJmRight, rbJmRightOther));
        etJomLeftOther.addTextChangedListener(new OcularTextWatcher(rgJomLeft, rbJomLeftOther));
        etJomRightOther.addTextChangedListener(new OcularTextWatcher(rgJomRight, rbJomRightOther));
        // The atria centre and peripheral boxes also get watchers on the same group as the "other"
        // box, so typing in any one of them moves that group's selection to the box's own option.
        etAtriaLeftCenter.addTextChangedListener(new OcularTextWatcher(rgAtriaLeft, rbAtriaLeftCenter));
        etAtriaLeftPeripheral.addTextChangedListener(new OcularTextWatcher(rgAtriaLeft, rbAtriaLeftPeripheral));
        etAtriaRightCenter.addTextChangedListener(new OcularTextWatcher(rgAtriaRight, rbAtriaRightCenter));
        etAtriaRightPeripheral.addTextChangedListener(new OcularTextWatcher(rgAtriaRight, rbAtriaRightPeripheral));
        etLensesLeftOther.addTextChangedListener(new OcularTextWatcher(rgLensesLeft, rbLensesLeftOther));
        etLensesRightOther.addTextChangedListener(new OcularTextWatcher(rgLensesRight, rbLensesRightOther));
        // Submit is the only view wired to this listener, and onClick filters on its id.
        btnSubmit.setOnClickListener(this);
        // Shows only the student's name; the birthday row is hidden on this screen.
        mCurrentStudentModel = DataCenter.getInstance().getCurrentStudentModel();
        tvUser.setText(mCurrentStudentModel.getName());
        tvBirthday.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks from any other view, so a new listener added elsewhere will not trigger a
        // submit.
        if (v.getId() == R.id.tv_submit) {
            valueHashMap = new HashMap<>();
            // Reads the current selection of all ten groups once, so the validation below works on
            // one snapshot of the form.
            int atriaLeftId = rgAtriaLeft.getCheckedRadioButtonId();
            int atriaRightId = rgAtriaRight.getCheckedRadioButtonId();
            int eyelidLeftId = rgEyelidLeft.getCheckedRadioButtonId();
            int eyelidRightId = rgEyelidRight.getCheckedRadioButtonId();
            int jmLeftId = rgJmLeft.getCheckedRadioButtonId();
            int jmRightId = rgJmRight.getCheckedRadioButtonId();
            int jomLeftId = rgJomLeft.getCheckedRadioButtonId();
            int jomRightId = rgJomRight.getCheckedRadioButtonId();
            int lensesLeftId = rgLensesLeft.getCheckedRadioButtonId();
            int lensesRightId = rgLensesRight.getCheckedRadioButtonId();
            valueHashMap.put(atriaLeftId, 1);
            valueHashMap.put(atriaRightId, 1);
            valueHashMap.put(eyelidLeftId, 1);
            valueHashMap.put(eyelidRightId, 1);
            valueHashMap.put(jmLeftId, 1);
            valueHashMap.put(jmRightId, 1);
            valueHashMap.put(jomLeftId, 1);
            valueHashMap.put(jomRightId, 1);
            valueHashMap.put(lensesLeftId, 1);
            valueHashMap.put(jmRightId, 1);
            valueHashMap.put(lensesRightId, 1);
            // All checks and the network call happen in selectLegal; the ids are passed in rather
            // than read again there.
            selectLegal(atriaLeftId, atriaRightId, eyelidLeftId, eyelidRightId,
                    jmLeftId, jmRightId, jomLeftId, jomRightId, lensesLeftId, lensesRightId);
        }
    }

    /**
     * 检测输入是否合法
     * @param atriaLeftId 左眼房水分类
     * @param atriaRightId 右眼房水分类
     * @param eyelidLeftId 左眼睑分类
     * @param eyelidRightId 右眼睑分类
     * @param jmLeftId 左结膜分类
     * @param jmRightId 右结膜分类
     * @param jomLeftId 左角膜分类
     * @param jomRightId 右角膜分类
     * @param lensesLeftId 左晶体分类
     * @param lensesRightId 右晶体分类
     */
    private void selectLegal(int atriaLeftId, int atriaRightId, int eyelidLeftId, int eyelidRightId,
                             int jmLeftId, int jmRightId, int jomLeftId, int jomRightId, int lensesLeftId, int lensesRightId) {
        // Each result string is set only after its check passes; any failure returns early, before
        // the request entity is built, saved or sent.
        String eyelidLeft;
        String eyelidRight;
        String jmLeft;
        String jmRight;
        String jomLeft;
        String jomRight;
        String atriaLeft;
        String atriaRight;
        String lensesLeft;
        String lensesRight;

        // getCheckEntity takes the checked id, the group's "other" option id and its text box;
        // isLegal decides whether the group passes, and getCheckText later reads isCheckOtherId
        // and getException from the same entity.
        CheckEntity eyelidRightCheckEntity = SelectGetResultUtil.getCheckEntity(eyelidRightId, R.id.rb_eyelid_right_other, etEyelidRightOther);
        // Logs only the right-eyelid result; the other groups are not logged.
        LogUtils.d("eyelidRightCheckEntity : " + eyelidRightCheckEntity);
        // Checks run right eye before left within each part, and parts run in the order eyelid,
        // jm, jom, atria, lenses, so only the first failing group produces a reminder.
        if (!eyelidRightCheckEntity.isLegal()) {
            // true selects the right-eye label in showRemind; the matching left check passes
            // false.
            showRemind(R.string.text_eyelid, true);
            return;
        } else {
            eyelidRight = getCheckText(eyelidRightId, eyelidRightCheckEntity);
        }

        CheckEntity eyelidLeftCheckEntity = SelectGetResultUtil.getCheckEntity(eyelidLeftId, R.id.rb_eyelid_left_other, etEyelidLeftOther);
        if (!eyelidLeftCheckEntity.isLegal()) {
            showRemind(R.string.text_eyelid, false);
            return;
        } else {
            eyelidLeft = getCheckText(eyelidLeftId, eyelidLeftCheckEntity);
        }

        // The jm values are sent as the conjunctiva fields of the request.
        CheckEntity jmRightCheckEntity = SelectGetResultUtil.getCheckEntity(jmRightId, R.id.rb_jm_right_other, etJmRightOther);
        if (!jmRightCheckEntity.isLegal()) {
            showRemind(R.string.text_jm, true);
            return;
        } else {
            jmRight = getCheckText(jmRightId, jmRightCheckEntity);
        }

        CheckEntity jmLeftCheckEntity = SelectGetResultUtil.getCheckEntity(jmLeftId, R.id.rb_jm_left_other, etJmLeftOther);
        if (!jmLeftCheckEntity.isLegal()) {
            showRemind(R.string.text_jm, false);
            return;
        } else {
            jmLeft = getCheckText(jmLeftId, jmLeftCheckEntity);
        }
        // The jom values are sent as the cornea fields of the request.
        CheckEntity jomRightCheckEntity = SelectGetResultUtil.getCheckEntity(jomRightId, R.id.rb_jom_right_other, etJomRightOther);

        if (!jomRightCheckEntity.isLegal()) {
            showRemind(R.string.text_jom, true);
            return;
        } else {
            jomRight = getCheckText(jomRightId, jomRightCheckEntity);
        }

        CheckEntity jomLeftCheckEntity = SelectGetResultUtil.getCheckEntity(jomLeftId, R.id.rb_jom_left_other, etJomLeftOther);

        if (!jomLeftCheckEntity.isLegal()) {
            showRemind(R.string.text_jom, false);
            return;
        } else {
            jomLeft = getCheckText(jomLeftId, jomLeftCheckEntity);
        }

        CheckEntity atriaRightCheckEntity = SelectGetResultUtil.getCheckEntity(atriaRightId, R.id.rb_atria_right_other, etAtriaRightOther);
        if (!atriaRightCheckEntity.isLegal()) {
            showRemind(R.string.text_atria, true);
            return;
        } else {
            // For atria, passing isLegal is not enough: the centre and peripheral options also
            // need their own text box filled, and that text is appended to the option label.
            atriaRight = getCheckText(atriaRightId, atriaRightCheckEntity);
            if (atriaRightId == R.id.rb_atria_right_center) {
                String text = etAtriaRightCenter.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    // Worked case: if the centre option's label is L and the user typed 2,
                    // atriaRight becomes L followed by 2CT.
                    atriaRight += text + "CT";
                } else {
                    // An empty centre box fails the right atria check even though a valid option
                    // is selected.
                    showRemind(R.string.text_atria, true);
                    return;
                }
            }
            // Only one option can be checked at a time, so at most one of the centre and
            // peripheral branches appends text.
            if (atriaRightId == R.id.rb_atria_right_peripheral) {
                String text = etAtriaRightPeripheral.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    atriaRight += text + "CT";
                } else {
                    showRemind(R.string.text_atria, true);
                    return;
                }
            }
        }

        // Same rules as the right eye, with left-eye boxes and false passed to showRemind.
        CheckEntity atriaLeftCheckEntity = SelectGetResultUtil.getCheckEntity(atriaLeftId, R.id.rb_atria_left_other, etAtriaLeftOther);
        if (!atriaLeftCheckEntity.isLegal()) {
            showRemind(R.string.text_atria, false);
            return;
        } else {
            atriaLeft = getCheckText(atriaLeftId, atriaLeftCheckEntity);
            if (atriaLeftId == R.id.rb_atria_left_center) {
                String text = etAtriaLeftCenter.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    atriaLeft += text + "CT";
                } else {
                    showRemind(R.string.text_atria, false);
                    return;
                }
            }
            if (atriaLeftId == R.id.rb_atria_left_peripheral) {
                String text = etAtriaLeftPeripheral.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    atriaLeft += text + "CT";
                } else {
                    showRemind(R.string.text_atria, false);
                    return;
                }
            }
        }

        CheckEntity lensesRightCheckEntity = SelectGetResultUtil.getCheckEntity(lensesRightId, R.id.rb_lenses_right_other, etLensesRightOther);
        if (!lensesRightCheckEntity.isLegal()) {
            showRemind(R.string.text_lenses, true);
            return;
        } else {
            lensesRight = getCheckText(lensesRightId, lensesRightCheckEntity);
        }

        // The left lens is checked last, so a fully valid form reaches this point with all ten
        // strings set.
        CheckEntity lensesLeftCheckEntity = SelectGetResultUtil.getCheckEntity(lensesLeftId, R.id.rb_lenses_left_other, etLensesLeftOther);
        if (!lensesLeftCheckEntity.isLegal()) {
            showRemind(R.string.text_lenses, false);
            return;
        } else {
            lensesLeft = getCheckText(lensesLeftId, lensesLeftCheckEntity);
        }

        // The reviewer name is sent as typed, with no emptiness check, unlike the groups above.
        String slitLampAuditor = etWhoReviewed.getText().toString();

        SlitLampRequestEntity slitLampRequestEntity = new SlitLampRequestEntity();

        // Each setter returns the entity, so the chain fills every field, and save() runs before
        // the network request whatever the request's outcome.
        slitLampRequestEntity
                .setIdCard(DataCenter.getInstance().getCurrentStudentIdCard())
                .setAtriaLeft(atriaLeft)
                .setAtriaRight(atriaRight)
                .setEyelidLeft(eyelidLeft)
                .setEyelidRight(eyelidRight)
                .setConjunctivaLeft(jmLeft)
                .setConjunctivaRight(jmRight)
                .setCorneaLeft(jomLeft)
                .setCorneaRight(jomRight)
                .setLensLeft(lensesLeft)
                .setLensRight(lensesRight)
                .setSlitLampAuditor(slitLampAuditor)
                .save();

        // The .as(...) binding ties the subscription to this activity's lifecycle, so the
        // callbacks below are attached to this screen.
        Api.getApiService()
                .slitLamp(slitLampRequestEntity)
                .compose(RxHelper.io_main())
                .as(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(new CommonObserver<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse models) {
                        // The server message is shown for both success and failure.
                        ToastUtils.showToast(models.message);
                        // The screen closes only on success; on failure the form stays filled so
                        // the user can correct it and submit again.
                        if (models.succeed()) {
                            OcularActivity.this.finish();
                        }
                    }

                    @Override
                    protected void onError(String message) {

                    }
                });

    }

    /**
     * The toolbar's back image runs the base handling and then closes the screen without
     * submitting.
     */
    @Override
    public void onLeftImageClick(View view) {
        super.onLeftImageClick(view);
        finish();
    }

    /**
     * Shows a fail-icon tip dialog built from remind_ocular_isnt_legal with two arguments, the
     * part name and the eye side; for example showRemind(R.string.text_jm, false) fills them with
     * the text_jm string and the text_eye_left string.
     */
    public void showRemind(int textID, boolean isRight) {
        String right = isRight ? getResources().getString(R.string.text_eye_right) : getResources().getString(R.string.text_eye_left);
        ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_FAIL,
                getResources().getString(R.string.remind_ocular_isnt_legal, getResources().getString(textID), right));
    }

    /**
     * 判断单选框获取选中文本
     * @param id 单选框ID
     * @param checkEntity 检测实体类
     * @return 单选框文本
     */

    public String getCheckText(int id, CheckEntity checkEntity) {
        // The result comes either from the check entity or from the checked button's label,
        // depending on whether the entity reports the "other" option.
        String text;
        if (checkEntity.isCheckOtherId()) {
            // For the "other" option the entity's getException text is returned instead of the
            // button label, so the free text is what gets sent.
            text = checkEntity.getException();
        } else {
            // Looks up the checked button by id in this activity's layout and uses its visible
            // label; the id must belong to a RadioButton here or the cast fails.
            text = ((RadioButton) findViewById(id)).getText().toString();
        }
        return text;
    }

    /**
     * Inner class, so it can use the activity's views; each instance is bound to one group and one
     * option for its lifetime.
     */
    class OcularTextWatcher implements TextWatcher {
        private RadioGroup rg;
        private RadioButton rb;

        public OcularTextWatcher(RadioGroup rg, RadioButton rb) {
            this.rg = rg;
            this.rb = rb;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only non-empty text changes the selection; clearing a box leaves whatever option is
            // checked as it was.
            if (!TextUtils.isEmpty(s.toString())) {
              // Checking by the option's id moves the group's selection to it; for the atria
              // groups this can replace an earlier centre, peripheral or other choice.
              rg.check(rb.getId());
            }
        }
    }
}
