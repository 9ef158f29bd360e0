/*
 * Shows a title and one text field in the app's WidgetDialog style. The caller sets the title and
 * callback, shows the dialog, and reads getContent() in onConfirm. Both buttons dismiss before
 * calling back, so the callback can open another dialog, or reopen this one, without two on
 * screen.
 */
package com.elsania.eyehealth.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elsania.eyehealth.R;

/**
 * Asks for one number under a title. Either button closes the dialog before the callback runs;
 * Back does nothing, so one of them must be chosen.
 */
public class InputDialog extends Dialog {

    private final TextView tvTitle;
    private final EditText etContent;
    /**
     * Null until setDialogCallback is called; with none set, both buttons only dismiss.
     */
    private DialogCallback dialogCallback;

    public interface DialogCallback {
        void onCancel(InputDialog dialog, View view);

        void onConfirm(InputDialog dialog, View view);
    }

    public InputDialog(Context context) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.dialog_input);
        setCancelable(false);
        tvTitle = findViewById(R.id.tv_title);
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (dialogCallback != null) {
                dialogCallback.onCancel(this, v);
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (dialogCallback != null) {
                dialogCallback.onConfirm(this, v);
            }
        });
    }

    /**
     * Returns this so it can be chained straight after the constructor, as in new
     * InputDialog(ctx).setTitle(title).
     */
    public InputDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    public String getContent() {
        // Trimmed, so input of only spaces reads as an empty string; nothing here parses it as a
        // number, so the caller must.
        return etContent.getText().toString().trim();
    }
}
