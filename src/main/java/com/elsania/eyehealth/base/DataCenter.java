/*
 * Holds app-wide screening state in one lazily created instance: the chosen machine, the current
 * student, login data and vision test settings. Settings and the login JSON are stored in SPUtils.
 * The student record, machine and glasses values live only in memory, and destroy clears the first
 * three. Callers set the machine with setCurrentScreenMachine and the server record with
 * setStudentInfoByCardNo. getCurrentStudentModel then reads the matching database row and
 * overwrites its fields from that record. connectControl stops the other transports before a
 * machine is used, and isConnectMachine reports whether the selected one is live.
 */
package com.elsania.eyehealth.base;

import android.bluetooth.BluetoothSocket;
import android.content.res.Resources;
import android.text.TextUtils;

import com.elsania.common.util.LogUtils;
import com.elsania.common.util.SPUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.StudentModel;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.entity.LoginResponse;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.visualchartcontrol.client.MyBtClient;
import com.elsania.visualchartcontrol.client.MySocketClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.HashMap;

import obtatia.cn.eyetest.eyeonlinelib.view.BluetoothUtils;

/**
 * <p>Description  : 存放数据的中转站。<p>
 */
public class DataCenter {
    /**
     * One Gson instance serves both the login JSON and the per-machine device type map.
     */
    private Gson gson = new Gson();

    /**
     * 单例管理数据
     */
    private static class DataCenterHolder {
        /**
         * Created when the holder class is first loaded, which happens on the first getInstance
         * call, so the instance is built once and only when needed.
         */
        private static DataCenter INSTANCE = new DataCenter();
    }

    /**
     * Values that getIsSubmit can return from the record's spot-check flag; isNeedCheckScreen
     * tests the literal 1, the same value as TYPE_IS_CHECKOUT_SCREEN.
     */
    public static final int TYPE_IS_SCREEN = 0;//已提交
    public static final int TYPE_IS_CHECKOUT_SCREEN = 1; //标记校验
    public static final int TYPE_IS_SCREEN_END = 2;

    /**
     * Machine name as a string resource value; the branches below compare it with
     * TextUtils.equals, so a null machine matches none of them.
     */
    private String machine;//当前仪器

    private StudentModel mCurrentStudentModel;//当前学生
    /**
     * Server record set by setStudentInfoByCardNo; when present it supplies the card number and
     * overrides the fields of the database row.
     */
    private StudentEntity.ScreeningStudentLocalEntity screeningStudentLocalEntity;

    private String glassLeft;
    private String glassRight;

    private DataCenter() {

    }

    public static DataCenter getInstance() {
        return DataCenterHolder.INSTANCE;
    }

    public String getGlassLeft() {
        return glassLeft;
    }

    public void setGlassLeft(String glassLeft) {
        this.glassLeft = glassLeft;
    }

    public String getGlassRight() {
        return glassRight;
    }

    public void setGlassRight(String glassRight) {
        this.glassRight = glassRight;
    }

    /**
     * 从数据库读取当前选择学生
     */
    private boolean hasStudentModel(String idCard) {
        LogUtils.d("hasStudentModel idCard : " + idCard);
        // With no server record the lookup key is "1"; with one, the row's fields are overwritten,
        // so the final check compares the server card number with the key.
        StudentModel studentModel = DBCenter.getInstance().getStudentByIdCard(idCard);
        LogUtils.d("hasStudentModel studentByIdCard : " + studentModel);
        if (screeningStudentLocalEntity != null) {
            serverStudentConvertStudentModel(screeningStudentLocalEntity,studentModel);
        }
        // Stored before the comparison, so the cached model is replaced even when the returned
        // flag is false.
        mCurrentStudentModel = studentModel;
        return TextUtils.equals(studentModel.getIdCard(),idCard);
    }

    public boolean isNeedCheckScreen() {
        if (screeningStudentLocalEntity != null) {
            // Flag value 1 marks the student for spot-check verification; any other value, or no
            // record, gives false.
            if(screeningStudentLocalEntity.getSpotCheckFlag()==1){
                return true;
            }
        }
        return false;
    }

    public int getIsSubmit() {
        // -1 signals that no server record is set, which keeps it apart from the flag values 0 to
        // 2.
        return screeningStudentLocalEntity == null ? -1 : screeningStudentLocalEntity.getSpotCheckFlag();
    }

    public boolean isBleConnect() {
        // Counts as connected whenever BleCenter holds a device; the chosen machine is not
        // checked.
        return BleCenter.getInstance().getConnectedBleDevice() != null;
    }

