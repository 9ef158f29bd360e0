/*
 * View callback the scan presenter uses to continue with a save type.
 */
package com.elsania.eyehealth.zxing.mvp;

import com.elsania.common.base.mvp.IView;

public interface IZxing extends IView {

    void startNextActivity(int saveType);

}
