/*
 * Callbacks the vision result screen offers its presenter after an upload: store the data locally,
 * show a message, or close.
 */
package com.elsania.eyehealth.vision;

import com.elsania.common.base.mvp.IView;

/**
 * The vision result screen, as VisionCheckResultPresenter reports an upload to it.
 */
public interface VisionCheckResultView extends IView {

    /**
     * Stores the entered vision with the student in the local database.
     */
    void saveEyesData();

    /**
     * Shows a server message that the user confirms.
     */
    void showRemind(String content);

    void finishActivity();
}
