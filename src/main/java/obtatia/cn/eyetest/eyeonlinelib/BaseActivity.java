/*
 * Fixes the start order of the library's screens. onCreate calls super, then initData so fields
 * are ready, then initView, which must call setContentView itself before touching any views.
 * Subclasses also get a bulk click binder and an OK/cancel alert that reports the choice through
 * DialogCallback.
 */
package obtatia.cn.eyetest.eyeonlinelib;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import obtatia.cn.eyetest.eyeonlinelib.utils.DialogCallback;

/**
 * Base of the library's screens: onCreate runs initData() then initView(); the screen sets its
 * own content view in initView().
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Taken from the runtime subclass, so each screen logs under its own simple name.
     */
    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    protected abstract void initData();

    protected abstract void initView();

    /**
     * Sets one click listener on every view given.
     */
    protected void bindOnClickLister(View.OnClickListener listener, View... views) {
        for (View view : views) {
            // One listener is shared by every view, so it has to tell them apart, e.g. by
            // view.getId().
            view.setOnClickListener(listener);
        }
    }

    /**
     * A confirm dialog: OK calls back with true, cancel with false.
     */
    protected void showAlert(String title, String msg, final DialogCallback callback) {
        // callback must be non-null, because both buttons call it. Closing the dialog with Back or
        // an outside tap calls neither button, so the callback hears nothing.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.eyeonline_ok, (dialog, which) -> callback.onDialogClicked(true))
                .setNegativeButton(R.string.eyeonline_cancel, (dialog, which) -> callback.onDialogClicked(false))
                .show();
    }
}
