/*
 * Builds the dialog from dialog_vision_choose and wires the platform RadioGroup so that the
 * glass-power row shows only while rb_plastic_glass is checked. Confirm neither dismisses nor
 * validates. The callback reads the checked id, getLeft, getRight and getInputString, then closes
 * the dialog itself. onlyShowReason turns the dialog into a plain prompt for a reason.
 */
package com.elsania.eyehealth.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.elsania.eyehealth.R;

/**
 * Asks how the student's eyes are corrected (radio ids rb_without_glasses, rb_with_glasses,
 * rb_plastic_glass, rb_surgical_correction, rb_contact_lenses), the left and right powers for
 * plastic glass, and a reason when the eyes are not measured. Confirm hands the checked id (-1
 * when none) to the callback, which decides whether the dialog closes.
 * Not the wheel picker vision.VisionChooseDialog.
 */
public class VisionChooseDialog extends Dialog {

    /**
     * The platform RadioGroup, written out in full because this package has its own RadioGroup
     * class.
     */
    private final android.widget.RadioGroup rgEyeType;
    private final EditText etLeft;
    private final EditText etRight;
    private final EditText etReason;

    public interface DialogCallBack {
        void getResultId(VisionChooseDialog dialog, int checkedId);
    }

    public VisionChooseDialog(Context context, DialogCallBack callBack) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.dialog_vision_choose);
        rgEyeType = findViewById(R.id.rg_eye_type);
        etLeft = findViewById(R.id.et_glass_left);
        etRight = findViewById(R.id.et_glass_right);
        etReason = findViewById(R.id.et_reason);
        View llGlassPower = findViewById(R.id.ll_glass_power);
        // Any other choice hides the power fields but does not clear them, so values typed earlier
        // still come back from getLeft and getRight.
        rgEyeType.setOnCheckedChangeListener((group, checkedId) ->
                llGlassPower.setVisibility(checkedId == R.id.rb_plastic_glass ? View.VISIBLE : View.GONE));
        findViewById(R.id.tv_confirm).setOnClickListener(v ->
                callBack.getResultId(this, rgEyeType.getCheckedRadioButtonId()));
    }

    /**
     * Trimmed reason text; it is empty when nothing was typed.
     */
    public String getInputString() {
        return etReason.getText().toString().trim();
    }

    public String getLeft() {
        return etLeft.getText().toString().trim();
    }

    public String getRight() {
        return etRight.getText().toString().trim();
    }

    /**
     * Leaves only the reason input on screen.
     */
    public void onlyShowReason() {
        // Hiding the radio group keeps its checked id, so confirm still reports the earlier
        // choice, or -1.
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        rgEyeType.setVisibility(View.GONE);
        findViewById(R.id.ll_glass_power).setVisibility(View.GONE);
    }
}
