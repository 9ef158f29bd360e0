/*
 * Wraps a fixed layout holding a message and two buttons; setContent fills the message and returns
 * this so it can be chained.
 */
package com.elsania.eyehealth.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.elsania.eyehealth.R;

/**
 * A message with cancel and confirm. Cancel closes the dialog; confirm hands it to the callback,
 * which decides whether it closes.
 */
public class ReminderTwoActionDialog extends Dialog {

    private final TextView tvContent;

    public interface DialogCallBack {
        void getResult(ReminderTwoActionDialog dialog);
    }

    public ReminderTwoActionDialog(Context context, DialogCallBack callBack) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.dialog_reminder_two_action);
        tvContent = findViewById(R.id.tv_content);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // Confirm does not dismiss, so the callback must call dialog.dismiss() to close it.
        // callBack must be non-null, because the tap calls it directly.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> callBack.getResult(this));
    }

    public ReminderTwoActionDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }
}
