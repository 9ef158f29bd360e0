/*
 * Single method through which a confirm dialog reports which button was pressed.
 */
package obtatia.cn.eyetest.eyeonlinelib.utils;

/**
 * Answer of a confirm dialog: true for OK, false for cancel.
 */
public interface DialogCallback {
    void onDialogClicked(boolean ok);
}
