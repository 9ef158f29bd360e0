/*
 * Collects refraction readings from several screening instruments, shows them on the diopter
 * screen and submits them to the server. Readings arrive by four routes. A Bluetooth socket sends
 * hex chunks that pile up until the stream ends and are then parsed in one RM800-format pass. A
 * TCP stream is parsed as Welch VS-100 text, another TCP listener hands over an already-parsed
 * bean, and BLE characteristic text is debounced through a Handler before Nidek parsing, which
 * also yields curvature values. Parsed results reach the view through setMultiGroupData or
 * setSingleGroupData, and saving turns the view's text fields into nullable Doubles before posting
 * one of two request types, with the isReply flag marking an upload still waiting for its reply.
 */
package com.elsania.eyehealth.diopter.mvp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.TimeUtils;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.Utils;
import com.elsania.device.analysize.entity.CurvatureEntity;
import com.elsania.device.analysize.entity.CurvatureModel;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.EyeResultEntity;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;
import com.elsania.device.analysize.util.ParseMachineUtils;
import com.elsania.device.analysize.util.ParseNidekData;
import com.elsania.device.analysize.util.ParseRefractorData;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.ble.entitiy.ServiceOperatEntity;
import com.elsania.device.db.models.EyeModel;
import com.elsania.device.db.models.EyeSeModel;
import com.elsania.device.db.models.StudentModel;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.entity.DiopterEntity;
import com.elsania.eyehealth.common.entity.request.DiopterRequestEntity;
import com.elsania.eyehealth.common.entity.request.MydriasisDiopterRequestEntity;
import com.elsania.eyehealth.common.simple.MainContract;
import com.elsania.eyehealth.common.utils.NumberUtils;
import com.elsania.eyehealth.diopter.DiopterScreenActivity;
import com.elsania.eyehealth.widget.ReminderDialog;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.koushikdutta.async.ByteBufferList;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements five listener interfaces so BleCenter and TCPCenter can call back into it; the
 * device-data callbacks that update the view post that work with runOnUiThread before touching it.
 */
