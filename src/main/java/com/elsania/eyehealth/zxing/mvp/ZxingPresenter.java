/*
 * Looks up a student by scanned card number and mode through the API, then reports the outcome to
 * the IZxing view. The raw response is first mapped to read a saveType header and unwrap the body.
 * A successful body is stored in DataCenter before startNextActivity receives the saveType, while
 * failures show a tip or confirm dialog in the view's activity.
 */
package com.elsania.eyehealth.zxing.mvp;

import android.text.TextUtils;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.simple.MainContract;
import com.elsania.eyehealth.widget.ReminderDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class ZxingPresenter extends BasePresenter<MainContract.Model, IZxing> {

    /**
     * Kept between calls and overwritten only by a valid header, so a response without one reuses
     * the previous lookup's value, or 0 on the first lookup.
     */
    private int saveType;

    public ZxingPresenter(IZxing mIView) {
        super(mIView);
    }

    public void getScreeningStudentLocalInfoByCardNo(int toWhich, String cardNo) {
        mRootView.showLoading();
        Api.getApiService().getScreeningStudentLocalInfoByCardNo(cardNo, toWhich)
                .map(basicResponse -> {
                    String saveTypeString = basicResponse.headers().get("saveType");
                    // Only a non-empty, all-digit header is parsed: "3" sets 3, while "-1" or an
                    // absent header leaves the field as it was.
                    if (!TextUtils.isEmpty(saveTypeString) && TextUtils.isDigitsOnly(saveTypeString)){
                        saveType = Integer.parseInt(saveTypeString);
                    }
                    return basicResponse.body();
                })
                .compose(RxHelper.io_main())
                .as(bindLifecycle())
                .subscribe(new CommonObserver<BaseResponse<StudentEntity>>() {
                    @Override
                    protected void onError(String errorMsg) {
                        // A blank error message falls back to the generic network error text.
                        ReminderDialog.getTipRemindDialog(mRootView.getActivityContext(), QMUITipDialog.Builder.ICON_TYPE_FAIL,
                                TextUtils.isEmpty(errorMsg) ? mRootView.getActivityContext().getResources().getString(R.string.text_internet_error): errorMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<StudentEntity> studentEntityBaseResponse) {
                        LogUtils.d("getScreeningStudentLocalInfoByCardNo studentEntityBaseResponse : " + studentEntityBaseResponse);
                        // On success the student is stored in DataCenter before the view is told
                        // to open the next screen.
                        if (studentEntityBaseResponse.succeed()) {
                            DataCenter.getInstance().setStudentInfoByCardNo(studentEntityBaseResponse.data);
                            mRootView.startNextActivity(saveType);
                        } else {
                            // Result code 2 gets a confirm dialog with the reminder_screen_end
                            // text instead of a failure tip; other codes show the server message,
                            // or the network error text when it is empty.
                            if (studentEntityBaseResponse.resultCode == 2) {
                                ReminderDialog.getConfirmCancelDialog(mRootView.getActivityContext(), mRootView.getActivityContext().getResources().getString(R.string.txt_ts), mRootView.getActivityContext().getResources().getString(R.string.reminder_screen_end));
                            } else {
                                ReminderDialog.getTipRemindDialog(mRootView.getActivityContext(), QMUITipDialog.Builder.ICON_TYPE_FAIL,
                                        !TextUtils.isEmpty(studentEntityBaseResponse.message) ? studentEntityBaseResponse.message : mRootView.getActivityContext().getResources().getString(R.string.text_internet_error));
                            }
                        }
                    }
                });
    }

}
