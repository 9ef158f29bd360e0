/*
 * Hosts the app's two tabs and a drawer that lists machines from the device_list string array, and
 * passes connection requests on to a bound ConnectService. onInit builds the machine list, sets up
 * a FragmentNavigator over a map of the main and notes fragments, subscribes to
 * ServiceOperatEntity events on RxBus, binds the service and prunes the local database. The
 * ServiceConnection caches the binder in mConnectService. Each event is then dispatched by its
 * operation code to that binder, so events have no effect until the binder has arrived. Drawer
 * lock state, tab selection and toolbar content are kept in step through switchMenu, showMainTitle
 * and showMineTitle.
 */
package com.elsania.eyehealth.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.fragmentnavigator.FragmentNavigator;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.elsania.common.base.BaseFragment;
import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.base.mvp.IView;
import com.elsania.common.util.ButtonUtils;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.common.util.SPUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.device.ble.entitiy.ServiceOperatEntity;
import com.elsania.device.db.DBCenter;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.ChooseDeviceAdapter;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.common.entity.MachineEntity;
import com.elsania.eyehealth.common.utils.CheckPermissionsUtil;
import com.elsania.eyehealth.common.utils.CommonDateUtil;
import com.elsania.eyehealth.common.utils.FragmentAdapter;
import com.elsania.eyehealth.notes.MineFragment;
import com.elsania.eyehealth.setting.IpSettingActivity;
import com.elsania.eyehealth.setting.SettingActivity;
import com.elsania.eyehealth.widget.MsgDialog;
import com.elsania.eyehealth.widget.MyDrawerLayout;
import com.elsania.visualchartcontrol.ConnectActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.data.BleDevice;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import obtatia.cn.eyetest.eyeonlinelib.utils.DateUtils;

/**
 * Serves as the drawer list's item-click listener, the drawer's slide listener and the IView that
 * MainPresenter is built with.
 */
