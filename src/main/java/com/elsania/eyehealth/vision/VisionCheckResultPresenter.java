/*
 * Sends one eye-check record to the server and routes the view according to the reply.
 * putEyeCheckResult lays the glasses values held in DataCenter over the caller's values, turns the
 * four vision strings into Doubles, builds a VisionRequestEntity and posts it through Api. The
 * call runs on an io-to-main Rx chain that is bound to the view's lifecycle. The public isReplay
 * flag is shared between the call and its callbacks, so only one request is in flight at a time.
 */
package com.elsania.eyehealth.vision;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.entity.request.VisionRequestEntity;
import com.elsania.eyehealth.common.simple.MainContract;
import com.elsania.eyehealth.common.utils.NumberUtils;

public class VisionCheckResultPresenter extends BasePresenter<MainContract.Model, VisionCheckResultView> {

    /**
     * True when no request is pending. It is cleared on entry to putEyeCheckResult and set back in
     * both onError and onSuccess, so taps made while waiting are dropped.
     */
    public boolean isReplay = true;

    public VisionCheckResultPresenter(VisionCheckResultView view) {
        super(view);
    }

    public void putEyeCheckResult(int glassesType, String idCard, String screenMachine, String nakedVisionLeft,
                                  String nakedVisionRight, String cvaLeft, String cvaRight, String visionUnCheckReason, String visionAuditor) {
        // A second call made before the reply arrives returns here, without showing loading or
        // sending anything.
        if(!isReplay) {
            return;
        }
        VisionRequestEntity visionRequestEntity = null;
        mRootView.showLoading();
        isReplay = false;
        if(null != mRootView && mRootView instanceof VisionCheckResultActivity) {
            ((VisionCheckResultActivity)mRootView).getIntent().getIntExtra("saveType", 0);
        }

        // 获取 测试的设备类型
        String deviceType = DataCenter.getInstance().getDeviceType();
        StringUtils.isEmpty(deviceType);
        // 优先使用面板输入的戴镜视力
        // Each eye takes the panel's value when the panel holds one for it, else keeps the caller's.
        if (!TextUtils.isEmpty(DataCenter.getInstance().getGlassLeft())) {
            cvaLeft = DataCenter.getInstance().getGlassLeft();
        }
        if (!TextUtils.isEmpty(DataCenter.getInstance().getGlassRight())) {
            cvaRight = DataCenter.getInstance().getGlassRight();
        }

        Double cvaLeftVal = null;
        Double cvaRightVal = null;

        Double nakedVisionRightVal = null;
        Double nakedVisionLeftVal = null;
        // Any string NumberUtils does not accept leaves its Double null, so that field is sent
        // empty; a numeric "4.8", for example, becomes 4.8.
        if(NumberUtils.isNumeric(cvaLeft))
            cvaLeftVal = Double.valueOf(cvaLeft);
        if(NumberUtils.isNumeric(cvaRight))
            cvaRightVal = Double.valueOf(cvaRight);

        if(NumberUtils.isNumeric(nakedVisionLeft))
            nakedVisionLeftVal = Double.valueOf(nakedVisionLeft);
        if(NumberUtils.isNumeric(nakedVisionRight))
            nakedVisionRightVal = Double.valueOf(nakedVisionRight);

        visionRequestEntity = new VisionRequestEntity();
        visionRequestEntity.setCvaLeft(cvaLeftVal)
                .setCvaRight(cvaRightVal)
                .setGlassesType(glassesType)
                .setIdCard(idCard)
                .setNakedVisionLeft(nakedVisionLeftVal)
                .setNakedVisionRight(nakedVisionRightVal)
                .setVisionAuditor(visionAuditor)
                .save();
        LogUtils.d("putEyeCheckResult VisionRequestEntity : " + visionRequestEntity);
        Api.getApiService().avivaVision(visionRequestEntity)
                .compose(RxHelper.io_main())
                .as(bindLifecycle())
                .subscribe(new CommonObserver<BaseResponse>() {
                    @Override
                    protected void onError(String errorMsg) {
                        // Re-arms the guard so the user can retry after a network failure. The
                        // message shown is the generic internet-error text, not the server's.
                        isReplay = true;
                        mRootView.hideLoading();
                        mRootView.showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error));
                    }

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        isReplay = true;
                        mRootView.hideLoading();
                        // The server's message is toasted for every reply, whatever its result
                        // code.
                        ToastUtils.showToast(response.message);
                        if(response.succeed()) {
                            // 成功
                            mRootView.saveEyesData();
                            mRootView.finishActivity();
                        } else if(response.resultCode == 4) {
                            mRootView.saveEyesData();
                            mRootView.showRemind(response.message);
                        } else if(response.resultCode == 10) {
                            mRootView.showRemind(response.message);
                            mRootView.finishActivity();
                        }
                    }
                });
    }
}