public class DiopterScreenPresenter
        extends BasePresenter<MainContract.Model, IDiopterScreen> implements BleCenter.BleSocketNotifyListener
        , TCPCenter.SocketResultListener, TCPCenter.TcpSocketHeartBeatCloseListener
        , TCPCenter.SuoweiDataReceiveListener, BleCenter.BleNotifyListener {


    //接收 hex 数据
    private StringBuffer bodyBuffer = new StringBuffer();
    /**
     * Hex text of the Bluetooth socket stream; it grows with each onSocketNotifyDataChange chunk
     * and is replaced after onSocketNotifyEnd parses it, so each reading starts from an empty
     * buffer.
     */
    private StringBuffer hexBuffer = new StringBuffer();
    /**
     * Hex text received over TCP; filled by onMessageReceive, read twice by onSocketEnd (once to
     * parse, once for the "-cyl" check) and replaced only after both reads.
     */
    StringBuffer weilunHexBuffer  = new StringBuffer();


    /**
     * True while no upload is waiting for a reply. uploadDiopter and saveEyeTestVisualResult set
     * it to false before sending. The callbacks, the short-model path and the exception path set
     * it back, and the list overload of saveVisualResult and saveEyeTestVisualResult return early
     * while it is false.
     */
    private boolean isReply = true;


    public String getDiopterAuditor() {
        return diopterAuditor;
    }

    public void setDiopterAuditor(String diopterAuditor) {
        this.diopterAuditor = diopterAuditor;
    }

    /**
     * Optometrist name set by the screen; uploadDiopter copies it into whichever request it
     * builds, as mydriasisAuditor or dioptricAuditor.
     */
    private String diopterAuditor;//验光师


    /**
     * Registers this presenter with the BleCenter and TCPCenter singletons for all its callbacks.
     * It also creates the Handler that onCharacteristicChanged uses to debounce Nidek data, and
     * onDestroy later removes the TCP listeners and pending messages.
     */
    public DiopterScreenPresenter(IDiopterScreen view) {
        super(view);
        BleCenter.getInstance().setBleSocketNotifyListener(this);
        BleCenter.getInstance().setBleNotifyListener(this);

        TCPCenter.getInstance().setSocketResultListener(this);
        TCPCenter.getInstance().setTcpSocketHeartBeatCloseListener(this);
        TCPCenter.getInstance().setSuoweiDataReceiveListener(this);

        handler = new NoLeakHandler(this);
        LogUtils.d("DiopterScreenPresenter handler : " + handler);
    }


    //ble socket 通知 ble Service  消息执行 operat  接受数据
    public void notifyBleDeviceBySocket(int delay) {
        LogUtils.d("notifyBySocket notifyBleDeviceBySocket ");
        // Hands the given delay and the currently connected BLE device to the BLE service as an
        // RxBus event.
        RxBus.get().sendEvent(new ServiceOperatEntity(delay
                , 1
                , BleCenter.getInstance().getConnectedBleDevice()));
    }


    @Override
    public void onSocketNotifyDataChange(String bodyString, String hex, byte[] data, int len) {
        LogUtils.d("onSocketNotifyDataChange notifyBySocket bodyString : " + bodyString);
        LogUtils.d("onSocketNotifyDataChange notifyBySocket hexString : " + hex);

        // Chunks are only appended here; parsing waits for onSocketNotifyEnd, so a reading split
        // over several packets is parsed as one string.
        bodyBuffer.append(bodyString);
        hexBuffer.append(hex);
    }


    @Override
    public void onSocketNotifyClose(Exception e) {
        LogUtils.d("Exception e : " + e);
    }

    /**
     * Shows the failure tip only when DataCenter reports the Bluetooth socket as the active
     * connection.
     */
    private void remindBleSocketClose() {
        if (DataCenter.getInstance().isConnectByBleSocket()) {
            ReminderDialog.getTipRemindDialog(mRootView.getActivityContext(), QMUITipDialog.Builder.ICON_TYPE_FAIL,
                    mRootView.getActivityContext().getResources().getString(R.string.reminder_connect_close));
        }
    }


    @Override
    public void onSocketNotifyConnected(BluetoothSocket socket) {
        LogUtils.d("onSocketNotifyConnected socket : " + socket);
        // Only logs the remote device's name and address; connecting changes no state here.
        BluetoothDevice dev = socket.getRemoteDevice();
        LogUtils.d("onSocketNotifyConnected remote name : \n" + dev.getName() + "\n address : \n" + dev.getAddress());
    }


    @Override
    public void onSocketNotifyEnd() {
        // Parsing and the view updates run on the UI thread because setMultiGroupData calls the
        // view directly.
        mRootView.getActivityContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("onSocketNotifyEnd hexBuffer : " + hexBuffer.toString());
                // Records the Topcon machine string as current; the list overload of
                // saveVisualResult and uploadAllDiopterData read it back from DataCenter.
                DataCenter.getInstance().setCurrentScreenMachine(mRootView.getActivityContext().
                        getResources().getString(R.string.machine_topcon));

                EyeResultEntity eyeResultEntity = ParseMachineUtils.getRM800FormatData(hexBuffer.toString());
                LogUtils.d("rm800FormatData : " + eyeResultEntity);
                setMultiGroupData(eyeResultEntity);
                // Reset after parsing so the next reading does not append to this one.
                hexBuffer = new StringBuffer();
            }
        });
    }


    /**
     * 设置象限数据
     **/
    public void setMultiGroupData(EyeResultEntity eyeResultEntity) {
        // With null input or no view, nothing changes and the stored eyeResultEntity keeps its
        // previous reading.
        if (eyeResultEntity == null || mRootView == null) {
            return;
        }
        // Kept so uploadAllDiopterData can send every group of the last reading.
        this.eyeResultEntity = eyeResultEntity;
        if (eyeResultEntity.getOlEyesList() != null) {
            mRootView.setValueForLeftList(eyeResultEntity.getOlEyesList());
        }
        if (eyeResultEntity.getOrEyesList() != null) {
            mRootView.setValueForRightList(eyeResultEntity.getOrEyesList());
        }
        // In normal mode the averaged values, both spherical equivalents and PD are shown. In
        // eye-test mode only the right SE slot is filled, falling back to the left SE when the
        // right one is empty; e.g. orEar null and olEar "-1.25" shows "-1.25".
        if (!mRootView.isEyeTest()) {
            mRootView.setValueForOal(eyeResultEntity.getOalEyes());
            mRootView.setValueForOar(eyeResultEntity.getOarEyes());
            mRootView.setRightSe(eyeResultEntity.getOrEar());
            mRootView.setLeftSe(eyeResultEntity.getOlEar());
            mRootView.setPd(eyeResultEntity.getPd());
        } else {
            String or = eyeResultEntity.getOrEar();
            mRootView.setRightSe(TextUtils.isEmpty(or) ? eyeResultEntity.getOlEar() : or);
        }
    }


    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Drops any pending Nidek parse so the handler does not call into a destroyed view after
        // the 100 ms delay.
        handler.removeMessages(MSG_DELAY);
        TCPCenter.getInstance().removeSocketResultListener(this);
        TCPCenter.getInstance().removeTcpSocketHeartBeatCloseListener();
        TCPCenter.getInstance().setSuoweiDataReceiveListener(null);
    }


    @Override
    public void onMessageReceive(ByteBufferList byteBufferList) {
        // Each TCP chunk's bytes are appended as formatted hex; nothing is parsed until
        // onSocketEnd.
        weilunHexBuffer.append(HexUtil.formatHexString(byteBufferList.getAllByteArray()));
        LogUtils.d("tcpserver onMessageReceive : " + HexUtil.formatHexString(byteBufferList.getAllByteArray()));
    }


    @Override
    public void onSocketEnd() {

        // Parses weilunHexBuffer on the calling thread before posting. The posted runnable then reads
        // the same buffer again for the "-cyl" check and clears it afterwards. Moving the reset
        // earlier would leave the check with an empty string.
        EyeResultBean eyeResultBean = getWelchVS100Data();
        mRootView.getActivityContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isMinusCyl = false;
                String resultText = ParseMachineUtils.hexStringToString(weilunHexBuffer.toString());
                // The decoded text is matched in lower case, so "-CYL" or "-Cyl" also sets the
                // flag; the view gets the flag before setSingleGroupData fills in the values.
                if (resultText.toLowerCase().contains("-cyl".toLowerCase())) {
                    isMinusCyl = true;
                }
                LogUtils.d("isMinusCyl : " + isMinusCyl + " string :  " + ParseMachineUtils.hexStringToString(weilunHexBuffer.toString()));

                mRootView.setIsMinusCyl(isMinusCyl);
                setSingleGroupData(eyeResultBean);
                // Cleared last, after both reads of the buffer, so the next transmission starts
                // empty.
                weilunHexBuffer = new StringBuffer();
            }
        });

    }


    /**
     * Shows one reading whose eyes come as maps keyed by measurement index. Only entry 0 of each
     * map is checked for a failed analysis; its message is collected, right eye first, then a
     * newline, then the left eye, and shown once after all values are set. Any exception while
     * filling the view replaces that with the data-format error text. Null input does nothing.
     */
    public void setSingleGroupData(EyeResultBean eyeResultBean) {
        if (eyeResultBean == null) {
            return;
        }
        Map<Integer, OlEyes> olEyesMap = eyeResultBean.getOlEyesMap();
        Map<Integer, OrEyes> orEyesMap = eyeResultBean.getOrEyesMap();
        String msg = "";
        LogUtils.d("setSingleGroupData eyeResultBean : " + eyeResultBean);
        try {
            if (orEyesMap != null) {
                OrEyes orEyes = orEyesMap.get(0);
                if (orEyes != null) {
                    if (!orEyes.isAnalysisSuccess()) {
                        msg += orEyes.getAnalysisMessage();
                        // The newline is added only after a non-empty right-eye message, so a
                        // left-only failure has no leading blank line.
                        if (!TextUtils.isEmpty(msg)) {
                            msg += "\n";
                        }
                    }
                }
                Set<Map.Entry<Integer, OrEyes>> entries = orEyesMap.entrySet();
                mRootView.setValueForRight(entries, false);
                LogUtils.d("setSingleGroupData orEyesMap.entrySet() : " + entries);
            }
            if (olEyesMap != null) {
                mRootView.setValueForLeft(olEyesMap.entrySet(), false);
                LogUtils.d("setSingleGroupData olEyesMap.entrySet() : " + olEyesMap.entrySet());
                OlEyes olEyes = olEyesMap.get(0);
                if (olEyes != null) {
                    if (!olEyes.isAnalysisSuccess()) {
                        msg += olEyes.getAnalysisMessage();
                    }
                }
            }
            mRootView.setRightSe(eyeResultBean.getOrEar());
            mRootView.setLeftSe(eyeResultBean.getOlEal());
            mRootView.setPd(eyeResultBean.getPd());
            // Called even when msg is empty, i.e. both analyses succeeded or neither map has an
            // entry 0.
            mRootView.showMessage(msg);
        } catch (Exception e) {
            if (mRootView != null)
                mRootView.showMessage(mRootView.
                        getActivityContext().getResources().getString(R.string.text_data_format_error));
            LogUtils.d("setSingleGroupData Exception : " + e);
        }
    }


    /**
     * 维伦 VS-100
     */
    private EyeResultBean getWelchVS100Data() {

        // Records the weilun machine string as current even when the buffer is empty. An empty
        // buffer returns null, which setSingleGroupData ignores; otherwise the hex is decoded to
        // text and handed to parseWelchVS100Data.
        DataCenter.getInstance().setCurrentScreenMachine(mRootView.
                getActivityContext().getResources().getString(R.string.machine_weilun));

        LogUtils.d("tcpserver onSocketEnd : " + weilunHexBuffer.toString());
        if (TextUtils.isEmpty(weilunHexBuffer.toString())) {
            return null;
        }
        ParseRefractorData data = new ParseRefractorData();
        String result = ParseRefractorData.hexStringToString(weilunHexBuffer.toString());
        return data.parseWelchVS100Data(result);
    }


    /**
     * Parses nine text fields, making each numeric one a Double and each other one null, and
     * uploads if at least one parsed. E.g. only rightDsText "-2.50" numeric gives rightDs -2.5
     * with the rest null and the upload proceeds. All non-numeric shows the check-data tip and
     * sends nothing.
     */
    public void saveVisualResult(String pdText, String idCard, int saveMethod, String leftAxisText, String leftDcText, String leftDsText
            , String leftSeText, String rightAxisText, String rightDcText, String rightDsText, String rightSeText, String currentMachine, boolean isRechecked) {


        // Turns true once any field parses; one numeric field is enough to upload.
        boolean isHaveData = false;
        LogUtils.d("NumberUtils.isNumeric(oneLeftDc) : " + NumberUtils.isNumeric(leftDcText));

        // Unparsable fields become null rather than 0, so an empty field stays distinct from a
        // real 0.00 reading.
        Double leftAxis;
        if (NumberUtils.isNumeric(leftAxisText)) {
            isHaveData = true;
            leftAxis = Double.valueOf(leftAxisText);
        } else {
            leftAxis = null;
        }

        Double leftDc;
        if (NumberUtils.isNumeric(leftDcText)) {
            isHaveData = true;
            leftDc = Double.valueOf(leftDcText);
        } else {
            leftDc = null;
        }

        Double leftDs;
        if (NumberUtils.isNumeric(leftDsText)) {
            isHaveData = true;
            leftDs = Double.valueOf(leftDsText);
        } else {
            leftDs = null;
        }

        Double leftSe;
        if (NumberUtils.isNumeric(leftSeText)) {
            isHaveData = true;
            leftSe = Double.valueOf(leftSeText);
        } else {
            leftSe = null;
        }

        Double rightAxis;
        if (NumberUtils.isNumeric(rightAxisText)) {
            isHaveData = true;
            rightAxis = Double.valueOf(rightAxisText);
        } else {
            rightAxis = null;
        }

        Double rightDc;
        if (NumberUtils.isNumeric(rightDcText)) {
            isHaveData = true;
            rightDc = Double.valueOf(rightDcText);
        } else {
            rightDc = null;
        }

        Double rightDs;
        if (NumberUtils.isNumeric(rightDsText)) {
            isHaveData = true;
            rightDs = Double.valueOf(rightDsText);
        } else {
            rightDs = null;
        }

        Double rightSe;
        if (NumberUtils.isNumeric(rightSeText)) {
            isHaveData = true;
            rightSe = Double.valueOf(rightSeText);
        } else {
            rightSe = null;
        }

        Double pd;
        if (NumberUtils.isNumeric(pdText)) {
            isHaveData = true;
            pd = Double.valueOf(pdText);
        } else {
            pd = null;
        }

        if(!isHaveData){
            ReminderDialog.getTipRemindDialog(mRootView.getActivityContext(), QMUITipDialog.Builder.ICON_TYPE_FAIL,
                    Utils.getApp().getResources().getString(R.string.remind_please_check_data));
            return;
        }

        // Loading is shown here; uploadDiopter hides it on each of its paths.
        mRootView.showLoading();
        uploadDiopter(idCard, saveMethod, currentMachine, leftAxis, leftDc, leftDs, leftSe, rightAxis, rightDc, rightDs, rightSe, pd);
    }


    /**
     * Builds and sends one request. DataCenter's review flag picks either the mydriasis recheck
     * request or the regular one, and both carry the same eye values, PD and auditor. Nidek
     * curvature is added when a curvature reading exists and the view's own isDiopterReview is
     * false. The entity's save() runs before the request is subscribed, so it runs whatever the
     * network outcome.
     */
    private void uploadDiopter(String idCard, int saveMethod, String currentMachine, Double leftAxis, Double leftDc, Double leftDs, Double leftSe, Double rightAxis, Double rightDc, Double rightDs, Double rightSe, Double pd) {
        try {

            // Marks an upload in flight; the callbacks, the short-model path and the catch block
            // each set it back to true.
            isReply = false;
            if (mRootView != null && mRootView instanceof DiopterScreenActivity) {
                ((DiopterScreenActivity) mRootView).getIntent().getIntExtra("saveType", 0);
            }

            Observable<BaseResponse> observable;
            if (DataCenter.getInstance().isDiopterReview()) {
                mydriasisDiopterRequestEntity = new MydriasisDiopterRequestEntity();
                mydriasisDiopterRequestEntity.setIdCard(idCard).setMydriasisAuditor(diopterAuditor)
                        .setMydriasisLeftAxis(leftAxis).setMydriasisLeftDc(leftDc)
                        .setMydriasisLeftDs(leftDs).setMydriasisLeftSe(leftSe)
                        .setMydriasisRightAxis(rightAxis).setMydriasisRightDc(rightDc)
                        .setMydriasisRightDs(rightDs).setMydriasisRightSe(rightSe)
                        .setMydriasisPd(pd);

                if (curvatureModel != null && !mRootView.isDiopterReview()) {
                    CurvatureEntity curvatureEntityLeft = curvatureModel.getCurvatureEntityLeft();
                    CurvatureEntity curvatureEntityRight = curvatureModel.getCurvatureEntityRight();
                    // Curvature fields map by suffix: getD, getDeg and getMm fill the ...1 fields
                    // and getD1, getDeg1 and getMm1 fill the ...2 fields, e.g. getD goes to
                    // LeftCurvatureD1 and getD1 to LeftCurvatureD2, and the same holds for the
                    // right eye.
                    mydriasisDiopterRequestEntity.setLeftCurvatureD1(curvatureEntityLeft.getD()).setLeftCurvatureD2(curvatureEntityLeft.getD1())
                            .setLeftCurvatureDeg1(curvatureEntityLeft.getDeg()).setLeftCurvatureDeg2(curvatureEntityLeft.getDeg1())
                            .setLeftCurvatureMm1(curvatureEntityLeft.getMm()).setLeftCurvatureMm2(curvatureEntityLeft.getMm1())
                            .setRightCurvatureD1(curvatureEntityRight.getD()).setRightCurvatureD2(curvatureEntityRight.getD1())
                            .setRightCurvatureMm1(curvatureEntityRight.getMm()).setRightCurvatureMm2(curvatureEntityRight.getMm1())
                            .setRightCurvatureDeg1(curvatureEntityRight.getDeg()).setRightCurvatureDeg2(curvatureEntityRight.getDeg1());
                }
                mydriasisDiopterRequestEntity.save();
                LogUtils.d("mydriasisDiopterRequestEntity : " + mydriasisDiopterRequestEntity);
                observable = Api.getApiService().diopterMydriasisRecheck(mydriasisDiopterRequestEntity);
            } else {
                diopterRequestEntity = new DiopterRequestEntity();
                diopterRequestEntity.setIdCard(idCard);
                diopterRequestEntity.setOneLeftAxis(leftAxis);
                diopterRequestEntity.setOneLeftDc(leftDc);
                diopterRequestEntity.setOneLeftDs(leftDs);
                diopterRequestEntity.setOneLeftSe(leftSe);
                diopterRequestEntity.setOneRightAxis(rightAxis);
                diopterRequestEntity.setOneRightDc(rightDc);
                diopterRequestEntity.setOneRightDs(rightDs);
                diopterRequestEntity.setOneRightSe(rightSe);
                diopterRequestEntity.setPupillaryDistance(pd);
                diopterRequestEntity.setDioptricAuditor(diopterAuditor);
                LogUtils.d("diopterRequestEntity curvatureModel : " + curvatureModel);
                if (curvatureModel != null && !mRootView.isDiopterReview()) {
                    CurvatureEntity curvatureEntityLeft = curvatureModel.getCurvatureEntityLeft();
                    CurvatureEntity curvatureEntityRight = curvatureModel.getCurvatureEntityRight();
                    // Same curvature mapping as the mydriasis branch, applied to the regular
                    // request.
                    diopterRequestEntity.setLeftCurvatureD1(curvatureEntityLeft.getD()).setLeftCurvatureD2(curvatureEntityLeft.getD1())
                            .setLeftCurvatureDeg1(curvatureEntityLeft.getDeg()).setLeftCurvatureDeg2(curvatureEntityLeft.getDeg1())
                            .setLeftCurvatureMm1(curvatureEntityLeft.getMm()).setLeftCurvatureMm2(curvatureEntityLeft.getMm1())
                            .setRightCurvatureD1(curvatureEntityRight.getD()).setRightCurvatureD2(curvatureEntityRight.getD1())
                            .setRightCurvatureMm1(curvatureEntityRight.getMm()).setRightCurvatureMm2(curvatureEntityRight.getMm1())
                            .setRightCurvatureDeg1(curvatureEntityRight.getDeg()).setRightCurvatureDeg2(curvatureEntityRight.getDeg1());
                }
                diopterRequestEntity.save();
                LogUtils.d("diopterRequestEntity : " + diopterRequestEntity);
                observable = Api.getApiService().diopterRecheck(diopterRequestEntity);
            }
            // The subscription is bound to the presenter's lifecycle; both callbacks restore
            // isReply and hide loading before reporting.
            observable.compose(RxHelper.io_main()).as(bindLifecycle()).subscribe(new CommonObserver<BaseResponse>() {
                @Override
                protected void onError(String errorMsg) {
                    isReply = true;
                    mRootView.showMessage(mRootView.getActivityContext().getResources().getString(R.string.text_internet_error));//提交失败
                    mRootView.hideLoading();
                }

                @Override
                protected void onSuccess(BaseResponse baseResponse) {
                    isReply = true;
                    mRootView.hideLoading();
                    LogUtils.d("onSuccess baseResponse.message : " + baseResponse.message);
                    mRootView.showMessage(baseResponse.message);
                    if (baseResponse.succeed()) {

                        mRootView.saveDiopterData();

                    } else {
                        // A failed response with resultCode 4 also passes the server's message to
                        // remindWillCheck3Times; other failures only show the message.
                        if (baseResponse.resultCode == 4) {
                            mRootView.remindWillCheck3Times(baseResponse.message);
                        }
                    }
                }

            });
            // In short model the screen does not wait: isReply is reset and loading hidden right
            // after subscribing, while the callbacks still run later. Otherwise the method returns
            // here and the callbacks do the reset.
            if (!(mRootView != null && mRootView.isShortModel())) {
                return;
            }

            isReply = true;
            mRootView.hideLoading();
        } catch (Exception e) {
            isReply = true;
            mRootView.hideLoading();
            LogUtils.d("uploadDiopter Exception e : " +e);
        }
    }


    /**
     * Entry point from a list of readings. It is ignored while an upload is pending, and an empty
     * list, a null SE model or a null last element shows the parameter-error message. Otherwise
     * the last EyeModel, the SE/PD model and DataCenter's current machine go to the text overload.
     */
    public void saveVisualResult(String idCard, int saveMethod, List<EyeModel> eyeModels, EyeSeModel eyeSeModel, boolean isRechecked) {
        if (!isReply) {
            return;
        }
        if (eyeModels.isEmpty() || eyeSeModel == null) {
            mRootView.showMessage(mRootView.getActivityContext().getResources().getString(R.string.reminder_param_error));
            return;
        }
        // The newest reading is the last element; e.g. with three models only index 2 is sent.
        EyeModel eyeModel = eyeModels.get(eyeModels.size() - 1);
        if (eyeModel == null) {
            mRootView.showMessage(mRootView.getActivityContext().getResources().getString(R.string.reminder_param_error));
            return;
        }
        String currentMachine = DataCenter.getInstance().getCurrentScreenMachine();
        saveVisualResult(eyeSeModel.getPd(), idCard, saveMethod, eyeModel.getL_a(), eyeModel.getL_c(), eyeModel.getL_s(),
                eyeSeModel.getL_se(), eyeModel.getR_a(), eyeModel.getR_c(), eyeModel.getR_s(), eyeSeModel.getR_se(),
                currentMachine, isRechecked);


    }


    /**
     * tcp 工具 连接关闭 监听
     **/
    public void remindTcpConnectClose() {
        LogUtils.d("DataCenter.getInstance().isConnectByTcpSocket() : " + DataCenter.getInstance().isConnectByTcpSocket());
        // Acts only when the active connection is TCP. The previous tip dialog is dismissed first,
        // so repeated heartbeat failures leave a single dialog on screen.
        if (DataCenter.getInstance().isConnectByTcpSocket()) {
            if (mTipRemindDialog != null) {
                mTipRemindDialog.dismiss();
            }
            mTipRemindDialog = ReminderDialog.getTipRemindDialog(mRootView.getActivityContext(), QMUITipDialog.Builder.ICON_TYPE_FAIL,
                    mRootView.getActivityContext().getResources().getString(R.string.reminder_connect_close));
        }
    }


    @Override
    public void onHeartBeatClose() {
        // The TCP heartbeat reported the connection closed.
        remindTcpConnectClose();
    }


    @Override
    public void onSocketClose() {

    }

    @Override
    public void onSuoweiDataReceived(final EyeResultBean eyeResultBean) {
        LogUtils.d("onSuoweiDataReceived eyeResultBean : " + eyeResultBean);


        // The bean arrives already parsed; only the view update is posted to the UI thread.
        mRootView.getActivityContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setSingleGroupData(eyeResultBean);

            }
        });


    }


    /**
     * Accumulates Nidek BLE notification text. It is created by onNotifySuccess or nidekTest and
     * replaced only in onNotifySuccess, so each debounced parse sees all text since the last
     * successful notify setup.
     */
    private StringBuffer nidekResult;
    /**
     * What code of the debounced Nidek parse message; onCharacteristicChanged removes it before
     * reposting and onDestroy removes it for good.
     */
    public static final int MSG_DELAY = 1;
    private Handler handler;

    public void notifyBleDeviceByGatt() {
        // Same RxBus hand-off as notifyBleDeviceBySocket, with zero delay and a different second
        // argument.
        RxBus.get().sendEvent(new ServiceOperatEntity(0
                , 6, BleCenter.getInstance().getConnectedBleDevice()));        //notify ble service  接收数据
    }


    /**
     * Holds the presenter only through a WeakReference, so a queued parse message does not keep a
     * finished presenter alive; if it has been collected, the message is dropped.
     */
    public static class NoLeakHandler extends Handler {
        private WeakReference<DiopterScreenPresenter> mPresenter;

        public NoLeakHandler(DiopterScreenPresenter presenter) {
            mPresenter = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DiopterScreenPresenter diopterScreenPresenter = mPresenter.get();
            if (diopterScreenPresenter != null) {
                // The string is a snapshot of nidekResult taken when the message was sent. It is
                // parsed twice: once for the refraction groups shown via setMultiGroupData and
                // once for curvature, which uploadDiopter later attaches.
                String result = (String) msg.obj;
                diopterScreenPresenter.setMultiGroupData(ParseMachineUtils.getNidekAllDatas(result));
                LogUtils.d("handleMessage result : " + result);
                // Overwrites any curvature kept from an earlier reading.
                diopterScreenPresenter.curvatureModel = ParseNidekData.parseNidekCurvature(result);
                LogUtils.d("diopterScreenPresenter.curvatureModel : " + diopterScreenPresenter.curvatureModel);
            }

        }
    }


    @Override
    public void onNotifySuccess() {
        // A fresh buffer for each successful notify subscription; onCharacteristicChanged appends
        // to it.
        nidekResult = new StringBuffer();
    }

    @Override
    public void onNotifyFailure(BleException exception) {

    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        // The bytes are decoded with the platform default charset before appending.
        nidekResult.append(new String(data));
        LogUtils.d("onCharacteristicChanged all nidekResult : " + nidekResult.toString());
        // parse only after no new data has arrived for 100 ms
        handler.removeMessages(MSG_DELAY);
        // Example: chunks at 0, 40 and 90 ms give one parse at about 190 ms on the full text. A
        // gap over 100 ms parses the partial text, and the later chunk then triggers another parse
        // of the grown buffer.
        Message message = handler.obtainMessage(MSG_DELAY);
        message.obj = nidekResult.toString();
        handler.sendMessageDelayed(message, 100);
    }


    /**
     * Last Nidek curvature, set by NoLeakHandler; until one arrives, uploads carry no curvature
     * fields.
     */
    private CurvatureModel curvatureModel;
    private int uploadTimes;
    /**
     * Both request entities are rebuilt on each uploadDiopter call; only the one for the chosen
     * branch is replaced.
     */
    private DiopterRequestEntity diopterRequestEntity;
    private MydriasisDiopterRequestEntity mydriasisDiopterRequestEntity;
    private QMUITipDialog mTipRemindDialog;
    /**
     * Last reading passed to setMultiGroupData; uploadAllDiopterData sends nothing while it is
     * null.
     */
    private EyeResultEntity eyeResultEntity;


    /**
     * Sends the whole last multi-group reading as a DiopterEntity. It holds up to three groups per
     * eye plus averages, SEs and PD, the current student from DataCenter, the current time,
     * unCheckReason and device info; the response is ignored.
     */
    private void uploadAllDiopterData() {
        LogUtils.d("uploadAllDiopterData eyeResultEntity : " + eyeResultEntity);
        if (eyeResultEntity == null) {
            return;
        }
        DiopterEntity diopterEntity = new DiopterEntity();
        List<OlEyes> olEyesList = eyeResultEntity.getOlEyesList();
        List<OrEyes> orEyesList = eyeResultEntity.getOrEyesList();
        // Averages are written twice: setLeftData and setRightData take them from list element 3,
        // then setAvgLeft and setAvgRight overwrite them with getOalEyes and getOarEyes when those
        // are non-null.
        setLeftData(diopterEntity, olEyesList);
        setRightData(diopterEntity, orEyesList);

        diopterEntity.setPd(ParseMachineUtils.getDoubleValue(eyeResultEntity.getPd()));


        StudentModel currentStudentModel = DataCenter.getInstance().getCurrentStudentModel();
        if (currentStudentModel != null) {
            diopterEntity.setPlanCode(currentStudentModel.getPlanCode());
            diopterEntity.setStudentCard(currentStudentModel.getIdCard());
        }
        diopterEntity.setExamDate(TimeUtils.millis2String(System.currentTimeMillis()));
        diopterEntity.setSchoolId(123456);
        diopterEntity.setRefractReason(unCheckReason);
        diopterEntity.setDeviceNo(DataCenter.getInstance().getDeviceType());

        diopterEntity.setLeftSe(ParseMachineUtils.getDoubleValue(eyeResultEntity.getOlEar()));
        diopterEntity.setRightSe(ParseMachineUtils.getDoubleValue(eyeResultEntity.getOrEar()));


        setAvgLeft(diopterEntity, eyeResultEntity.getOalEyes());
        setAvgRight(diopterEntity, eyeResultEntity.getOarEyes());

        diopterEntity.setDeviceName(DataCenter.getInstance().getCurrentScreenMachine());
        Api.getApiService().dioptricData(diopterEntity).compose(RxHelper.io_main())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {

                    }
                });
    }

    /**
     * Maps list positions to fields: 0 to One, 1 to Two, 2 to Three, 3 to the averages. Null
     * entries and positions above 3 are skipped, so a five-element list fills all four slots and
     * ignores index 4. Returns the same entity it was given.
     */
    private DiopterEntity setLeftData(DiopterEntity diopterEntity, List<OlEyes> olEyesList) {
        for (int position = 0; position < olEyesList.size(); position++) {
            OlEyes olEyes = olEyesList.get(position);
            if (olEyes != null) {
                switch (position) {
                    case 0:
                        diopterEntity.setOneLeftAxis(ParseMachineUtils.getDoubleValue(olEyes.getOl_a()));
                        diopterEntity.setOneLeftDc(ParseMachineUtils.getDoubleValue(olEyes.getOl_c()));
                        diopterEntity.setOneLeftDs(ParseMachineUtils.getDoubleValue(olEyes.getOl_s()));
                        break;
                    case 1:
                        diopterEntity.setTwoLeftAxis(ParseMachineUtils.getDoubleValue(olEyes.getOl_a()));
                        diopterEntity.setTwoLeftDc(ParseMachineUtils.getDoubleValue(olEyes.getOl_c()));
                        diopterEntity.setTwoLeftDs(ParseMachineUtils.getDoubleValue(olEyes.getOl_s()));
                        break;
                    case 2:
                        diopterEntity.setThreeLeftAxis(ParseMachineUtils.getDoubleValue(olEyes.getOl_a()));
                        diopterEntity.setThreeLeftDc(ParseMachineUtils.getDoubleValue(olEyes.getOl_c()));
                        diopterEntity.setThreeLeftDs(ParseMachineUtils.getDoubleValue(olEyes.getOl_s()));
                        break;
                    case 3:
                        setAvgLeft(diopterEntity, olEyes);
                        break;
                }
            }
        }
        return diopterEntity;
    }

    /**
     * A null group leaves the average fields untouched.
     */
    private void setAvgLeft(DiopterEntity diopterEntity, OlEyes olEyes) {
        if (olEyes != null) {
            diopterEntity.setAvgLeftAxis(ParseMachineUtils.getDoubleValue(olEyes.getOl_a()));
            diopterEntity.setAvgLeftDc(ParseMachineUtils.getDoubleValue(olEyes.getOl_c()));
            diopterEntity.setAvgLeftDs(ParseMachineUtils.getDoubleValue(olEyes.getOl_s()));
        }
    }

    /**
     * Same position mapping as setLeftData, for the right eye.
     */
    private DiopterEntity setRightData(DiopterEntity diopterEntity, List<OrEyes> orEyesList) {
        for (int position = 0; position < orEyesList.size(); position++) {
            OrEyes orEyes = orEyesList.get(position);
            if (orEyes != null) {
                switch (position) {
                    case 0:
                        diopterEntity.setOneRightAxis(ParseMachineUtils.getDoubleValue(orEyes.getOr_a()));
                        diopterEntity.setOneRightDc(ParseMachineUtils.getDoubleValue(orEyes.getOr_c()));
                        diopterEntity.setOneRightDs(ParseMachineUtils.getDoubleValue(orEyes.getOr_s()));
                        break;
                    case 1:
                        diopterEntity.setTwoRightAxis(ParseMachineUtils.getDoubleValue(orEyes.getOr_a()));
                        diopterEntity.setTwoRightDc(ParseMachineUtils.getDoubleValue(orEyes.getOr_c()));
                        diopterEntity.setTwoRightDs(ParseMachineUtils.getDoubleValue(orEyes.getOr_s()));
                        break;
                    case 2:
                        diopterEntity.setThreeRightAxis(ParseMachineUtils.getDoubleValue(orEyes.getOr_a()));
                        diopterEntity.setThreeRightDc(ParseMachineUtils.getDoubleValue(orEyes.getOr_c()));
                        diopterEntity.setThreeRightDs(ParseMachineUtils.getDoubleValue(orEyes.getOr_s()));
                        break;
                    case 3:
                        setAvgRight(diopterEntity, orEyes);
                        break;
                }
            }
        }
        return diopterEntity;
    }

    private void setAvgRight(DiopterEntity diopterEntity, OrEyes orEyes) {
        if (orEyes != null) {
            diopterEntity.setAvgRightAxis(ParseMachineUtils.getDoubleValue(orEyes.getOr_a()));
            diopterEntity.setAvgRightDc(ParseMachineUtils.getDoubleValue(orEyes.getOr_c()));
            diopterEntity.setAvgRightDs(ParseMachineUtils.getDoubleValue(orEyes.getOr_s()));
        }
    }


    /**
     * Target sphere for eye-test mode as text, e.g. "-1.50"; isUpToStandardS scales it by 100 to
     * match the values it compares.
     */
    private String eyeTestNum;

    public void setEyeTestNum(String eyeTestNum) {
        this.eyeTestNum = eyeTestNum;
        LogUtils.d("eyeTestNum : " + eyeTestNum);

    }

    /**
     * 判断前三个球镜度数是否都在目标值 25 以内
     */
    public boolean isUpToStandardS(float[] oalS) {
        // Fewer than three values, or a target that Float.valueOf rejects, returns false; values
        // past index 2 are never checked.
        if (oalS.length >= 3) {
            try {
                // Worked example: "-1.50" becomes -150; oalS values -130, -150 and -175 differ by
                // 20, 0 and 25, all within 25, so the result is true, while -176 differs by 26 and
                // makes it false.
                Float eyeTestFloat = Float.valueOf(eyeTestNum) * 100.0f;
                LogUtils.d("eyeTestFloat : " + eyeTestFloat);
                boolean isLeftUpToStandard1 = Math.abs(oalS[0] - eyeTestFloat) <= 25.0F;
                boolean isLeftUpToStandard2 = Math.abs(oalS[1] - eyeTestFloat) <= 25.0F;
                boolean isLeftUpToStandard3 = Math.abs(oalS[2] - eyeTestFloat) <= 25.0F;
                return isLeftUpToStandard1 && isLeftUpToStandard3 && isLeftUpToStandard2;
            } catch (NumberFormatException e) {

            }
        }
        return false;
    }


    /**
     * Posts an eye-test result through saveAnalogRefract, then finishes the screen once the server
     * answers.
     */
    public void saveEyeTestVisualResult(DiopterEntity diopterEntity) {
        mRootView.showLoading();
        if (!isReply) {
            return;
        }
        isReply = false;
        Api.getApiService().saveAnalogRefract(diopterEntity).compose(RxHelper.io_main())
                .as(bindLifecycle()).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseResponse) throws Exception {
                // On success the loading view is hidden and the activity finishes. On error
                // isReply is reset and the loading view hidden.
                isReply = true;
                if (mRootView != null) {
                    mRootView.hideLoading();
                    mRootView.finishActivity();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                isReply = true;
                if (mRootView != null) {
                    mRootView.hideLoading();
                }
            }
        });

    }


    /**
     * Reason the student was not refracted, set by the screen; noCheckRefractReason and
     * uploadAllDiopterData send it as is.
     */
    private String unCheckReason = "";

    public void setUnCheckReason(String unCheckReason) {
        this.unCheckReason = unCheckReason;
    }

    /**
     * Reports unCheckReason for DataCenter's current student id card. A succeed() response shows
     * the server message and closes the screen; any other response leaves the screen open with no
     * message.
     */
    public void noCheckRefractReason() {
        String idCard = DataCenter.getInstance().getCurrentStudentIdCard();
        Api.getApiService().noCheckRefractReason(idCard, unCheckReason).compose(RxHelper.io_main())
                .as(bindLifecycle()).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseResponse) throws Exception {
                if (baseResponse.succeed() && mRootView!= null) {
                    mRootView.showMessage(baseResponse.message);
                    mRootView.finishActivity();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request leaves the screen open and says so.
                if (mRootView != null) {
                    mRootView.showMessage(mRootView.getActivityContext().getResources().getString(R.string.text_internet_error));
                }
            }
        });
    }


    /**
     * Feeds the built-in Nidek sample data from ParseNidekData through the same path as real
     * notifications. A single or multi sample is appended, and since nidekResult is not cleared
     * here, repeated calls add to earlier text.
     */
    public void nidekTest(boolean isSingleTest) {
        if (nidekResult == null) {
            nidekResult = new StringBuffer();
        }
        if (isSingleTest) {
            nidekResult.append(ParseNidekData.nidek_single);
        } else {
            nidekResult.append(ParseNidekData.nidek_multi_test);
        }
        // An empty array adds nothing to the buffer but still schedules the debounced parse.
        onCharacteristicChanged(new byte[]{});
    }


    /**
     * Null until a Nidek reading's curvature has been parsed by NoLeakHandler.
     */
    public CurvatureModel getCurvatureModel() {
        return curvatureModel;
    }
}
