/*
 * Static helpers that build QMUI dialogs with the app's cancel and confirm strings. The tip helper
 * shows its dialog at once and schedules its dismissal on the main looper. The confirm dialogs are
 * shown by the builder itself. The loading dialog is only built, so the caller owns both show and
 * dismiss.
 */
package com.elsania.eyehealth.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elsania.eyehealth.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * The app's QMUI reminders: a tip that shows itself and closes after a short time or on a touch
 * outside, a cancel/confirm dialog, and a loading dialog that the caller shows and dismisses.
 */
public class ReminderDialog {

    /** How long a tip stays on screen. */
    private static final long TIP_DURATION_MS = 2000;

    /**
     * Receives the dialog, already dismissed, and the action index that QMUI passes for the
     * confirm button.
     */
    public interface DialogConfirmCallback {
        void onConfirm(QMUIDialog dialog, int index);
    }

    /**
     * Shows a tip with a QMUITipDialog.Builder.ICON_TYPE_* icon and returns it.
     */
    public static QMUITipDialog getTipRemindDialog(Context context, int iconType, String msg) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(context)
                .setIconType(iconType)
                .setTipWord(msg)
                .create(true);
        // create(true) already lets Back close the tip; this also lets a tap outside close it
        // before the timer runs.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Posted on the main looper, so the dismissal runs on the UI thread whichever thread
        // called this, TIP_DURATION_MS after show. isShowing skips it when the user has already
        // closed the tip.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The screen may have been destroyed meanwhile, and the tip's window with it.
            if (dialog.isShowing() && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
                dialog.dismiss();
            }
        }, TIP_DURATION_MS);
        return dialog;
    }

    /**
     * Shows a dialog whose cancel button closes it and whose confirm button closes it and then
     * calls the callback.
     */
    public static QMUIDialog getConfirmCancelDialog(Context context, String title, String msg, DialogConfirmCallback callback) {
        // show() builds and displays the dialog, so callers get back a dialog that is already
        // visible.
        return new QMUIDialog.MessageDialogBuilder(context)
                .setTitle(title)
                .setMessage(msg)
                .addAction(context.getString(R.string.widget_cancel), (dialog, index) -> dialog.dismiss())
                .addAction(context.getString(R.string.widget_confirm), (dialog, index) -> {
                    // Dismissing first lets the callback open another dialog without both being on
                    // screen.
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onConfirm(dialog, index);
                    }
                })
                .show();
    }

    /**
     * Shows a dialog whose buttons both just close it.
     */
    public static QMUIDialog getConfirmCancelDialog(Context context, String title, String msg) {
        // Passes a null callback, which the confirm action checks for and skips.
        return getConfirmCancelDialog(context, title, msg, null);
    }

    /**
     * Builds, without showing, a dialog with a QMUITipDialog.Builder.ICON_TYPE_* icon (1 loading);
     * cancelable tells whether Back closes it.
     */
    public static QMUITipDialog getLoadingDialog(Context context, int iconType, String tip, boolean cancelable) {
        // Unlike getTipRemindDialog there is no timer here, so the caller must dismiss the dialog.
        return new QMUITipDialog.Builder(context)
                .setIconType(iconType)
                .setTipWord(tip)
                .create(cancelable);
    }
}
