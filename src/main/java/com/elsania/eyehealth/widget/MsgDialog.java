/*
 * Pre-fills the field with the last saved address and leaves closing to the presenter, since
 * confirm neither dismisses nor checks the text.
 */
package com.elsania.eyehealth.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainPresenter;

/**
 * Asks for the screening server's address. Confirm hands it to MainPresenter.testHead, which
 * tests the server and closes this dialog once it answers.
 */
public class MsgDialog extends Dialog {

    public MsgDialog(Context context, String savedIp, MainPresenter presenter) {
        super(context, R.style.WidgetDialog);
        setContentView(R.layout.dialog_msg);
        EditText etIp = findViewById(R.id.et_ip);
        // With a saved address the cursor goes to its end, e.g. a 12-character address puts it at
        // index 12, so typing extends the address rather than replacing it.
        if (savedIp != null) {
            etIp.setText(savedIp);
            etIp.setSelection(savedIp.length());
        }
        // The trimmed text is read when the button is tapped, so every edit up to the tap counts.
        findViewById(R.id.tv_confirm).setOnClickListener(v ->
                presenter.testHead(getContext(), this, etIp.getText().toString().trim()));
    }
}