public class MainActivity extends BaseWrapperActivity implements BaseQuickAdapter.OnItemClickListener, MyDrawerLayout.DrawerListener, IView {
    /**
     * Stays null until onInit runs, which is why changeDeviceState returns early when it is
     * missing.
     */
    ChooseDeviceAdapter chooseDeviceAdapter;
    @BindView(R.id.drawerLayout)
    MyDrawerLayout drawerLayout;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.rl_connect)
    RecyclerView rlConnectDevice;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.ll_tab_group)
    LinearLayout tabGroup;
    private TextView tvBle;
    /**
     * These two constants are both the keys of fragmentList and the positions given to
     * FragmentNavigator, so the values 0 and 1 must match between the map and every switchMenu
     * call.
     */
    private static final int FRG_NOTES = 1;
    private static final int TAB_MAIN = 0;
    private MsgDialog msgDialog;
    public MainPresenter mMainPresenter;
    private String TAG = getClass().getSimpleName();
    /**
     * The same list object is handed to the adapter and walked by changeDeviceState, which sets
     * each entity's connected flag in place.
     */
    private List<MachineEntity> deviceList;
    private BaseFragment mainFragment;
    private MineFragment mineFragment;
    private LinearLayoutManager manager;
    private FragmentNavigator mFragmentNavigator;
    private Map<Integer, BaseFragment> fragmentList;
    private FragmentAdapter fragmentAdapter;
    /**
     * Null until onServiceConnected runs. onServiceDisconnected does not reset it, so the relay
     * also checks isServiceRunning before using it.
     */
    private ConnectService.ConnectBinder mConnectService;
    private QMUITipDialog.Builder mQmuiTipDialogBuilder;
    /**
     * Holds only the dialog from the latest showLoading call, and that is the one hideLoading
     * dismisses.
     */
    private QMUITipDialog mQmuiTipDialog;


    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    /**
     * The order of steps matters: the adapter and fragments must exist before switchMenu and
     * changeDeviceState use them, and the presenter is created before the relay subscribes.
     */
    @Override
    public void onInit() {
        LogUtils.d("config : "+LogUtils.getConfig());
        mQmuiTipDialogBuilder = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING);
        Resources res = getResources();
        CheckPermissionsUtil.setDrawerLeftEdgeSize(this, drawerLayout, new Float(1));
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.setDrawerListener(this);
        // The header row carries a close button that shuts the drawer, and it sits above the
        // machine rows in the list.
        View view = getLayoutInflater().inflate(R.layout.layout_choosedevice_head, null);
        view.findViewById(R.id.img_close).setOnClickListener(v1 -> {
            MainActivity.this.drawerLayout.closeDrawer(rlConnectDevice);
        });
        // One MachineEntity is made per array entry, so the drawer shows machines in the array's
        // order.
        String[] arr = res.getStringArray(R.array.device_list);
        deviceList = new ArrayList<>();
        for (String item : arr) {
            deviceList.add(new MachineEntity(item));
        }
        chooseDeviceAdapter = new ChooseDeviceAdapter(R.layout.item_toconnect, deviceList);
        manager = new LinearLayoutManager(MainActivity.this);
        rlConnectDevice.setLayoutManager(manager);
        rlConnectDevice.setAdapter(chooseDeviceAdapter);

        chooseDeviceAdapter.addHeaderView(view);
        chooseDeviceAdapter.setOnItemClickListener(this);
        // The instance initializer of this anonymous HashMap also assigns the mainFragment and
        // mineFragment fields. onItemClick later casts mainFragment to MainFragment and relies on
        // that assignment.
        fragmentList = new HashMap<Integer, BaseFragment>(){
            {
                mainFragment = new MainFragment();
                mineFragment = new MineFragment();
                put(TAB_MAIN, mainFragment);
                put(FRG_NOTES, mineFragment);
            }
        };
        fragmentAdapter = new FragmentAdapter();
        fragmentAdapter.setFragments(fragmentList, TAG);


        mFragmentNavigator = new FragmentNavigator(this.getSupportFragmentManager(), fragmentAdapter, R.id.fr_content);
        mFragmentNavigator.setDefaultPosition(TAB_MAIN);

        llMain.setSelected(true);
        // Lets the navigator restore its last position from savedInstanceState, and switchMenu
        // then shows whatever position it reports, which falls back to TAB_MAIN by default.
        mFragmentNavigator.onCreate(savedInstanceState);
        switchMenu(mFragmentNavigator.getCurrentPosition());

        mMainPresenter = new MainPresenter(this);
        connectForBleAndTcp();
        // Bound from the start: the relay below drops the events that arrive while it is unbound.
        ServiceUtils.bindService(ConnectService.class, conn, Context.BIND_AUTO_CREATE);

        initSql();
    }

    /**
     * Clears the local database once a week.
     */
    private void initSql(){
        if(!StringUtils.isEmpty(SPUtils.getInstance().getString("SQLDATE"))){
            String date = SPUtils.getInstance().getString("SQLDATE");
            Date sqlDate = DateUtils.getDateFromString(date);
            Date currentDate = DateUtils.getDateFromString(DateUtils.getCurrentDate());
            int days = CommonDateUtil.getDaysBetween(sqlDate,currentDate);
            if(days >= 7){
                DBCenter.getInstance().clearSql();
                SPUtils.getInstance().put("SQLDATE", DateUtils.getCurrentDate());
            }
        }else{
            SPUtils.getInstance().put("SQLDATE", DateUtils.getCurrentDate());
        }
    }

    /**
     * Recomputes each machine's connected flag from DataCenter and then refreshes the drawer list.
     * It is called on resume, when the drawer opens and after selecting a machine that needs no
     * connection.
     */
    public void changeDeviceState() {
        if(chooseDeviceAdapter == null){
            return;
        }

        for (MachineEntity item : deviceList) {
            item.setConnected(DataCenter.getInstance().isConnectMachine(item.getMachineName()));
        }

        chooseDeviceAdapter.replaceData(deviceList);
        chooseDeviceAdapter.notifyDataSetChanged();
    }



    /**
     * Builds a dialog that cannot be dismissed. Its key listener consumes the first BACK press,
     * and the saved IP_CONNECT value is passed to it when one exists, otherwise null.
     */
    private void initConnect() {
        DialogInterface.OnKeyListener keylistener = (dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        if(!StringUtils.isEmpty(SPUtils.getInstance().getString("IP_CONNECT"))){
            String jsonState = SPUtils.getInstance().getString("IP_CONNECT");
            msgDialog = new MsgDialog(this, jsonState, mMainPresenter);
            msgDialog.setCanceledOnTouchOutside(false);
            msgDialog.setCancelable(false);
            msgDialog.setOnKeyListener(keylistener);
            msgDialog.show();
        }else{
            msgDialog = new MsgDialog(this, null, mMainPresenter);
            msgDialog.setCanceledOnTouchOutside(false);
            msgDialog.setCancelable(false);
            msgDialog.setOnKeyListener(keylistener);
            msgDialog.show();
        }


    }

    /**
     * Shows the requested fragment and, only when the notes tab is current and MineFragment is
     * attached, tells it to reload its data.
     */
    private void switchMenu(int pos) {
        mFragmentNavigator.showFragment(pos);
        Fragment f = mFragmentNavigator.getCurrentFragment();
        if(pos == FRG_NOTES && f instanceof MineFragment && f.isAdded()){
            ((MineFragment)f).notifyData();
        }

    }



    /**
     * Puts the app name and the installed versionName in the toolbar title and hides the logo; for
     * example, versionName "2.0" gives "<app name> v2.0". A failed package lookup only prints the
     * stack trace and leaves the bar unchanged.
     */
    public void initBar() {
        PackageManager pm = this.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(this.getPackageName(), 0);
            TextView textView = findViewById(R.id.toolbar_title);
            textView.setVisibility(View.VISIBLE);
            textView.setText(getResources().getString(R.string.app_name) + " v" + pi.versionName);
            findViewById(R.id.rl_logo).setVisibility(View.GONE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRightImageClick(View view) {
        super.onRightImageClick(view);
        LogUtils.d("onRightImageClick");
        // Clicks that isFastClick reports as too quick are ignored. On the main tab the right icon
        // opens the machine drawer, and on any other tab it opens settings.
        if (!ButtonUtils.isFastClick()) {
            if(mFragmentNavigator.getCurrentPosition() == TAB_MAIN){
                // 展开连接的设备
                drawerLayout.openDrawer(rlConnectDevice);
            }else {
                startActivity(new Intent(this, SettingActivity.class));
            }
        }
    }

    @Override
    public void onLeftImageClick(View view) {
        super.onLeftImageClick(view);
        LogUtils.d("onLeftImageClick");
    }

    @Override
    public BasePresenter getPresenter() {
        return mMainPresenter;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }


    /**
     * Both tab buttons come here. Each case updates the selected state of both tabs, switches the
     * fragment and rebuilds the toolbar for that tab.
     */
    @OnClick({R.id.ll_main, R.id.ll_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_main:
                llMain.setSelected(true);
                llRecord.setSelected(false);
                switchMenu(TAB_MAIN);
                showMainTitle();
                break;
            case R.id.ll_record:
                llMain.setSelected(false);
                llRecord.setSelected(true);
                switchMenu(FRG_NOTES);
                showMineTitle();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        changeDeviceState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceUtils.unbindService(conn);
    }

    @Override
    public void bleNameTextView(TextView tvBle) {
        super.bleNameTextView(tvBle);
        this.tvBle = tvBle;
    }

    public void setBleName(String text) {
        tvBle.setText(text);
    }

    public void setBleVisible(int v) {
        tvBle.setVisibility(v);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String machineName = ((MachineEntity) adapter.getData().get(position)).getMachineName();
        DataCenter.getInstance().setCurrentScreenMachine(machineName);
        DataCenter.getInstance().connectControl(DataCenter.getInstance().getCurrentScreenMachine());

        if (machineName.equals(getResources().getString(R.string.machine_vision_hand))
                || machineName.equals(getResources().getString(R.string.machine_diopter_hand))
                || machineName.equals(getResources().getString(R.string.machine_eye_pressure_hand))
                || machineName.equals(getResources().getString(R.string.machine_aiweishi))) {

            // 不需要连接
            changeDeviceState();

        }else if(machineName.equals(getResources().getString(R.string.machine_topcon))
                || machineName.equals(getResources().getString(R.string.machine_vision))
                || machineName.equals(getResources().getString(R.string.machine_nidek))
                || machineName.endsWith(getResources().getString(R.string.machine_eye_pressure))){

            ((MainFragment)mainFragment).toDeviceActivity();
        }else if(machineName.equals(getResources().getString(R.string.machine_bat))) {
            // 医卡盒连接
            startConnectActivity(0);
        }else {

            ActivityUtils.startActivity(new Intent(this, IpSettingActivity.class));
        }
    }

    /**
     * A pad of 0 leaves out PAD_WIDTH entirely, which is the case for the only call shown. The
     * result comes back under request code 201.
     */
    private void startConnectActivity(int pad) {
        Intent intent = new Intent(this, ConnectActivity.class);
        if(pad != 0){
            intent.putExtra("PAD_WIDTH", pad);
        }
        intent.putExtra("visual_type", SgApp.visual_type);
        intent.putExtra("device_type", DataCenter.getInstance().getDeviceType());
        startActivityForResult(intent, 201);
    }

    @Override
    public void onBackPressed() {
        // BACK closes the machine drawer first and leaves the activity only when the drawer is
        // already shut.
        if (drawerLayout.isDrawerOpen(rlConnectDevice)) {
            this.drawerLayout.closeDrawer(rlConnectDevice);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        int w = rlConnectDevice.getMeasuredWidth();
        float width = d.getWidth();
        // Shift the main content along with the drawer
        rlContainer.layout((int) (0 - w * slideOffset), 0, (int) (width - w * slideOffset), rlContainer.getMeasuredHeight());
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        LogUtils.d("onDrawerOpened : ");
        changeDeviceState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }



    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public Fragment getFragmentContext() {
        return null;
    }

    @Override
    public void showLoading() {
        mQmuiTipDialog = mQmuiTipDialogBuilder
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getResources().getString(R.string.txt_connecting))
                .create(true);
        mQmuiTipDialog.setCanceledOnTouchOutside(true);
        mQmuiTipDialog.show();
    }

    @Override
    public void hideLoading() {
        mQmuiTipDialog.dismiss();
    }

    @Override
    public void showMessage(String message) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(message);
                }
            });
        } else {
            ToastUtils.showToast(message);
        }
    }

    /**
     * <p>
     * ble 操作 和 tcp连接操作通用一个通道
     */
    public void connectForBleAndTcp() {
        // The subscription is tied to this activity through RxLifecycleUtils.bindLifecycle. When
        // the binder is missing or the service is not running, the event is not run later; it only
        // triggers a new bind.
        RxBus.get().getEvent(ServiceOperatEntity.class)
                .as(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(new Consumer<ServiceOperatEntity>() {
                    @Override
                    public void accept(ServiceOperatEntity serviceOperatEntity) throws Exception {
                        LogUtils.d("notifyBySocket serviceOperatEntity : "+mConnectService+" isServiceRunning : "+ ServiceUtils.isServiceRunning(ConnectService.class));
                        if (mConnectService != null && ServiceUtils.isServiceRunning(ConnectService.class)) {
                            switch (serviceOperatEntity.getOperation()) {
                                case 1:
                                    // 启动定时器 轮讯 ble 在delay 秒后生效
                                    Observable.just("").delay(serviceOperatEntity.getDelay(), TimeUnit.SECONDS)
                                            .subscribe(new Consumer<String>() {
                                                @Override
                                                public void accept(String s) throws Exception {
                                                    mConnectService.notifyBleBySocket();
                                                }
                                            });
                                    break;
                                case 0:
                                    BleDevice bleDevice = serviceOperatEntity.getBleDevice();
                                    if (bleDevice != null) {
                                        mConnectService.connectBle(bleDevice);
                                    }
                                    break;
                                case 6:
                                    mConnectService.notifyBle();
                                    break;
                                case 2:
                                    // Operation 2 starts the HTTP server only when TCPCenter
                                    // reports it is not already connected, so repeated events do
                                    // not start it twice.
                                    if (!TCPCenter.getInstance().httpServerIsConnect()) {
                                        mConnectService.httpServerStart();
                                    }
                                    break;
                                case 3:
                                    LogUtils.d("writeTo get TCP_CLIENT_WRITE_TO_SERVER mConnectService : "+mConnectService);
                                    // Operation 3 is posted to the main thread, unlike the other
                                    // operations, which run on the thread that delivered the
                                    // event.
                                    MainActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mConnectService.tcpClientWriteToServer();
                                        }
                                    });

                                    break;
                                case 4:
                                case 5:
                                    // Operations 4 and 5 share one call that receives the code
                                    // itself, so the service decides what each of them means.
                                    mConnectService.socketServerStart(serviceOperatEntity.getOperation());
                                    break;
                                default:

                                    break;
                            }
                        } else {
                            // 通讯未开启
                            ServiceUtils.bindService(ConnectService.class, conn, Context.BIND_AUTO_CREATE);
                        }
                    }
                });
    }

    /**
     * Binding is asynchronous: the binder becomes usable only after this callback runs. It also
     * hands the service a reference to this activity.
     */
    public ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.d("onServiceConnected service : " + service);
            mConnectService = (ConnectService.ConnectBinder) service;
            mConnectService.setActivity(MainActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.d("onServiceDisconnected ComponentName : " + name);
        }
    };

    /**
     * Shows the main-tab toolbar with level 0 of the img_level drawable and the versioned title
     * from initBar, and unlocks the drawer so it can be swiped open.
     */
    public void showMainTitle() {
        findViewById(R.id.tv_zw).setVisibility(View.VISIBLE);
        findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.GONE);
        findViewById(R.id.civ_logo).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.img_more)).setImageResource(R.drawable.img_level);
        ((ImageView) findViewById(R.id.img_more)).setImageLevel(0);
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.check_notes);
        View lineNewView = findViewById(R.id.tv_title_zw);
        if (lineNewView != null) {
            lineNewView.setVisibility(View.VISIBLE);
        }
        initBar();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Shows the notes-tab toolbar with a centered settings title and level 6 of the same drawable,
     * and locks the drawer closed so it cannot be opened while this tab is shown.
     */
    public void showMineTitle() {
        findViewById(R.id.tv_zw).setVisibility(View.VISIBLE);
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_title_middle)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.setting_title);
        ((ImageView) findViewById(R.id.img_more)).setImageResource(R.drawable.img_level);
        ((ImageView) findViewById(R.id.img_more)).setImageLevel(6);
        View lineNewView = findViewById(R.id.tv_title_zw);
        if (lineNewView != null) {
            lineNewView.setVisibility(View.GONE);
        }
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
}