    /**
     * 服务端学生对象转化为本地model
     */
    public void serverStudentConvertStudentModel(StudentEntity.ScreeningStudentLocalEntity screeningStudentLocalEntity, StudentModel studentModel) {
        // Overwrites the model in place and does not save it. Sex 1 maps to male and any other
        // value to female. Age and student id are turned into strings, so age 9 becomes "9".
        studentModel.setName(screeningStudentLocalEntity.getStudentName());
        studentModel.setIdCard(screeningStudentLocalEntity.getCardNo());
        studentModel.setAge(screeningStudentLocalEntity.getAge() + "");
        studentModel.setPlanCode(screeningStudentLocalEntity.getPlanCode());
        studentModel.setMale(screeningStudentLocalEntity.getSex()==1);
        studentModel.setGradeName(screeningStudentLocalEntity.getGradeName());
        studentModel.setClazzName(screeningStudentLocalEntity.getClassName());
        studentModel.setSchool(screeningStudentLocalEntity.getSchoolName());
        studentModel.setStudyNumber(screeningStudentLocalEntity.getStudentId()+"");
        studentModel.setSpotCheckFlag(screeningStudentLocalEntity.getSpotCheckFlag());
    }

    public StudentModel getCurrentStudentModel() {
        // The lookup's return value is ignored; every call rereads the database and replaces the
        // cached model, which drops any machine tag set earlier unless that row stores it.
        hasStudentModel(getCurrentStudentIdCard());
        return mCurrentStudentModel;
    }

    /**
     * 获取当前选择学生id
     */
    public String getCurrentStudentIdCard() {
        // Falls back to the card number "1" as the lookup key when no server record is set.
        return screeningStudentLocalEntity == null ? "1" : screeningStudentLocalEntity.getCardNo();
    }

    public void setCurrentScreenMachine(String machine) {
        // Tags only the student already cached; a model loaded later by getCurrentStudentModel
        // does not receive this value from here.
        this.machine = machine;
        if (mCurrentStudentModel != null) {
            mCurrentStudentModel.setScreenMachine(machine);
        }
    }

    /**
     * 获取当前仪器
     */
    public String getCurrentScreenMachine() {
        return machine;
    }

    public void setStudentInfoByCardNo(StudentEntity body) {
        // A null body keeps the previous record instead of clearing it.
        if (body != null) {
            screeningStudentLocalEntity = body.getScreeningStudentLocal();
        }
        LogUtils.d("setStudentInfoByCardNo : " + screeningStudentLocalEntity);
    }

    private LoginResponse.DataBean loginData;

    public void setUserData(LoginResponse.DataBean loginData) {
        this.loginData = loginData;
        // Saved as JSON under loginJson so that getUserData can restore it after a process
        // restart.
        String loginDataJson  = gson.toJson(loginData);
        SPUtils.getInstance().put("loginJson",loginDataJson);
    }

    public LoginResponse.DataBean getUserData() {
        // Storage is read only when the in-memory copy is null; with nothing stored, Gson yields
        // null, so the result can still be null.
        if (loginData==null) {
            String loginDataJson  = SPUtils.getInstance().getString("loginJson");
            loginData = gson.fromJson(loginDataJson,LoginResponse.DataBean.class);
        }
        return loginData;
    }

    public boolean isConnectByBleSocket() {
        // Compares the current machine with one machine string resource; a null machine gives
        // false.
        return TextUtils.equals(getCurrentScreenMachine(), Utils.getApp().getResources().getString(R.string.machine_topcon));
    }
    public boolean isConnectByTcpSocket() {
        return TextUtils.equals(getCurrentScreenMachine(), Utils.getApp().getResources().getString(R.string.machine_weilun));
    }

    public void destroy() {
        // Clears session state only; glasses values, login data, settings and open connections are
        // kept.
        this.machine = null;
        this.mCurrentStudentModel = null;
        screeningStudentLocalEntity = null;
    }

    /**
     * Package-private helpers that destroy the transport singletons, while connectControl only
     * stops BLE.
     */
    void bleStop() {
        BleCenter.getInstance().destroy();
    }

    void tcpStop() {
        TCPCenter.getInstance().destroy();
    }

    public void setCurrentLocalIp(String currentLocalIp) {
        this.currentLocalIp = currentLocalIp;
    }

    public String getCurrentLocalIp() {
        return currentLocalIp;
    }

    private String currentLocalIp;

