/*
 * The constructor inflates a fixed layout and looks up its title, content frame and button, so the
 * setters work right after construction; the caller attaches its own click handling through
 * getSubmitBtn.
 */
package obtatia.cn.eyetest.eyeonlinelib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import obtatia.cn.eyetest.eyeonlinelib.R;

/**
 * A dialog with a title, a custom content view and a submit button; the caller sets what the
 * button does.
 */
public class SubmitDialog extends Dialog {
    private final TextView titleTx;
    private final FrameLayout contentFl;
    private final View submitBtn;

    public SubmitDialog(Context context) {
        super(context);
        setContentView(R.layout.eyeonline_dialog_submit);
        titleTx = findViewById(R.id.submit_title_tx);
        contentFl = findViewById(R.id.submit_content_fl);
        submitBtn = findViewById(R.id.submit_btn);
        // Set after setContentView, so the window spans the full width and its height fits the
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setTitleStr(String title) {
        titleTx.setText(title);
    }

    public void setCustomView(View view) {
        // The frame is cleared first, so it holds only one custom view.
        contentFl.removeAllViews();
        contentFl.addView(view);
    }

    public View getSubmitBtn() {
        return submitBtn;
    }
}