    /**
     * 获取设备状态：是否连接成功
     * @param selectMachine  设备名称
     * @return TRUE 连接成功  FALSE 未连接或连接失败
     */
    public boolean isConnectMachine(String selectMachine){
        LogUtils.d(" getCurrentScreenMachine() : "+DataCenter.getInstance().getCurrentScreenMachine()+" selectMachine : "+selectMachine);
        Resources resources = Utils.getApp().getResources();
        // Each branch first needs the selection to equal the current machine, then checks a
        // transport that depends on the machine group; a selection that matches no branch returns
        // false.
        if(TextUtils.equals(selectMachine,resources.getString(R.string.machine_weilun))){
            if(TextUtils.equals(selectMachine,DataCenter.getInstance().getCurrentScreenMachine())){
                // Server machines count as connected once TCPCenter holds their server object.
                if (TCPCenter.getInstance().getWeilunServer()!=null) {
                    return true;
                }
            }
        }else if(TextUtils.equals(selectMachine,resources.getString(R.string.machine_suowei))){
            if(TextUtils.equals(selectMachine,DataCenter.getInstance().getCurrentScreenMachine())){
                if (TCPCenter.getInstance().getSuoweiServer()!=null) {
                    return true;
                }
            }
        } else if (TextUtils.equals(selectMachine,resources.getString(R.string.machine_topcon))
                ||TextUtils.equals(selectMachine,resources.getString(R.string.machine_vision))
                ||TextUtils.equals(selectMachine,resources.getString(R.string.machine_nidek))
                ||TextUtils.equals(selectMachine,resources.getString(R.string.machine_eye_pressure))
        ) {
            // These four share one BLE check, so any connected BLE device counts, whichever
            // machine it serves.
            if(TextUtils.equals(selectMachine,DataCenter.getInstance().getCurrentScreenMachine())){
                if (BleCenter.getInstance().getConnectedBleDevice() != null) {
                    return true;
                }
            }
        }
        else if(TextUtils.equals(selectMachine,resources.getString(R.string.machine_vision_ip))){
            // The IP entry only needs a stored MACHINE_IP value; no network check is made.
            String cardIp = SPUtils.getInstance().getString("MACHINE_IP");
            if(TextUtils.equals(selectMachine,DataCenter.getInstance().getCurrentScreenMachine())){
                if(!TextUtils.isEmpty(cardIp)){
                    return true;
                }
            }
        }
        else if((TextUtils.equals(selectMachine,resources.getString(R.string.machine_eye_pressure_hand))&&TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(),resources.getString(R.string.machine_eye_pressure_hand)))
                ||(TextUtils.equals(selectMachine,resources.getString(R.string.machine_vision_hand))&& TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(),resources.getString(R.string.machine_vision_hand)))
                ||(TextUtils.equals(selectMachine,resources.getString(R.string.machine_diopter_hand))&& TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(),resources.getString(R.string.machine_diopter_hand)))
        ){
            // Manual-entry machines need no device, so a match between the selection and the
            // current machine is enough.
            return true;
        }
        else if(TextUtils.equals(selectMachine,resources.getString(R.string.machine_bat))){
            if(TextUtils.equals(selectMachine,DataCenter.getInstance().getCurrentScreenMachine())){
                // This flag is read from the visualchartcontrol SPUtils, a different store from
                // com.elsania.common SPUtils, so it must be set there.
                boolean isBatWifiMode = com.elsania.visualchartcontrol.SPUtils.getInstance().getBoolean("IS_WIFI_MODE");
                int connectStatus = 0;
                if(isBatWifiMode){
                    connectStatus = MySocketClient.getInstance().getConnectStatus();
                }else{
                    connectStatus = MyBtClient.getInstance().getConnectStatus();
                }
                // Status 1 from the active client counts as connected; the Wi-Fi mode flag decides
                // whether the socket client or the Bluetooth client is asked.
                if (connectStatus == 1) {
                    return true;
                }
            }
        }
        else if(TextUtils.equals(selectMachine,resources.getString(R.string.machine_aiweishi))){
            if(TextUtils.equals(selectMachine,DataCenter.getInstance().getCurrentScreenMachine())){
               // This entry needs no transport check.
               return  true;
            }
        }
        return false;
    }

    /**
     * 一键连接客户端管理
     *
     * @param selectMachine 设备名称
     */
    public void connectControl(String selectMachine) {
        LogUtils.d("connectControl selectMachine : " + selectMachine);
        Resources resources = Utils.getApp().getResources();
        // Every machine except machine_bat drops the chart client first. Choosing machine_bat
        // again therefore keeps its session alive.
        if(!TextUtils.equals(selectMachine,resources.getString(R.string.machine_bat))){
            disconnectVisualChart();
        }
        if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_weilun))) {
            // Server machines destroy BLE and stop only the other server, leaving their own server
            // running.
            BleCenter.getInstance().destroy();
            TCPCenter.getInstance().stopSuoweiServer();
        } else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_suowei))) {
            BleCenter.getInstance().destroy();
            TCPCenter.getInstance().stopWeilunServer();
        } else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_topcon))
                ||TextUtils.equals(selectMachine,resources.getString(R.string.machine_vision))
                ||TextUtils.equals(selectMachine,resources.getString(R.string.machine_nidek))) {
            // BLE machines stop both servers and stop BLE without destroying it.
            TCPCenter.getInstance().stopWeilunServer();
            TCPCenter.getInstance().stopSuoweiServer();
            BleCenter.getInstance().stop();
            // The vision entry clears all MMKV data. The other two close the socket held by
            // BluetoothUtils and log any close failure instead of throwing.
            if(TextUtils.equals(selectMachine,resources.getString(R.string.machine_vision))){
                clearMMKV();
            }else{
                BluetoothSocket bluetoothSocket = BluetoothUtils.getBluetoothSocket();
                if (bluetoothSocket != null) {
                    try {
                        bluetoothSocket.close();
                    } catch (IOException e) {
                        LogUtils.d("bluetoothSocket close e : "+e);
                    }
                }
            }
        }
        else {
            // Every remaining machine stops both servers, BLE and the Bluetooth socket and clears
            // MMKV; this includes the IP, manual, chart and unmatched entries. The IP entry runs
            // this sequence once more before the shared steps.
            if(TextUtils.equals(selectMachine,resources.getString(R.string.machine_vision_ip))){
                TCPCenter.getInstance().stopWeilunServer();
                TCPCenter.getInstance().stopSuoweiServer();
                BleCenter.getInstance().stop();
                BluetoothUtils.setBluetoothSocket(null);
                clearMMKV();
            }
            TCPCenter.getInstance().stopWeilunServer();
            TCPCenter.getInstance().stopSuoweiServer();
            BluetoothUtils.setBluetoothSocket(null);
            BleCenter.getInstance().stop();
            clearMMKV();
        }
    }

    private void disconnectVisualChart() {
        // Reads the mode flag from the chart library's own store, the same flag isConnectMachine
        // uses, to pick which client to disconnect.
        boolean isBatWifiMode = com.elsania.visualchartcontrol.SPUtils.getInstance().getBoolean("IS_WIFI_MODE");
        if(isBatWifiMode){
            MySocketClient.getInstance().disconnect();
        }else{
            MyBtClient.getInstance().disconnect();
        }
    }

    private void clearMMKV() {
        // Wipes every key in the default MMKV instance, not only machine data.
        MMKV.defaultMMKV().clearAll();
    }
    /*****************视力 start******************/
    private String visionUrl = "";

    public String getVisionUrl() {
        return visionUrl;
    }

    public void setVisionUrl(String visionUrl) {
        this.visionUrl = visionUrl;
    }

    /**
     * Source-only annotations with no value list, so they document arguments without restricting
     * them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VISION_DISTANCE {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VISION_END_VALUE {
    }

    /**
     * -1 until set; no range is enforced here.
     */
    private int eyeType = -1;

    public int getEyeType() {
        return eyeType;
    }

    public void setEyeType(int eyeType) {
        this.eyeType = eyeType;
    }

    /**
     * In-memory flag, false at start and not reset by destroy.
     */
    private boolean isClosedByDiopter = false;

    public boolean isClosedByDiopter() {
        return isClosedByDiopter;
    }

    public void setClosedByDiopter(boolean closedByDiopter) {
        isClosedByDiopter = closedByDiopter;
    }

    public static final int TYPE_QUICKLY = 0;//快速测试
    public static final int TYPE_CLASSIC = 1;//标准测试

    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE_VISION_MODEL {
    }
    public int getModelType() {
        // Defaults to TYPE_CLASSIC when nothing is stored.
        return SPUtils.getInstance().getInt("TYPE_MODEL",TYPE_CLASSIC);
    }

    public void setModelType(@TYPE_VISION_MODEL int modelType) {
        SPUtils.getInstance().put("TYPE_MODEL",modelType);
    }


    /**
     * Labels ordered by model type: index 0 matches TYPE_QUICKLY and index 1 matches TYPE_CLASSIC.
     */
    public String[] models = {"快速模式", "标准模式"};

    /**
     * App model values start at 20, so they stay apart from the vision model values 0 and 1.
     */
    public static final int TYPE_APP_MODEL_TEENAGER = 20;//标准模式
    public static final int TYPE_APP_MODEL_ADULT = 21; //成人模式

    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE_APP_MODEL {
    }
    public int getAppModelType() {
        // Defaults to TYPE_APP_MODEL_TEENAGER when nothing is stored.
        return SPUtils.getInstance().getInt("TYPE_APP_MODEL",TYPE_APP_MODEL_TEENAGER);
    }

    public void setAppModelType(@TYPE_APP_MODEL int appModelType) {
        SPUtils.getInstance().put("TYPE_APP_MODEL",appModelType);
    }

    public int getVisionEnd() {
        // Defaults to 50 when unset, the same value resetSetting writes.
        return SPUtils.getInstance().getInt("TYPE_END",50);
    }

    public void setVisionEnd(int visionEnd) {
        LogUtils.d("visionEnd : "+visionEnd);
        SPUtils.getInstance().put("TYPE_END",visionEnd);
    }

    public int getVisionDistance() {
        // Defaults to 5 when unset, the same value resetSetting writes.
        return SPUtils.getInstance().getInt("TYPE_DISTANCE",5);
    }

    public void setVisionDistance(int visionDistance) {
        SPUtils.getInstance().put("TYPE_DISTANCE",visionDistance);
    }


    public void resetSetting() {
        // Restores the getters' defaults for distance, end value and model; the app model, the
        // down-4 flag and device types are kept.
        setVisionDistance(5);
        setVisionEnd(50);
        setModelType(TYPE_CLASSIC);
    }

    public void setVisionTypeIsDown4(boolean down4) {
        SPUtils.getInstance().put("TYPE_DOWN_4_0",down4);
    }

    public boolean isVisionTypeDown4() {
        // False when never set.
        return SPUtils.getInstance().getBoolean("TYPE_DOWN_4_0");
    }

    /**
     * Held in memory only; null until set.
     */
    public String unCheckReason = null;
    public String getVisionUnCheckReason() {
        return unCheckReason;
    }

    public void setVisionUnCheckReason(String unCheckReason) {
        this.unCheckReason = unCheckReason;
    }

    /******************视力*****************/

    // 各设备类型设置
    private String deviceType = null;
    // 各设备缓存
    private HashMap<String, String> deviceTypeMap = new HashMap<>();

    public String getDeviceType() {
        // Keyed by the current machine name, so each machine keeps its own device type; a machine
        // with no entry gives null.
        return getMachineDeviceTypeHashMap().get(DataCenter.getInstance().getCurrentScreenMachine());
    }

    private HashMap<String, String> getMachineDeviceTypeHashMap() {
        // The map is rebuilt from the stored JSON on every call, so no copy is cached in memory.
        String machineDeviceJson = getMachineDeviceJson();
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // Gson yields null for an empty string, which this check turns into an empty map.
        HashMap<String, String> machineDeviceTypeMap = gson.fromJson(machineDeviceJson, type);
        if (machineDeviceTypeMap == null) {
            machineDeviceTypeMap = new HashMap<>();
        }
        return machineDeviceTypeMap;
    }
    private String getMachineDeviceJson(){
        String machineDeviceJson = SPUtils.getInstance().getString("DEVICE_TYPE");
        // When the key is empty an empty JSON map is stored for later calls, but this call still
        // returns the empty string it read.
        if (TextUtils.isEmpty(machineDeviceJson)) {
            HashMap<String, String> machineDeviceTypeMap = new HashMap<>();
            SPUtils.getInstance().put("DEVICE_TYPE", gson.toJson(machineDeviceTypeMap));
        }
        return machineDeviceJson;
    }

    public void setDeviceType(String deviceType) {
        // Rewrites the whole stored map: entries for other machines are kept, the current
        // machine's entry is replaced, and the result is saved under DEVICE_TYPE.
        HashMap<String, String> machineDeviceTypeHashMap = getMachineDeviceTypeHashMap();
        machineDeviceTypeHashMap.put(DataCenter.getInstance().getCurrentScreenMachine(),deviceType);
        SPUtils.getInstance().put("DEVICE_TYPE", gson.toJson(machineDeviceTypeHashMap));
    }

    /**
     * In-memory flag, false at start and not reset by destroy.
     */
    private boolean isDiopterReview = false;

    public boolean isDiopterReview() {
        return isDiopterReview;
    }

    public void setDiopterReview(boolean diopterReview) {
        isDiopterReview = diopterReview;
    }
}
