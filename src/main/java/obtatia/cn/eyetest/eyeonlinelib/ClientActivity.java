/*
 * Runs one eye-test session on the operator's device. It picks a random direction for a symbol at
 * the current chart level and sends it to the chart, either through the socket manager or as an
 * 8-byte Bluetooth frame, then scores the direction button the operator presses. choose records
 * each answer as an Item, and the check methods count right and wrong answers at the current level
 * against per-level tables; next, previous or showResult then move the level up, move it down, or
 * end the eye. Finished levels are stored in MMKV under one key per step (0 right eye, 1 left eye,
 * 2 right with glasses, 3 left with glasses), and showResult walks the steps with dialogs for
 * skipping or zero-filling. The submit dialog lets the values be edited in both notations, kept in
 * step by paired text watchers, and closes the screen with RESULT_OK; initData must fill the
 * static tables and limits before initView hands wheelArrays to the wheel.
 */
package obtatia.cn.eyetest.eyeonlinelib;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import obtatia.cn.eyetest.eyeonlinelib.socket.EyeSocketManager;
import obtatia.cn.eyetest.eyeonlinelib.utils.DateUtils;
import obtatia.cn.eyetest.eyeonlinelib.utils.DialogCallback;
import obtatia.cn.eyetest.eyeonlinelib.utils.LogUtil;
import obtatia.cn.eyetest.eyeonlinelib.utils.NetworkUtils;
import obtatia.cn.eyetest.eyeonlinelib.utils.ObjectUtils;
import obtatia.cn.eyetest.eyeonlinelib.utils.SoundPlayUtils;
import obtatia.cn.eyetest.eyeonlinelib.view.BluetoothUtils;
import obtatia.cn.eyetest.eyeonlinelib.view.CustomRadioGroup;
import obtatia.cn.eyetest.eyeonlinelib.view.SubmitDialog;
import obtatia.cn.eyetest.eyeonlinelib.view.wheelview.adapters.ArrayWheelAdapter;
import obtatia.cn.eyetest.eyeonlinelib.view.wheelview.widget.OnWheelChangedListener;
import obtatia.cn.eyetest.eyeonlinelib.view.wheelview.widget.WheelView;

public class ClientActivity extends BaseActivity implements View.OnClickListener,
		OnWheelChangedListener, EyeSocketManager.UICallback {

	/**
	 * Step numbers for the four measurements, matching the 0–3 suffixes of the per-step MMKV keys
	 * that currentTestStep selects.
	 */
	private static final int TEST_RIGHT = 0;
	private static final int TEST_LEFT = 1;
	private static final int TEST_RIGHT_GLASS = 2;
	private static final int TEST_LEFT_GLASS = 3;
	/**
	 * Set to 1 by showResult once the matching step has a stored value, and cleared to 0 by
	 * initData and at the start of showAndUploadResultWithSubmitDialog; the skip dialogs and the
	 * zero-fill choices read them. Being static, they outlive a single activity instance.
	 */
	private static int TEST_RIGHT_Status = 0;
	private static int TEST_LEFT_Status = 0;
	private static int TEST_RIGHT_GLASS_Status = 0;
	private static int TEST_LEFT_GLASS_Status = 0;

	/**
	 * Answer codes. DIRECT_RIGHT to DIRECT_UP (0–3) are also the shown direction, taken as a
	 * remainder by 4 in sendToPad. choose stores DIRECT_ERROR for any answer that does not match
	 * the shown direction, so a press of the unclear button is stored as DIRECT_ERROR as well.
	 */
	private static final int DIRECT_ERROR = -2;
	private static final int DIRECT_UNCLEAR = -1;
	private static final int DIRECT_RIGHT = 0;
	private static final int DIRECT_DOWN = 1;
	private static final int DIRECT_LEFT = 2;
	private static final int DIRECT_UP = 3;


	private Button topBtn;
	private Button leftBtn;
	private Button rightBtn;
	private Button bottomBtn;
	private LinearLayout StudentNumberLayout;
	private Button finishBtn;
	private TextView unClearBtn;
	private TextView unMeasureBtn;

	private LinearLayout rightEye;
	private TextView rightEyeStatusTx;
	private LinearLayout leftEye;
	private TextView leftEyeStatusTx;
	private LinearLayout rightGlassEye;
	private TextView rightGlassEyeStatusTx;
	private LinearLayout leftGlassEye;
	private TextView leftGlassEyeStatusTx;
	private CheckBox ManualCheck;
	private Button Note_Button;


	/**
	 * Per level, 1 once a correct answer was seen there in quick mode; a second correct answer at
	 * a level already marked 1 ends the eye. initView creates it and reset clears it, but a wheel
	 * change in onChanged leaves it as it is.
	 */
	public static HashMap<Integer,Integer> ThisLevelRightTimes;

	/**
	 * Share of a level's row size that checkErrorPer and checkRightPer turn into a threshold.
	 * initData clears it and refills keys 0–13, so these initial entries are replaced there.
	 */
	private static HashMap<Integer, Double> CURRENT_PER_MAP = new LinkedHashMap<Integer, Double>() {{
		put(17, 0.50);
		put(16, 0.50);
		put(15, 0.50);
		put(14, 0.50);
		put(13, 0.50);
		put(12, 0.50);
		put(11, 0.50);
		put(10, 0.50);
		put(9, 0.50);
		put(8, 0.50);
		put(7, 0.50);
		put(6, 1.0);
		put(5, 1.0);
		put(4, 1.0);
		put(3, 0.50);
		put(-8, 0.50);
		put(1, 0.50);
		put(0, 0.50);
	}};
	/**
	 * Answers per level, read by checkRightPer in every mode and by checkErrorPer and
	 * checkOverErrorTimes outside quick mode; initData clears it and refills keys 0–13.
	 */
	private static HashMap<Integer, Integer> ROW_E_MAP = new LinkedHashMap<Integer, Integer>() {{
		put(0, 1);
		put(1, 1);
		put(2, 1);
		put(3, 1);
		put(4, 2);
		put(5, 2);
		put(6, 2);
		put(7, 3);
		put(8, 3);
		put(9, 4);
		put(10, 4);
		put(11, 5);
		put(12, 6);
		put(13, 7);
		put(14, 8);
		put(15, 8);
		put(16, 8);
		put(17, 8);
	}};
	/**
	 * Exact-string conversion tables between the 5-point notation (3.0–6.0) and the decimal
	 * notation (0.01–10.0), built in initData and read by the result dialog's text watchers. A
	 * lookup needs the field text to match a key exactly, so "4.80" or "4" finds nothing.
	 */
	private static HashMap<String, String> VissionToMap;
	private static HashMap<String, String> Vission_1To5_ToMap;
	/**
	 * Error counts per level, read only in quick mode: by checkErrorPer at every level and by
	 * checkOverErrorTimes at levels 0–2. initData clears and refills it.
	 */
	private static HashMap<Integer, Integer> ErrorROW_E_MAP = new LinkedHashMap<Integer, Integer>() {{
		put(0, 1);
		put(1, 1);
		put(2, 1);
		put(3, 1);
		put(4, 1);
		put(5, 1);
		put(6, 1);
		put(7, 3);
		put(8, 3);
		put(9, 4);
		put(10, 4);
		put(11, 5);
		put(12, 6);
		put(13, 7);
		put(14, 8);
		put(15, 8);
		put(16, 8);
		put(17, 8);
	}};
	
	/**
	 * One lock per pair of result fields in the submit dialog. The watcher that converts sets its
	 * lock to 1 before writing the partner field; the partner's watcher, fired by that write,
	 * finds 1 and only resets it to 0 instead of converting back. Being static, a lock left at 1
	 * carries over to the next edit of that pair, even in a later dialog.
	 */
	private static int ConvertOnLock_leftEt=0;
	private static int ConvertOnLock_rightEt=0;
	private static int ConvertOnLock_leftglassEt=0;
	private static int ConvertOnLock_rightglassEt=0;

	/**
	 * One tip per step, indexed by showTip; its length of 4 also bounds the steps for which
	 * showTip goes past its early return.
	 */
	private static final String[] tips = {
			"",
			"",
			"",
			""
	};

	
	private static final char[][][] VisualChart = {
	};
	
	/**
	 * Start index on the wheel for each step. initData sets 11 for screen model 3 and 9 otherwise,
	 * and both point at "4.9" on their scale.
	 */
	private static int DEFAULT_LEVEL = 9;
	/**
	 * Highest index next may climb to; initData derives it from the screen model and, in quick
	 * mode, the stored vision limit.
	 */
	private static int MAX_LEVEL = 0;
	private static final int MIN_LEVEL = 0;
	
	/**
	 * Active scale, a 14-entry copy of wheelArraysNom, or of wheelArrays3Meta for screen model 3.
	 * A level is an index into it and the values rise with the index, so a higher level means a
	 * higher result.
	 */
	private static String[] wheelArrays;
	/**
	 * wheelArraysNom runs from 4.0 to 5.3 and wheelArrays3Meta from 3.8 to 5.1, both with 14
	 * values; initData copies one of them into wheelArrays.
	 */
	private static final String[] wheelArraysNom = new String[] { "4.0", "4.1", "4.2", "4.3", "4.4","4.5", "4.6", "4.7", "4.8", "4.9", "5.0", "5.1", "5.2", "5.3" };
	private static final String[] wheelArrays3Meta = new String[] { "3.8","3.9","4.0", "4.1", "4.2", "4.3","4.4", "4.5", "4.6", "4.7", "4.8", "4.9", "5.0", "5.1" };
	private static final String[] wheelArraysYuan = new String[] {"3.6","3.7","3.8","3.9", "4.0", "4.1", "4.2", "4.3","4.4", "4.5", "4.6", "4.7", "4.8", "4.9", "5.0", "5.1", "5.2", "5.3" };
	/**
	 * Address of the paired device read from MMKV under IP_KEY; initData checks it against the
	 * local address and the socket callbacks show it in the connection label.
	 */
	private String ip ="";

	/**
	 * Answers given during the current step, in order. reset clears it, and so does a wheel change
	 * in quick mode.
	 */
	private ArrayList<Item> mTestResult = new ArrayList<>();

	private TextView classNameTx;
	private TextView schoolNameTx;
	private TextView nameTx;
	private TextView codeTx;
	private TextView ageTx;
	private TextView msgTv;

	private WheelView wheelview;

	private TextView connectionStatusTx;
	private static HashMap<String, Integer> CheckTestTimes;

	/**
	 * Direction currently shown on the chart, 0–3, set by sendToPad and compared with the pressed
	 * button in choose.
	 */
	private int mDirect = DIRECT_RIGHT;
	/**
	 * Counts symbols shown within a step; each Item stores it, and next and previous raise it by
	 * one.
	 */
	private int mIndex = 0;
	/**
	 * Index into wheelArrays of the level being shown; reset puts it back to DEFAULT_LEVEL, next
	 * and previous move it by one, and a wheel change sets it directly.
	 */
	private int testLevel = DEFAULT_LEVEL;
	/**
	 * Last Bluetooth frame built by sendToPad, first the distance frame when one is needed and
	 * then the symbol frame.
	 */
	private byte[] TempDataFrame;

	/**
	 * Thread that writes Bluetooth frames. initView creates it once, and sendToPad writes to it
	 * only while both it and the Bluetooth socket exist.
	 */
	private ConnectedThread WriteConnectedThread;

	/**
	 * Loads settings from MMKV and prepares the static tables. It normalises the screen model to
	 * 5, 3 or 2, picks the scale, checks the network, builds the conversion tables, sets
	 * DEFAULT_LEVEL and MAX_LEVEL from the vision mode and limit, and clears the per-step
	 * statuses. Because the tables are static and are cleared before refilling, a second run
	 * rebuilds them from scratch.
	 */
	@Override
	protected void initData() {


		MMKV.defaultMMKV();
		Log.d("MySocket","Init Data ");

		// Base share table, used as it is outside quick mode: half a row for levels 3–13 and the
		// whole row for 0–2. Example at level 9: ROW_E_MAP gives 7, so the threshold becomes 7 ×
		// 0.5 = 3.5.
		CURRENT_PER_MAP.clear();
		CURRENT_PER_MAP.put(13, 0.5);
		CURRENT_PER_MAP.put(12, 0.5);
		CURRENT_PER_MAP.put(11, 0.5);
		CURRENT_PER_MAP.put(10, 0.5);
		CURRENT_PER_MAP.put(9, 0.5);
		CURRENT_PER_MAP.put(8, 0.5);
		CURRENT_PER_MAP.put(7, 0.5);
		CURRENT_PER_MAP.put(6, 0.5);
		CURRENT_PER_MAP.put(5, 0.5);
		CURRENT_PER_MAP.put(4, 0.5);
		CURRENT_PER_MAP.put(3, 0.5);
		CURRENT_PER_MAP.put(2, 1.0);
		CURRENT_PER_MAP.put(1, 1.0);
		CURRENT_PER_MAP.put(0, 1.0);


		ErrorROW_E_MAP.clear();
		ErrorROW_E_MAP.put(0, 1);
		ErrorROW_E_MAP.put(1, 1);
		ErrorROW_E_MAP.put(2, 1);
		ErrorROW_E_MAP.put(3, 3);
		ErrorROW_E_MAP.put(4, 3);
		ErrorROW_E_MAP.put(5, 4);
		ErrorROW_E_MAP.put(6, 4);
		ErrorROW_E_MAP.put(7, 5);
		ErrorROW_E_MAP.put(8, 6);
		ErrorROW_E_MAP.put(9, 7);
		ErrorROW_E_MAP.put(10, 8);
		ErrorROW_E_MAP.put(11, 8);
		ErrorROW_E_MAP.put(12, 8);
		ErrorROW_E_MAP.put(13, 8);

		// Answers per level. With the 0.5 share, checkRightPer outside quick mode needs rightCount
		// above 3.5, that is 4 correct answers, at level 9; at level 0 the row is 2 with a share
		// of 1.0.
		ROW_E_MAP.clear();
		ROW_E_MAP.put(0, 2);
		ROW_E_MAP.put(1, 2);
		ROW_E_MAP.put(2, 2);
		ROW_E_MAP.put(3, 3);
		ROW_E_MAP.put(4, 3);
		ROW_E_MAP.put(5, 4);
		ROW_E_MAP.put(6, 4);
		ROW_E_MAP.put(7, 5);
		ROW_E_MAP.put(8, 6);
		ROW_E_MAP.put(9, 7);
		ROW_E_MAP.put(10, 8);
		ROW_E_MAP.put(11, 8);
		ROW_E_MAP.put(12, 8);
		ROW_E_MAP.put(13, 8);

		// Both source arrays have 14 entries, so this array holds either copy below.
		wheelArrays = new String[wheelArraysNom.length];

		MMKV mmkv = MMKV.defaultMMKV();
		// A missing or unknown screen model is stored as 5. The same normalisation is repeated
		// further down and in sendToPad, so every reader sees one of 5, 3 or 2.
		int screenModel = mmkv.getInt("SreanModel", -1);
		if(screenModel != 5 && screenModel != 3 && screenModel != 2  )
		{
			screenModel = 5;
			mmkv.putInt("SreanModel", screenModel);
		}

		if(screenModel == 3)
		{
			for (int i = 0; i < wheelArrays3Meta.length; i++) {
				wheelArrays[i] = wheelArrays3Meta[i];
			}
		}
		else {
			for (int i = 0; i < wheelArraysNom.length; i++) {
				wheelArrays[i] = wheelArraysNom[i];
			}
		}


		// Default cap at the last index, 13; the quick-mode limits below may lower it.
		MAX_LEVEL = wheelArrays.length - 1;

		mmkv = MMKV.defaultMMKV();
		int VisionModeType = mmkv.getInt("VisionMode", -1);
		// A first run with no mode stored is set to quick mode with a limit of 50, which the quick
		// branch below reads as a cap at "5.0".
		if(VisionModeType <= 0)
		{
			mmkv.putInt("VisionMode", EyeOnlineConfig.MODE_QUICK);
			mmkv.putInt("VisionisLimit", 50);
		}


		ip = mmkv.getString("IP_KEY", "");
		Log.e("info",""+ip);
		String localIP = NetworkUtils.getIPAddress(ClientActivity.this);
		Log.e("info",""+localIP);
		// The network checks concern the tablet link only: over Bluetooth the test goes on. Without
		// the link the screen closes, as it does over Bluetooth without the chart's socket.
		boolean isBlueToothModel = mmkv.getBoolean("", false);


		// Each failed check shows a toast, calls finish and returns, so the conversion tables and
		// level limits below are not built for a screen that is closing.
		if (!isBlueToothModel && TextUtils.isEmpty(localIP)) {
			Toast.makeText(ClientActivity.this, "本机IP未获取到。", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		LogUtil.d(TAG, "" + localIP);
		LogUtil.d(TAG, "" + ip);

		if (!isBlueToothModel && !NetworkUtils.isLocal(localIP, ip)) {
			Toast.makeText(ClientActivity.this, "本机与配对平板不在同一局域网，请检查。", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		ip = mmkv.getString("IP_KEY","");


		if (!isBlueToothModel && TextUtils.isEmpty(ip)) {
			Toast.makeText(this, "ip is null", Toast.LENGTH_LONG).show();
			finish();
			return;
		}


		//初始化视力对应转换表
		VissionToMap = new HashMap<String, String>();
		Vission_1To5_ToMap = new HashMap<String, String>();
		// Each 5-point value maps to its decimal value as text, for example "4.8" to "0.6" and
		// "5.0" to "1.0". The inverse table below maps back, so a round trip returns the same key.
		VissionToMap.put("0.0","0.0");
		VissionToMap.put("3.0","0.01");
		VissionToMap.put("3.1","0.012");
		VissionToMap.put("3.2","0.016");
		VissionToMap.put("3.3","0.02");
		VissionToMap.put("3.4","0.025");
		VissionToMap.put("3.5","0.03");
		VissionToMap.put("3.6","0.04");
		VissionToMap.put("3.7","0.05");
		VissionToMap.put("3.8","0.06");
		VissionToMap.put("3.85","0.07");
		VissionToMap.put("3.9","0.08");
		VissionToMap.put("3.95","0.09");
		VissionToMap.put("4.0","0.1");
		VissionToMap.put("4.1","0.12");
		VissionToMap.put("4.2","0.15");
		VissionToMap.put("4.3","0.2");
		VissionToMap.put("4.4","0.25");
		VissionToMap.put("4.5","0.3");
		VissionToMap.put("4.6","0.4");
		VissionToMap.put("4.7","0.5");
		VissionToMap.put("4.8","0.6");
		VissionToMap.put("4.85","0.7");
		VissionToMap.put("4.9","0.8");
		VissionToMap.put("4.95","0.9");
		VissionToMap.put("5.0","1.0");
		VissionToMap.put("5.1","1.2");
		VissionToMap.put("5.2","1.5");
		VissionToMap.put("5.3","2.0");
		VissionToMap.put("5.4","2.5");
		VissionToMap.put("5.5","3.0");
		VissionToMap.put("5.6","4.0");
		VissionToMap.put("5.7","5.0");
		VissionToMap.put("5.8","6.0");
		VissionToMap.put("5.9","8.0");
		VissionToMap.put("6.0","10.0");

		// Inverse of the table above, used when a value is typed in decimal form; for example
		// "0.8" maps to "4.9".
		Vission_1To5_ToMap.put("0.0","0.0");
		Vission_1To5_ToMap.put("0.01","3.0");
		Vission_1To5_ToMap.put("0.012","3.1");
		Vission_1To5_ToMap.put("0.016","3.2");
		Vission_1To5_ToMap.put("0.02","3.3");
		Vission_1To5_ToMap.put("0.025","3.4");
		Vission_1To5_ToMap.put("0.03","3.5");
		Vission_1To5_ToMap.put("0.04","3.6");
		Vission_1To5_ToMap.put("0.05","3.7");
		Vission_1To5_ToMap.put("0.06","3.8");
		Vission_1To5_ToMap.put("0.07","3.85");
		Vission_1To5_ToMap.put("0.08","3.9");
		Vission_1To5_ToMap.put("0.09","3.95");
		Vission_1To5_ToMap.put("0.1","4.0");
		Vission_1To5_ToMap.put("0.12","4.1");
		Vission_1To5_ToMap.put("0.15","4.2");
		Vission_1To5_ToMap.put("0.2","4.3");
		Vission_1To5_ToMap.put("0.25","4.4");
		Vission_1To5_ToMap.put("0.3","4.5");
		Vission_1To5_ToMap.put("0.4","4.6");
		Vission_1To5_ToMap.put("0.5","4.7");
		Vission_1To5_ToMap.put("0.6","4.8");
		Vission_1To5_ToMap.put("0.7","4.85");
		Vission_1To5_ToMap.put("0.8","4.9");
		Vission_1To5_ToMap.put("0.9","4.95");
		Vission_1To5_ToMap.put("1.0","5.0");
		Vission_1To5_ToMap.put("1.2","5.1");
		Vission_1To5_ToMap.put("1.5","5.2");
		Vission_1To5_ToMap.put("2.0","5.3");
		Vission_1To5_ToMap.put("2.5","5.4");
		Vission_1To5_ToMap.put("3.0","5.5");
		Vission_1To5_ToMap.put("4.0","5.6");
		Vission_1To5_ToMap.put("5.0","5.7");
		Vission_1To5_ToMap.put("6.0","5.8");
		Vission_1To5_ToMap.put("8.0", "5.9");
		Vission_1To5_ToMap.put("10.0", "6.0");


		// Seeds the previous raw random value for the repeat check in sendToPad.
		bckDirect = 5;


		mmkv = MMKV.defaultMMKV();
		// Read again after the first normalisation, so the value is 5, 3 or 2 here.
		screenModel = mmkv.getInt("SreanModel", -1);
		if(screenModel != 5 && screenModel != 3 && screenModel != 2  )
		{
			screenModel = 5;
			mmkv.putInt("SreanModel", screenModel);
		}

		// Both defaults start a step at "4.9": index 11 on the 3.8-based scale, index 9 on the
		// 4.0-based one.
		if(screenModel == 3)
		{
			DEFAULT_LEVEL = 11;
		}
		else
		{
			DEFAULT_LEVEL = 9;
		}


		mmkv = MMKV.defaultMMKV();
		VisionModeType = mmkv.getInt("VisionMode", -1);

		// Quick mode caps the wheel at the stored limit. On the 4.0-based scale the cap is the
		// index of the limit value: 50 gives 10 ("5.0"), 51 gives 11, 52 gives 12, and 53 gives 13
		// ("5.3"). The 3.8-based scale ends at "5.1", so there 50 gives 12 ("5.0") and 51 to 53
		// give 13.
		if(VisionModeType == EyeOnlineConfig.MODE_QUICK)
		{
			int visionLimit = mmkv.getInt("VisionisLimit",-1);
			Log.d("VERSIONLIMIT", "VersionEnd: " + visionLimit);
			// A missing limit is stored as 53, but visionLimit keeps the value read, so none of
			// the branches below match and MAX_LEVEL stays at the last index set earlier.
			if(visionLimit <= 0)
			{
				mmkv.putInt("VisionisLimit", 53);
				Log.d("VERSIONLIMIT", "VersionEnd5.3");
			}
			if(visionLimit == 50)
			{
				Log.d("VERSIONLIMIT", "VisionLimit 5.0");
				if(screenModel == 3)
				{
					MAX_LEVEL = wheelArrays.length - 2;
				}
				else
				{
					MAX_LEVEL = wheelArrays.length - 4;
				}

			}
			if(visionLimit == 51)
			{
				Log.d("VERSIONLIMIT", "VisionLimit 5.1");
				if(screenModel == 3)
				{
					MAX_LEVEL = wheelArrays.length - 1;
				}
				else
				{
					MAX_LEVEL = wheelArrays.length - 3;
				}

			}
			if(visionLimit == 52)
			{
				Log.d("VERSIONLIMIT", "VisionLimit 5.2");
				if(screenModel == 3)
				{
					MAX_LEVEL = wheelArrays.length - 1;
				}
				else
				{
					MAX_LEVEL = wheelArrays.length - 2;
				}

			}
			if(visionLimit == 53)
			{
				Log.d("VERSIONLIMIT", "VisionLimit 5.3");
				if(screenModel == 3)
				{
					MAX_LEVEL = wheelArrays.length - 1;
				}
				else
				{
					MAX_LEVEL = wheelArrays.length - 1;
				}

			}

			{
				// Quick-mode thresholds for checkErrorPer. Levels 10–13 are reached at 8 × 0.25 =
				// 2 errors and levels 3–9 at 4 × 0.5 = 2 errors. Levels 0–2 give 1 × 0.5 = 0.5, so
				// a single error already reaches them.
				CURRENT_PER_MAP.put(13, 0.25);
				CURRENT_PER_MAP.put(12, 0.25);
				CURRENT_PER_MAP.put(11, 0.25);
				CURRENT_PER_MAP.put(10, 0.25);
				CURRENT_PER_MAP.put(9, 0.50);
				CURRENT_PER_MAP.put(8, 0.50);
				CURRENT_PER_MAP.put(7, 0.50);
				CURRENT_PER_MAP.put(6, 0.50);
				CURRENT_PER_MAP.put(5, 0.50);
				CURRENT_PER_MAP.put(4, 0.50);
				CURRENT_PER_MAP.put(3, 0.50);
				CURRENT_PER_MAP.put(2, 0.50);
				CURRENT_PER_MAP.put(1, 0.50);
				CURRENT_PER_MAP.put(0, 0.50);

				// In checkOverErrorTimes these values count only at levels 0–2, where a single
				// error already reaches the limit; higher levels there use a fixed count of 2.
				ErrorROW_E_MAP.put(0, 1);
				ErrorROW_E_MAP.put(1, 1);
				ErrorROW_E_MAP.put(2, 1);
				ErrorROW_E_MAP.put(3, 4);
				ErrorROW_E_MAP.put(4, 4);
				ErrorROW_E_MAP.put(5, 4);
				ErrorROW_E_MAP.put(6, 4);
				ErrorROW_E_MAP.put(7, 4);
				ErrorROW_E_MAP.put(8, 4);
				ErrorROW_E_MAP.put(9, 4);
				ErrorROW_E_MAP.put(10, 8);
				ErrorROW_E_MAP.put(11, 8);
				ErrorROW_E_MAP.put(12, 8);
				ErrorROW_E_MAP.put(13, 8);
			}
		}
		else
		{
			// Outside quick mode the cap is the last index, and the vision limit is read only so
			// that a missing one gets stored.
			int visionLimit = mmkv.getInt("VisionisLimit",-1);
			Log.d("VERSIONLIMIT", "VersionEnd: " + visionLimit);
			if(visionLimit <= 0)
			{
				mmkv.putInt("VisionisLimit", 53);
				Log.d("VERSIONLIMIT", "VersionEnd5.3");
			}
			MAX_LEVEL = wheelArrays.length - 1;
		}


		CheckTestTimes = new LinkedHashMap<String, Integer>();
		CheckTestTimes.put("TEST_RIGHT", 0);
		CheckTestTimes.put("TEST_LEFT", 0);
		CheckTestTimes.put("TEST_RIGHT_GLASS", 0);
		CheckTestTimes.put("TEST_LEFT_GLASS", 0);

		// Each session starts with no step marked as done.
		TEST_RIGHT_Status = 0;
		TEST_LEFT_Status = 0;
		TEST_RIGHT_GLASS_Status = 0;
		TEST_LEFT_GLASS_Status = 0;
	}

	/**
	 * Converts dp to pixels, rounding to the nearest pixel. For example, 20 dp at density 2.75
	 * gives 55 + 0.5 = 55.5, which the cast turns into 55.
	 */
	private int dip2px(float dipValue) {
		float m = getResources().getDisplayMetrics().density;
		return (int) (dipValue * m + 0.5f);
	}

	/**
	 * Builds the screen. It opens the Bluetooth writer when that link is chosen, empties the four
	 * step values, sets the button icons by VisionType, wires the click and wheel listeners, and
	 * starts the socket manager when neither stored link flag is set. It ends with a call to
	 * updateStatus.
	 */
	@Override
	protected void initView() {

		// A fresh map for each screen; because the field is static, this also drops entries left
		// by an earlier screen.
		ThisLevelRightTimes = new LinkedHashMap<Integer,Integer>();
		ThisLevelRightTimes.clear();
		MMKV mmkv = MMKV.defaultMMKV();
		boolean isBlueToothModel = mmkv.getBoolean("", false);

		if(isBlueToothModel)
		{
			// The screen closes when there is no Bluetooth socket or when a writer thread already
			// exists; otherwise a new ConnectedThread is started on the socket.
			if(BluetoothUtils.getBluetoothSocket() == null || WriteConnectedThread != null)
			{
				Toast.makeText(this.getApplicationContext(), "", Toast.LENGTH_SHORT).show();
				Log.d("","");
				ClientActivity.this.finish();
				return;
			}
			else
			{
				Toast.makeText(this.getApplicationContext(), "已连接械字视力表", Toast.LENGTH_SHORT).show();
				// Handler passed to the thread; it is created on the UI thread, so its messages
				// are handled there, and it adds nothing to the base handling.
				Handler readHandler = new Handler()
				{
					@Override public void handleMessage(final Message msg)
					{
						super.handleMessage(msg);
					}
				};

				WriteConnectedThread = new ConnectedThread(BluetoothUtils.getBluetoothSocket(), readHandler);

				WriteConnectedThread.start();
			}
		}

		// Each screen starts with empty results: the four step keys for the current date string
		// are removed and then stored as empty strings. updateStatus, reset and the finish button
		// treat an empty value as "not tested".
		mmkv.remove("student:201907001:" + DateUtils.getDateStr(new Date()));
		mmkv.remove("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":0");
		mmkv.remove("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":1");
		mmkv.remove("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":2");
		mmkv.remove("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":3");

		mmkv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":0", "");
		mmkv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":1", "");
		mmkv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":2", "");
		mmkv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":3", "");

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_client);

		SoundPlayUtils.init(this);

		topBtn = findViewById(R.id.top_btn);
		leftBtn = findViewById(R.id.left_btn);
		rightBtn = findViewById(R.id.right_btn);
		bottomBtn = findViewById(R.id.bottom_btn);
		unClearBtn = findViewById(R.id.unclear_btn);
		unMeasureBtn = findViewById(R.id.unmeasure_btn);
		finishBtn = findViewById(R.id.finish_btn);

		// VisionType selects the symbol set. Types 2 and 3 swap in other button icons, and any
		// other value keeps the layout's icons; a missing type is stored as 0.
		int VisionType = mmkv.getInt("VisionType", -1);


		if(VisionType < 0)
		{
			mmkv.putInt("VisionType", 0);
		}

		if(VisionType == 2)
		{
			Drawable topBtnDrawable = getResources().getDrawable(R.drawable.up_2);
			// The bounds are set to the drawable's own size because setCompoundDrawables draws
			// with whatever bounds the drawable already has.
			topBtnDrawable.setBounds(0,0,topBtnDrawable.getMinimumWidth(), topBtnDrawable.getMinimumHeight());
			topBtn.setCompoundDrawables(null,topBtnDrawable,null,null);

			Drawable bottomBtnDrawable = getResources().getDrawable(R.drawable.down_9);
			bottomBtnDrawable.setBounds(0,0,bottomBtnDrawable.getMinimumWidth(), bottomBtnDrawable.getMinimumHeight());
			bottomBtn.setCompoundDrawables(null,null,null,bottomBtnDrawable);

			Drawable leftBtnDrawable = getResources().getDrawable(R.drawable.lift_6);
			leftBtnDrawable.setBounds(0,0,leftBtnDrawable.getMinimumWidth(), leftBtnDrawable.getMinimumHeight());
			leftBtn.setCompoundDrawables(leftBtnDrawable,null,null,null);

			Drawable rightBtnDrawable = getResources().getDrawable(R.drawable.right_4);
			rightBtnDrawable.setBounds(0,0,rightBtnDrawable.getMinimumWidth(), rightBtnDrawable.getMinimumHeight());
			rightBtn.setCompoundDrawables(null,null,rightBtnDrawable,null);

		}

		if(VisionType == 3)
		{
			Drawable topBtnDrawable = getResources().getDrawable(R.drawable.airplane_up_64);
			topBtnDrawable.setBounds(0,0,topBtnDrawable.getMinimumWidth(), topBtnDrawable.getMinimumHeight());
			topBtn.setCompoundDrawables(null,topBtnDrawable,null,null);

			Drawable bottomBtnDrawable = getResources().getDrawable(R.drawable.flower_down_64);
			bottomBtnDrawable.setBounds(0,0,bottomBtnDrawable.getMinimumWidth(), bottomBtnDrawable.getMinimumHeight());
			bottomBtn.setCompoundDrawables(null,null,null,bottomBtnDrawable);

			Drawable leftBtnDrawable = getResources().getDrawable(R.drawable.boat_lift_64);
			leftBtnDrawable.setBounds(0,0,leftBtnDrawable.getMinimumWidth(), leftBtnDrawable.getMinimumHeight());
			leftBtn.setCompoundDrawables(leftBtnDrawable,null,null,null);

			Drawable rightBtnDrawable = getResources().getDrawable(R.drawable.butterfly_right_64);
			rightBtnDrawable.setBounds(0,0,rightBtnDrawable.getMinimumWidth(), rightBtnDrawable.getMinimumHeight());
			rightBtn.setCompoundDrawables(null,null,rightBtnDrawable,null);

		}


		// The bottom margin scales with screen height. On a 1920-pixel-high display, 1920 × 0.016
		// = 30.72 is cast to 30, taken as dp, and converted again, which gives 90 pixels at
		// density 3.
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) finishBtn.getLayoutParams();
		WindowManager wm1 = this.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm1.getDefaultDisplay().getMetrics(dm);

		linearParams.setMargins(dip2px(20), dip2px(2),dip2px(20) , dip2px( (int)(dm.heightPixels * 0.016)));


		finishBtn.setLayoutParams(linearParams);



		rightEye = findViewById(R.id.right_eye_ll);
		leftEye = findViewById(R.id.left_eye_ll);
		rightGlassEye = findViewById(R.id.right_eye_glass_ll);
		leftGlassEye = findViewById(R.id.left_eye_glass_ll);
		rightEyeStatusTx = findViewById(R.id.right_eye_status_tx);
		leftEyeStatusTx = findViewById(R.id.left_eye_status_tx);
		rightGlassEyeStatusTx = findViewById(R.id.right_eye_glass_status_tx);
		leftGlassEyeStatusTx = findViewById(R.id.left_eye_glass_status_tx);
		ManualCheck = findViewById(R.id.ManualCheck);
		Note_Button = findViewById(R.id.Note_btn);

		// The manual checkbox is offered only over the Bluetooth link.
		if (!isBlueToothModel) {
			ManualCheck.setVisibility(View.GONE);
		}


		MMKV mmkv1 = MMKV.defaultMMKV();
		Note_Button.setVisibility(View.GONE);
		mmkv1.putBoolean("VisualModel",true);
		boolean bSignelModel = mmkv1.getBoolean("VisualModel", false);
		if(bSignelModel)
		{
			Note_Button.setVisibility(View.GONE);
			topBtn.setVisibility(View.VISIBLE);
			leftBtn.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.VISIBLE);
			bottomBtn.setVisibility(View.VISIBLE);
			unClearBtn.setVisibility(View.VISIBLE);
		}
		else
		{
			Note_Button.setVisibility(View.VISIBLE);
			topBtn.setVisibility(View.GONE);
			leftBtn.setVisibility(View.GONE);
			rightBtn.setVisibility(View.GONE);
			bottomBtn.setVisibility(View.GONE);
			unClearBtn.setVisibility(View.GONE);
		}


		// When checked, single-key entry is on and the Note button replaces the four direction
		// buttons and the unclear button; when unchecked, those buttons come back.
		ManualCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//手动单键模式为true
				if(ManualCheck.isChecked())
				{
					Log.d("MySocket","is Signel Visaule");
					Note_Button.setVisibility(View.VISIBLE);
					topBtn.setVisibility(View.GONE);
					leftBtn.setVisibility(View.GONE);
					rightBtn.setVisibility(View.GONE);
					bottomBtn.setVisibility(View.GONE);
					unClearBtn.setVisibility(View.GONE);
				}
				else
				{
					Log.d("MySocket","is More Visaule");
					Note_Button.setVisibility(View.GONE);
					topBtn.setVisibility(View.VISIBLE);
					leftBtn.setVisibility(View.VISIBLE);
					rightBtn.setVisibility(View.VISIBLE);
					bottomBtn.setVisibility(View.VISIBLE);
					unClearBtn.setVisibility(View.VISIBLE);
				}

			}
		});

		bindOnClickLister(this, topBtn, leftBtn, rightBtn, bottomBtn, finishBtn, unClearBtn, unMeasureBtn, rightEye, leftEye, rightGlassEye, leftGlassEye,Note_Button);

		mmkv.getString("SCHOOL_NAME", "");
		mmkv.getString("CLAZZ_NAME", "");

		connectionStatusTx = findViewById(R.id.client_connect_status_tx);

		msgTv = findViewById(R.id.tv_msg);
		// The wheel shows the scale and also sets the level: onChanged, registered below, updates
		// testLevel whenever it turns.
		wheelview = findViewById(R.id.wheelview);
		wheelview.setTag("wheelview");
		wheelview.setViewAdapter(new ArrayWheelAdapter<String>(this, wheelArrays));

		LogUtil.e(TAG, "testLevel ===" + testLevel);
		wheelview.setCurrentItem(testLevel);


		wheelview.setVisibleItems(5);
		wheelview.addChangingListener(this);

		MMKV mmkv2 = MMKV.defaultMMKV();
		boolean SATM = mmkv2.getBoolean("", false);
		boolean isUartModel = mmkv2.getBoolean("", false);

		// The TCP socket manager starts only when neither stored link flag is set; it reports back
		// through onConnected, onDisconnected and onChange.
		if (!SATM && !isUartModel) {
			EyeSocketManager.getEyeSocketManager().setCallback(this);
			EyeSocketManager.getEyeSocketManager().startWork();
		}


		updateStatus();
	}

	// 更新界面的显示效果
	private void updateStatus() {
		// Reads the four step values and, for each eye, picks the text of its status label from
		// three cases: a stored value, the current step with no value yet, or neither.
		MMKV mmkv = MMKV.defaultMMKV();
		String rightEye = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":0", "");
		String leftEye = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":1", "");
		String rightGlassEye = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":2", "");
		String leftGlassEye = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":3", "");

		if (!TextUtils.isEmpty(leftEye)) {
			leftEyeStatusTx.setText("" );
		} else {
			if (currentTestStep == 1 && TextUtils.isEmpty(leftEye)) {
				leftEyeStatusTx.setText("" );
			} else {
				leftEyeStatusTx.setText("");
			}
		}

		if (!TextUtils.isEmpty(rightEye)) {
			rightEyeStatusTx.setText("" );
		} else {
			if (currentTestStep == 0 && TextUtils.isEmpty(rightEye)) {
				rightEyeStatusTx.setText("" );
			} else {
				rightEyeStatusTx.setText("");
			}
		}

		if (!TextUtils.isEmpty(leftGlassEye)) {
			leftGlassEyeStatusTx.setText("" );
		} else {
			if (currentTestStep == 3 && TextUtils.isEmpty(leftGlassEye)) {
				leftGlassEyeStatusTx.setText("" );
			} else {
				leftGlassEyeStatusTx.setText("");
			}
		}

		if (!TextUtils.isEmpty(rightGlassEye)) {
			rightGlassEyeStatusTx.setText("" );
		} else {
			if (currentTestStep == 2 && TextUtils.isEmpty(rightGlassEye)) {
				rightGlassEyeStatusTx.setText("" );
			} else {
				rightGlassEyeStatusTx.setText("");
			}
		}
	}

	/**
	 * Step being measured, 0–3, which is also the key suffix that showResult writes. Several paths
	 * clamp it at 3, and the skip dialogs move it by one or by three.
	 */
	private int currentTestStep = 0;

	/**
	 * Chooses a new direction and sends the current level to the chart. A raw value from 0–199 is
	 * redrawn up to 10 times while it equals the previous raw value, and the direction is its
	 * remainder by 4, so raws 5 and 9 still both give 1. The level is sent reversed as
	 * wheelArrays.length − 1 − testLevel, so level 9 on a 14-entry scale goes out as 4.
	 */
	void sendToPad(String calcDirection) {

		LogUtil.e(TAG, "source ===" + calcDirection);

		// nextInt(200) never returns a negative number, so Math.abs leaves it unchanged.
		int direction = Math.abs(new Random().nextInt(200));
		int RandomCount = 0;
		while((bckDirect == direction)&&(RandomCount < 10))
		{
			++RandomCount;
			direction = Math.abs(new Random().nextInt(200));
			LogUtil.e(TAG,"RandomCount = " + RandomCount);
			Log.d("DIRECTION","direction: " + direction);
		}
		Log.d("DIRECTION","direction2: " + direction);

		// bckDirect keeps the raw value, not the direction, for the next call's comparison.
		bckDirect = direction;
		direction = direction % 4;
		mDirect = direction;

		LogUtil.e(TAG, "direction: " + direction);

		MMKV mmkv = MMKV.defaultMMKV();

		int screenModel = mmkv.getInt("SreanModel", -1);
		if(screenModel != 5 && screenModel != 3 && screenModel != 2  )
		{
			screenModel = 5;
			mmkv.putInt("SreanModel", screenModel);
		}

        MMKV mmkv1 = MMKV.defaultMMKV();
		boolean isBluetoothModel = mmkv1.getBoolean("",false);
		if(isBluetoothModel)
		{
			// LastDistance remembers the screen model last sent to the chart, so a distance frame
			// is sent only on the first send or after the model changes.
			int LastDistance = mmkv1.getInt("LastDistance", -1);

			if(LastDistance < 0)
			{
				mmkv1.putInt("LastDistance",screenModel);
				TempDataFrame = YiShi_SettingTestDistance(screenModel);

				if (BluetoothUtils.getBluetoothSocket() != null && WriteConnectedThread != null)
				{
					WriteConnectedThread.write(TempDataFrame);
				}

				// Sleeps the thread that called sendToPad for 500 ms between the distance frame
				// and the symbol frame that follows.
				try {
					Thread.sleep(500);
				}
				catch (Exception e)
				{
					Log.e("ERROR","sleep");
				}

			}
			else if(screenModel != LastDistance)
			{
				mmkv1.putInt("LastDistance",screenModel);
				TempDataFrame = YiShi_SettingTestDistance(screenModel);
				if (BluetoothUtils.getBluetoothSocket() != null && WriteConnectedThread != null)
				{
					WriteConnectedThread.write(TempDataFrame);
				}
				try {
					Thread.sleep(500);
				}
				catch (Exception e)
				{
					Log.e("ERROR","sleep");
				}
			}
			TempDataFrame = YiShi_MarkDataFrame(wheelArrays.length - 1 - testLevel ,mDirect);
			if (BluetoothUtils.getBluetoothSocket() != null && WriteConnectedThread != null)
			{
				WriteConnectedThread.write(TempDataFrame);
			}



		}
		else
		{
			// Over the network, the socket manager receives the screen model, the direction and
			// the reversed level.
			EyeSocketManager.getEyeSocketManager().sendChange(screenModel, mDirect, wheelArrays.length - 1 - testLevel);
			Log.d("MySocket", "testLevel: " + testLevel);
		}


	}

	/**
	 * Builds the 8-byte frame that sets the test distance. Bytes 0, 5 and 6 are the fixed frame
	 * start and end, byte 2 is a function code chosen by DistanceType (2, 3, or any other value),
	 * bytes 3–4 are fixed data, and byte 7 is 0. sendToPad passes the normalised screen model, so
	 * model 5 takes the last branch.
	 */
	public byte[] YiShi_SettingTestDistance(int DistanceType)
	{
		byte[] eyeData = new byte[8];
		byte startBit = (byte)0xD5;                         //帧头
        byte controlDevice = (byte)0;                       //控制外挂
        byte functionCode = (byte)0;                        //功能码
        byte functionCodeData = (byte)0;                    //行数据1
        byte functionCodeData_2 = (byte)0;                  //行数据2
        byte endBit1 = (byte)0xAA;                          //帧尾
		byte endBit2 = (byte)0xFF;

		if(DistanceType == 2)
		{
			functionCode = (byte)0xb4;
		}
		else if(DistanceType == 3)
		{
			functionCode = (byte)0xb5;
		}
		else
		{
			functionCode = (byte)0xb9;
		}


		functionCodeData = (byte)0x05;
		functionCodeData_2 = (byte)0x08;
		eyeData[0] = startBit;
		eyeData[1] = controlDevice;
		eyeData[2] = functionCode;
		eyeData[3] = functionCodeData;
		eyeData[4] = functionCodeData_2;
        eyeData[5] = endBit1;
        eyeData[6] = endBit2;
        eyeData[7] = 0;
		return eyeData;

	}

	// 上一次随机得到的方向值
	private static int bckDirect;
	/**
	 * Builds the 8-byte frame that shows one symbol. Byte 2 carries a column index, byte 3 the
	 * direction code and byte 4 a screen index, between the same start and end bytes as the
	 * distance frame. Level is 13 − ChartLevel, and sendToPad passes 13 − testLevel on a 14-entry
	 * scale, so Level equals testLevel. Example: testLevel 9 with VisionType 1 picks a column from
	 * 145 to 150 and a screen index of 21 + 6 = 27.
	 */
	public byte[] YiShi_MarkDataFrame(int ChartLevel,int Direction)
	{
		int ColumnIndex;
		// Cases 10 to 13 do not set a screen index and keep this 22.
		int ScreenIndex = 22;
		byte[] eyeData = new byte[8];


		byte startBit = (byte)0xD5;                         //帧头
		byte controlDevice = (byte)0;                       //控制外挂
		byte functionCode = (byte)0;                        //方向码
		byte endBit1 = (byte)0xAA;                          //帧尾
		byte endBit2 = (byte)0xFF;
		byte endBit3 = (byte)0x0000;

		if(Direction == DIRECT_RIGHT)       //向右
		{
			functionCode = (byte)0xb3;
		}
		else if(Direction == DIRECT_DOWN)   //向下
		{
			functionCode = (byte)0xb0;
		}
		else if(Direction == DIRECT_LEFT)   //向左
		{
			functionCode = (byte)0xb2;
		}
		else  //向上
		{
			functionCode = (byte)0xb1;
		}

		// Each case adds a random offset to a column base; nextInt(n) yields 0 to n − 1, so case 3
		// gives 137 to 140 and case 13 gives 153 to 157. Any Level outside 0–13 falls back to the
		// range of case 0.
		int Level = 13 - ChartLevel;
		switch (Level) {
			case 0:
				ColumnIndex = 129 + Math.abs(new Random().nextInt(2));
				ScreenIndex = 18;
				break;
			case 1:
				ColumnIndex = 131 + Math.abs(new Random().nextInt(2));
				ScreenIndex = 18;
				break;
			case 2:
				ColumnIndex = 129 + Math.abs(new Random().nextInt(4));
				ScreenIndex = 19;
				break;
			case 3:
				ColumnIndex = 137 + Math.abs(new Random().nextInt(4));
				ScreenIndex = 19;
				break;
			case 4:
				ColumnIndex = 129 + Math.abs(new Random().nextInt(6));
				ScreenIndex = 20;
				break;
			case 5:
				ColumnIndex = 137 + Math.abs(new Random().nextInt(6));
				ScreenIndex = 20;
				break;
			case 6:
				ColumnIndex = 145 + Math.abs(new Random().nextInt(6));
				ScreenIndex = 20;
				break;
			case 7:
				ColumnIndex = 129 + Math.abs(new Random().nextInt(6));
				ScreenIndex = 21;
				break;
			case 8:
				ColumnIndex = 137 + Math.abs(new Random().nextInt(6));
				ScreenIndex = 21;
				break;
			case 9:
				ColumnIndex = 145 + Math.abs(new Random().nextInt(6));
				ScreenIndex = 21;
				break;
			case 10:
				ColumnIndex = 129 + Math.abs(new Random().nextInt(6));
				break;
			case 11:
				ColumnIndex = 137 + Math.abs(new Random().nextInt(6));
				break;
			case 12:
				ColumnIndex = 145 + Math.abs(new Random().nextInt(6));
				break;
			case 13:
				ColumnIndex = 153 + Math.abs(new Random().nextInt(5));
				break;
			default:
				ColumnIndex = 129 + Math.abs(new Random().nextInt(2));
				ScreenIndex = 18;
				break;
		}

        Log.d("","Level: " + Level + " ScreenIndex: " + ScreenIndex + " ColumnIndex: " + ColumnIndex + " Direction: " + Direction);


		MMKV mmkv = MMKV.defaultMMKV();

		// The symbol set shifts the screen index by 0, 6, 18 or 24. A missing type is stored as 0,
		// and any other value, including the -1 read before that store, adds 0.
		int VType = mmkv.getInt("VisionType", -1);

		if(VType < 0)
		{
			mmkv.putInt("VisionType", 0);
		}
		if(VType == 0)
		{
			Log.d("VisualType","VType: TypeE");
			ScreenIndex = ScreenIndex + 0;
		}
		else if(VType == 1)
		{
			Log.d("VisualType","VType: TypeC");
			ScreenIndex = ScreenIndex + 6;
		}
		else if(VType == 2)
		{
			Log.d("VisualType","VType: TypeNumber");
			ScreenIndex = ScreenIndex + 18;
		}
		else if(VType == 3)
		{
			Log.d("VisualType","VType: TypeChildren");
			ScreenIndex = ScreenIndex + 24;
		}
		else
		{
			Log.d("VisualType","VType: TypeE");
			ScreenIndex = ScreenIndex + 0;
		}



		eyeData[0] = startBit;
		eyeData[1] = controlDevice;
		// The (byte) casts keep the low eight bits, so a column of 145 goes out as 0x91.
		eyeData[2] = (byte)ColumnIndex;
		eyeData[3] = functionCode;
		eyeData[4] = (byte)ScreenIndex;
		eyeData[5] = endBit1;
		eyeData[6] = endBit2;
		eyeData[7] = endBit3;

        return eyeData;
	}

	/**
	 * Returns true unless the socket manager reports no connection while neither stored link flag
	 * is set; in that case it shows a dialog and returns false, and the caller drops the answer.
	 */
	private boolean checkConnection() {
		MMKV mmkv = MMKV.defaultMMKV();

		if ((!mmkv.getBoolean("", false)) && (!mmkv.getBoolean("", false)) && !EyeSocketManager.getEyeSocketManager().isConnected()) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("");
			dialog.setMessage("当前未与PAD连接或连接断开，请先检查。");
			dialog.setNegativeButton("", null);
			dialog.show();
		}
		else{
			return true;
		}

		return false;
	}

	/**
	 * Dispatches on the clicked view. The direction and unclear buttons score an answer through
	 * choose once checkConnection passes, the skip button moves to the next step, and the finish
	 * button leads to submission. The four eye rows jump to their step, asking first before a
	 * stored value is removed.
	 */
	@Override
	public void onClick(View v) {

		final MMKV mmkv = MMKV.defaultMMKV();
		int id = v.getId();
		if (id == R.id.Note_btn) {

			MMKV mmkv1 = MMKV.defaultMMKV();
			// Stores the wheel's current value as the step's result without any scoring and moves
			// on; it acts only while the stored VisualModel flag is false.
			if(!mmkv1.getBoolean("VisualModel",false))
			{
				String str = wheelArrays[testLevel];
				if (currentTestStep == 0) {
					mmkv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":0", str);
				} else if (currentTestStep == 1) {
					mmkv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":1", str);
				} else if (currentTestStep == 2) {
					mmkv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":2", str);
				} else if (currentTestStep == 3) {
					mmkv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":3", str);
				}

				// Steps advance by one and stop at 3; showTip then resets the level and sends a
				// new symbol.
				currentTestStep = currentTestStep + 1;

				if (currentTestStep >= 3) {
					currentTestStep = 3;
				}
				showTip(currentTestStep);
			}

		} else if (id == R.id.top_btn) {

			if (checkConnection()) {
				choose(DIRECT_UP);
			}

		} else if (id == R.id.bottom_btn) {
			if (checkConnection()) {
				choose(DIRECT_DOWN);
			}

		} else if (id == R.id.left_btn) {

			if (checkConnection()) {
				choose(DIRECT_LEFT);
			}

		} else if (id == R.id.right_btn) {

			if (checkConnection()) {
				choose(DIRECT_RIGHT);
			}

		} else if (id == R.id.unclear_btn) {

			if (checkConnection()) {
				// Unclear never matches mDirect, which is always 0–3, so choose records it as an
				// error.
				choose(DIRECT_UNCLEAR);
			}

		} else if (id == R.id.unmeasure_btn) {

			// Skipping stores nothing for the step; the finish flow later offers to record 0.0 for
			// it.
			if (checkConnection()) {
				currentTestStep = currentTestStep + 1;
				if (currentTestStep >= 3) {
					currentTestStep = 3;
				}
				showTip(currentTestStep);
			}

		} else if (id == R.id.finish_btn) {
			final String right_finish = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":0", "");
			final String left_finish = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":1", "");
			final String rightglass_finish = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":2", "");
			final String leftglass_finish = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":3", "");

			// With both naked-eye values present, the results are submitted at once. Otherwise a
			// dialog offers to write 0.0 into the missing naked-eye steps, and into missing glass
			// steps only if a glass step was finished in this round.
			if(!TextUtils.isEmpty(left_finish) && !TextUtils.isEmpty(right_finish))
			{
				showAndUploadResultWithSubmitDialog();
			}
			else
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage( "未测试的视力结果将记录为0.0");
				dialog.setPositiveButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						if(TextUtils.isEmpty(right_finish))
						{
							mmkv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":0", "0.0");
						}


						if(TextUtils.isEmpty(left_finish))
						{
							mmkv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":1","0.0");
						}

						if(TEST_RIGHT_GLASS_Status  == 1 || TEST_LEFT_GLASS_Status == 1)
						{
							if(TextUtils.isEmpty(rightglass_finish))
							{
								mmkv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":2", "0.0");
							}


							if(TextUtils.isEmpty(leftglass_finish))
							{
								mmkv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":3","0.0");
							}
						}
						showAndUploadResultWithSubmitDialog();
					}
				});
				dialog.setNegativeButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				dialog.setCancelable(false);
				final AlertDialog dialog1 = dialog.create();
				dialog1.setCanceledOnTouchOutside(false);
				dialog1.show();


			}

		} else if (id == R.id.right_eye_ll) {


			final String leftglass_finish2 = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":3", "");
			final String rightglass_finish2 = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":2", "");



			// Asks whether to skip the left eye when the right glass step is done and the left
			// glass step is not. The negative button adds three to whatever step is current when
			// it is pressed; if the branch below has already set step 0, that gives 3.
			if(TEST_LEFT_GLASS_Status == 0 && TextUtils.isEmpty(leftglass_finish2) && TEST_RIGHT_GLASS_Status == 1 && !TextUtils.isEmpty(rightglass_finish2))
			{
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setMessage(String.format("是否跳过左眼") );
					dialog.setPositiveButton("", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					dialog.setNegativeButton("", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							updateStatus();
							++currentTestStep;
							++currentTestStep;
							++currentTestStep;
							showTip(currentTestStep);
						}
					});
					dialog.setCancelable(false);
					final AlertDialog dialog1 = dialog.create();
					dialog1.setCanceledOnTouchOutside(false);
					dialog1.show();
			}


			// With a stored value, showAlert asks first and only an ok answer clears step 0 and
			// restarts it; without a value the step restarts at once.
			final String rightcode = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":0", "");

			if (!TextUtils.isEmpty(rightcode)) {
			showAlert(null, "", new DialogCallback() {
			@Override public void onDialogClicked(final boolean ok)
			{
			if (ok) {
			currentTestStep = 0;
			mmkv.remove("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":" + currentTestStep);
			showTip(currentTestStep);
			}
			}
			});

			} else {
			currentTestStep = 0;
			mmkv.remove("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":" + currentTestStep);
			showTip(currentTestStep);
			}


		} else if (id == R.id.left_eye_ll) {

			final MMKV mapCache = MMKV.defaultMMKV();
			final String rightcode2 = mapCache.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":0", "");
			// Asks whether to skip the right eye when it has neither a finished status nor a
			// value; the negative button steps back by one from the step current at that moment.
			if(TEST_RIGHT_Status == 0 && TextUtils.isEmpty(rightcode2) )
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(String.format("是否跳过右眼") );
				dialog.setPositiveButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				dialog.setNegativeButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateStatus();
						currentTestStep = currentTestStep - 1;
						showTip(currentTestStep);
					}
				});
				dialog.setCancelable(false);
				final AlertDialog dialog1 = dialog.create();
				dialog1.setCanceledOnTouchOutside(false);
				dialog1.show();
			}

			// Same ask-then-clear pattern as the right eye, for step 1.
			final String leftcode = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":1", "");

			if (!TextUtils.isEmpty(leftcode)) {
				showAlert(null, "", new DialogCallback() {
					@Override public void onDialogClicked(final boolean ok)
					{
						if (ok) {
							currentTestStep = 1;
							mmkv.remove("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":" + currentTestStep);
							showTip(currentTestStep);
						}
					}
				});

			} else {
				currentTestStep = 1;
				mmkv.remove("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":" + currentTestStep);
				showTip(currentTestStep);
			}

		} else if (id == R.id.right_eye_glass_ll) {

			final MMKV mMmkv = MMKV.defaultMMKV();
			final String left_finish3 = mMmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":1", "");
			final String right_finish3 = mMmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":0", "");

			// Asks whether to skip the left eye when the right naked eye is done and the left one
			// is not.
			if(TEST_LEFT_Status == 0 && TextUtils.isEmpty(left_finish3) && TEST_RIGHT_Status == 1 && !TextUtils.isEmpty(right_finish3))
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(String.format("是否跳过左眼") );
				dialog.setPositiveButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				dialog.setNegativeButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateStatus();
						currentTestStep = currentTestStep - 1;
						showTip(currentTestStep);
					}
				});
				dialog.setCancelable(false);
				final AlertDialog dialog1 = dialog.create();
				dialog1.setCanceledOnTouchOutside(false);
				dialog1.show();
			}


			// Same ask-then-clear pattern for step 2.
			final String rightcode3 = mMmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":2", "");

			if (!TextUtils.isEmpty(rightcode3)) {
				showAlert(null, "", new DialogCallback() {
					@Override public void onDialogClicked(final boolean ok)
					{
						if (ok) {
							currentTestStep = 2;
							mMmkv.remove("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":" + currentTestStep);
							showTip(currentTestStep);
						}
					}
				});
			} else {
				currentTestStep = 2;
				mMmkv.remove("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":" + currentTestStep);
				showTip(currentTestStep);
			}

		} else if (id == R.id.left_eye_glass_ll) {
			final MMKV mmkv2 = MMKV.defaultMMKV();
			final String code2 = mmkv2.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":2", "");
			// Asks whether to skip the right glass step when it has neither a status nor a value.
			if(TEST_RIGHT_GLASS_Status == 0 && TextUtils.isEmpty(code2))
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(String.format("是否跳过右眼") );
				dialog.setPositiveButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				dialog.setNegativeButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateStatus();
						currentTestStep = currentTestStep - 1;
						showTip(currentTestStep);
					}
				});


				dialog.setCancelable(false);
				final AlertDialog dialog1 = dialog.create();
				dialog1.setCanceledOnTouchOutside(false);
				dialog1.show();
			}

			// Same ask-then-clear pattern for step 3.
			final String leftGlassCode = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":3", "");

			if (!TextUtils.isEmpty(leftGlassCode)) {
				showAlert(null, "", new DialogCallback() {
					@Override public void onDialogClicked(final boolean ok)
					{
						if (ok) {
							currentTestStep = 3;
							mmkv.remove("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":" + currentTestStep);
							showTip(currentTestStep);
						}
					}
				});
			} else {
				currentTestStep = 3;
				mmkv.remove("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":" + currentTestStep);
				showTip(currentTestStep);
			}
		}

	}

	// 完成
	private void showAndUploadResultWithSubmitDialog() {

		// The statuses are cleared first, so the next round of steps starts with none marked done,
		// whether or not this dialog is submitted.
		TEST_RIGHT_Status = 0;
		TEST_LEFT_Status = 0;
		TEST_RIGHT_GLASS_Status = 0;
		TEST_LEFT_GLASS_Status = 0;
		MMKV mmkv = MMKV.defaultMMKV();
		String rightCode = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":0", "");
		String leftCode = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":1", "");
		String rightGlassCode = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":2", "");
		String leftGlassCode = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":3", "");
		String msg = String.format(
				String.format("", rightCode, leftCode, rightGlassCode, leftGlassCode));

		LogUtil.e(TAG, "showAndUploadResult = " + msg);
		// With all four steps empty, no dialog is shown and the screen stays open.
		if (TextUtils.isEmpty(leftCode) && TextUtils.isEmpty(rightCode) && TextUtils.isEmpty(leftGlassCode) && TextUtils.isEmpty(rightGlassCode)) {
			return;
		}
	
		final SubmitDialog dialog = new SubmitDialog(this);
		dialog.setTitleStr("");

		LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.confirm_result_layout, null);

		final EditText leftEt = contentView.findViewById(R.id.left_eye_res_et);
		final EditText rightEt = contentView.findViewById(R.id.right_eye_res_et);
		final EditText leftglassEt = contentView.findViewById(R.id.left_glass_eye_res_et);
		final EditText rightglassEt = contentView.findViewById(R.id.right_glass_eye_res_et);

		final EditText leftEtStd1 = contentView.findViewById(R.id.left_eye_res_etStd1);
		final EditText rightEtStd1 = contentView.findViewById(R.id.right_eye_res_etStd1);
		final EditText leftglassEtStd1 = contentView.findViewById(R.id.left_glass_eye_res_etStd1);
		final EditText rightglassEtStd1 = contentView.findViewById(R.id.right_glass_eye_res_etStd1);



		EditText StudentNumberTextView = contentView.findViewById(R.id.mPhoneNumber);

		final TextView RightArrow = contentView.findViewById(R.id.RightArrow);

		final RadioGroup tagTypes = contentView.findViewById(R.id.tag_rg);
		final RadioGroup tagTypes2 = contentView.findViewById(R.id.tag_rg2);
		final CheckBox mSQUINT = contentView.findViewById(R.id.tag_squint);
		final CheckBox mATTENTION = contentView.findViewById(R.id.tag_attention);
		final CustomRadioGroup glassTypes = contentView.findViewById(R.id.glassType_rg);
		// A row appears only when both of its eyes have values; when glass values exist, the first
		// glass type is also pre-checked.
		if(!TextUtils.isEmpty(leftCode) && !TextUtils.isEmpty(rightCode))
		{
			leftEt.setText(leftCode);
			rightEt.setText(rightCode);
			contentView.findViewById(R.id.eye_res_ll).setVisibility(View.VISIBLE);
		}

		if(!TextUtils.isEmpty(leftGlassCode) && !TextUtils.isEmpty(rightGlassCode))
		{
			leftglassEt.setText(leftGlassCode);
			rightglassEt.setText(rightGlassCode);
			contentView.findViewById(R.id.glass_eye_res_ll).setVisibility(View.VISIBLE);
		}

		if(!TextUtils.isEmpty(leftGlassCode) && !TextUtils.isEmpty(rightGlassCode))
        {
            ((Checkable) glassTypes.findViewById(R.id.glassType_1_rb)).setChecked(true);
        }

		dialog.setCustomView(contentView);

		// Maps the stored 5-point values to decimal text for the first fill of the decimal fields,
		// for example "4.9" to "0.8". The watchers are added only after this fill, so it triggers
		// no conversion back.
		final HashMap<String, String> StdVision = new HashMap<String,String>();
		StdVision.put("0.0","0.0");
		StdVision.put("3.0","0.01");
		StdVision.put("3.1","0.012");
		StdVision.put("3.2","0.016");
		StdVision.put("3.3","0.02");
		StdVision.put("3.4","0.025");
		StdVision.put("3.5","0.03");
		StdVision.put("3.6","0.04");
		StdVision.put("3.7","0.05");
		StdVision.put("3.8","0.06");
		StdVision.put("3.85","0.07");
		StdVision.put("3.9","0.08");
		StdVision.put("3.95","0.09");
		StdVision.put("4.0","0.1");
		StdVision.put("4.1","0.12");
		StdVision.put("4.2","0.15");
		StdVision.put("4.3","0.2");
		StdVision.put("4.4","0.25");
		StdVision.put("4.5","0.3");
		StdVision.put("4.6","0.4");
		StdVision.put("4.7","0.5");
		StdVision.put("4.8","0.6");
		StdVision.put("4.9","0.8");
		StdVision.put("5.0","1.0");
		StdVision.put("5.1","1.2");
		StdVision.put("5.2","1.5");
		StdVision.put("5.3","2.0");

		Log.d("SETTING", "Client VisionStd "+StdVision.get(leftEt.getText().toString()) +StdVision.get(rightEt.getText().toString())+StdVision.get(leftglassEt.getText().toString())+StdVision.get(rightglassEt.getText().toString()));
		leftEtStd1.setText(StdVision.get(leftEt.getText().toString()));
		rightEtStd1.setText(StdVision.get(rightEt.getText().toString()));
		leftglassEtStd1.setText(StdVision.get(leftglassEt.getText().toString()));
		rightglassEtStd1.setText(StdVision.get(rightglassEt.getText().toString()));


		dialog.show();

		// Typing a 5-point value fills the decimal field. With the lock at 0, the watcher sets the
		// lock, parses the text, and writes VissionToMap's value, or clears the partner for values
		// below 3.0 or above 6.0. Example: "4.8" writes "0.6", and the partner's watcher then sees
		// the lock at 1 and only resets it. If parsing throws, the value stays 0 and the partner
		// is cleared.
		leftEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				Log.d("VISIONSTD", "after"+leftEt.getText().toString());
				Log.d("VISIONSTD", "ConvertOnLock_leftEt "+ConvertOnLock_leftEt);
				if(ConvertOnLock_leftEt == 0)
				{
					ConvertOnLock_leftEt = 1;
					double valueOfVision = 0;
					String  strVision = leftEt.getText().toString().replaceAll(" ","");
					if(!TextUtils.isEmpty(strVision))
					{
						try {
							valueOfVision = ObjectUtils.getDoubleValue(strVision.replaceAll(" ",""));
						}
						catch (java.lang.NumberFormatException e)
						{
							System.out.println(e);
						}
						if(valueOfVision < 3.0)
						{
							leftEtStd1.setText("");
						}
						else if(valueOfVision > 6.0)
						{
							leftEtStd1.setText("");
						}
						else
						{
							leftEtStd1.setText(VissionToMap.get(leftEt.getText().toString()));
						}
					}
					else
					{
						// Clearing sets no other field, whose watcher would release the lock, so it is released here.
						ConvertOnLock_leftEt = 0;
					}
				}
				else {
					ConvertOnLock_leftEt = 0;
				}

			}
		});





		// Reverse direction for the left eye: a decimal value from 0.01 to 10.0 is converted back
		// through Vission_1To5_ToMap, for example "1.0" to "5.0", and outside that range the
		// 5-point field is cleared. The shared lock stops the 5-point watcher from converting the
		// result again.
		leftEtStd1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable)  {

				Log.d("VISIONSTD", "after"+leftEtStd1.getText().toString());
				Log.d("VISIONSTD", "ConvertOnLock_leftEtStd1 "+ConvertOnLock_leftEt);
				if(ConvertOnLock_leftEt == 0)
				{
					ConvertOnLock_leftEt = 1;
					String  strVision = leftEtStd1.getText().toString().replaceAll(" ","");
					double valueOfVision = 0;
					if(!TextUtils.isEmpty(strVision))
					{
						try {
							valueOfVision = ObjectUtils.getDoubleValue(strVision.replaceAll(" ", ""));
						}
						catch (java.lang.NumberFormatException e)
						{
							System.out.println(e);
						}
						if(valueOfVision < 0.01)
						{
							leftEt.setText("");
						}
						else if(valueOfVision > 10.0)
						{
							leftEt.setText("");
						}
						else
						{
							leftEt.setText(Vission_1To5_ToMap.get(leftEtStd1.getText().toString()));
						}
					}
					else
					{
						// Clearing sets no other field, whose watcher would release the lock, so it is released here.
						ConvertOnLock_leftEt = 0;
					}
				}
				else {
					ConvertOnLock_leftEt = 0;
				}

			}
		});





		// Same conversion for the right eye, except that the range check sits inside the try, so
		// when parsing throws nothing is written to the partner.
		rightEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				Log.d("VISIONSTD", "after"+rightEt.getText().toString());
				Log.d("VISIONSTD", "ConvertOnLock_rightEt "+ConvertOnLock_rightEt);
				if(ConvertOnLock_rightEt == 0)
				{
					ConvertOnLock_rightEt = 1;
					String  strVision = rightEt.getText().toString().replaceAll(" ","");
					double valueOfVision = 0;
					if(!TextUtils.isEmpty(strVision))
					{
						try {
							valueOfVision = ObjectUtils.getDoubleValue(strVision.replaceAll(" ", ""));
							if(valueOfVision < 3.0)
							{
								rightEtStd1.setText("");
							}
							else if(valueOfVision > 6.0)
							{
								rightEtStd1.setText("");
							}
							else
							{
								rightEtStd1.setText(VissionToMap.get(rightEt.getText().toString()));
							}
						}
						catch (java.lang.NumberFormatException e)
						{
							System.out.println(e);
						}
					}
					else
					{
						// Clearing sets no other field, whose watcher would release the lock, so it is released here.
						ConvertOnLock_rightEt = 0;
					}
				}
				else {
					ConvertOnLock_rightEt = 0;
				}

			}
		});

		// Decimal-to-5-point conversion for the right eye, with the range check inside the try as
		// in its partner above.
		rightEtStd1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				Log.d("VISIONSTD", "after"+rightEtStd1.getText().toString());
				Log.d("VISIONSTD", "ConvertOnLock_rightEtStd1 "+ConvertOnLock_rightEt);
				if(ConvertOnLock_rightEt == 0)
				{
					ConvertOnLock_rightEt = 1;
					String  strVision = rightEtStd1.getText().toString().replaceAll(" ","");
					double valueOfVision = 0;
					if(!TextUtils.isEmpty(strVision))
					{
						try {
							valueOfVision = ObjectUtils.getDoubleValue(strVision.replaceAll(" ", ""));

							if(valueOfVision < 0.01)
							{
								rightEt.setText("");
							}
							else if(valueOfVision > 10.0)
							{
								rightEt.setText("");
							}
							else
							{
								rightEt.setText(Vission_1To5_ToMap.get(rightEtStd1.getText().toString()));
							}
						}
						catch (java.lang.NumberFormatException e)
						{
							System.out.println(e);
						}
					}
					else
					{
						// Clearing sets no other field, whose watcher would release the lock, so it is released here.
						ConvertOnLock_rightEt = 0;
					}
				}
				else {
					ConvertOnLock_rightEt = 0;
				}

			}
		});




		// Same 5-point to decimal conversion for the left eye with glasses, guarded by its own
		// lock.
		leftglassEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				Log.d("VISIONSTD", "after"+leftglassEt.getText().toString());
				Log.d("VISIONSTD", "ConvertOnLock_leftglassEt "+ConvertOnLock_leftglassEt);
				if(ConvertOnLock_leftglassEt == 0)
				{
					ConvertOnLock_leftglassEt = 1;
					double valueOfVision = 0;
					String  strVision = leftglassEt.getText().toString().replaceAll(" ","");
					if(!TextUtils.isEmpty(strVision))
					{
						try {
							valueOfVision = ObjectUtils.getDoubleValue(strVision.replaceAll(" ",""));
						}
						catch (java.lang.NumberFormatException e)
						{
							System.out.println(e);
						}

						if(valueOfVision < 3.0)
						{
							leftglassEtStd1.setText("");
						}
						else if(valueOfVision > 6.0)
						{
							leftglassEtStd1.setText("");
						}
						else
						{
							leftglassEtStd1.setText(VissionToMap.get(leftglassEt.getText().toString()));
						}
					}
					else
					{
						// Clearing sets no other field, whose watcher would release the lock, so it is released here.
						ConvertOnLock_leftglassEt = 0;
					}
				}
				else {
					ConvertOnLock_leftglassEt = 0;
				}

			}
		});

		// Decimal-to-5-point conversion for the left eye with glasses, sharing the lock with the
		// watcher above.
		leftglassEtStd1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				Log.d("VISIONSTD", "after"+leftglassEtStd1.getText().toString());
				Log.d("VISIONSTD", "ConvertOnLock_leftglassEtStd1 "+ConvertOnLock_leftglassEt);
				if(ConvertOnLock_leftglassEt == 0)
				{
					ConvertOnLock_leftglassEt = 1;
					String  strVision = leftglassEtStd1.getText().toString().replaceAll(" ","");
					double valueOfVision = 0;
					if(!TextUtils.isEmpty(strVision))
					{
						try {
							valueOfVision = ObjectUtils.getDoubleValue(strVision.replaceAll(" ",""));
						}
						catch (java.lang.NumberFormatException e)
						{
							System.out.println(e);
						}

						if(valueOfVision < 0.01)
						{
							leftglassEt.setText("");
						}
						else if(valueOfVision > 10.0)
						{
							leftglassEt.setText("");
						}
						else
						{
							leftglassEt.setText(Vission_1To5_ToMap.get(leftglassEtStd1.getText().toString()));
						}
					}
					else
					{
						// Clearing sets no other field, whose watcher would release the lock, so it is released here.
						ConvertOnLock_leftglassEt = 0;
					}
				}
				else {
					ConvertOnLock_leftglassEt = 0;
				}

			}
		});





		// Same 5-point to decimal conversion for the right eye with glasses, guarded by its own
		// lock.
		rightglassEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				Log.d("VISIONSTD", "after"+rightglassEt.getText().toString());
				Log.d("VISIONSTD", "ConvertOnLock_rightglassEt "+ConvertOnLock_rightglassEt);
				if(ConvertOnLock_rightglassEt == 0)
				{
					ConvertOnLock_rightglassEt = 1;
					double valueOfVision = 0;
					String  strVision = rightglassEt.getText().toString().replaceAll(" ","");
					if(!TextUtils.isEmpty(strVision))
					{
						try {
							valueOfVision = ObjectUtils.getDoubleValue(strVision.replaceAll(" ",""));
						}
						catch (java.lang.NumberFormatException e)
						{
							System.out.println(e);
						}

						if(valueOfVision < 3.0)
						{
							rightglassEtStd1.setText("");
						}
						else if(valueOfVision > 6.0)
						{
							rightglassEtStd1.setText("");
						}
						else
						{
							rightglassEtStd1.setText(VissionToMap.get(rightglassEt.getText().toString()));
						}
					}
					else
					{
						// Clearing sets no other field, whose watcher would release the lock, so it is released here.
						ConvertOnLock_rightglassEt = 0;
					}
				}
				else {
					ConvertOnLock_rightglassEt = 0;
				}

			}
		});

		// Decimal-to-5-point conversion for the right eye with glasses, sharing the lock with the
		// watcher above.
		rightglassEtStd1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				Log.d("VISIONSTD", "after"+rightglassEtStd1.getText().toString());
				Log.d("VISIONSTD", "ConvertOnLock_rightglassEtStd1 "+ConvertOnLock_rightglassEt);
				if(ConvertOnLock_rightglassEt == 0)
				{
					ConvertOnLock_rightglassEt = 1;
					double valueOfVision = 0;
					String  strVision = rightglassEtStd1.getText().toString().replaceAll(" ","");
					if(!TextUtils.isEmpty(strVision))
					{
						try {
							valueOfVision = ObjectUtils.getDoubleValue(strVision.replaceAll(" ",""));
						}
						catch (java.lang.NumberFormatException e)
						{
							System.out.println(e);
						}
						if(valueOfVision < 0.01)
						{
							rightglassEt.setText("");
						}
						else if(valueOfVision > 10.0)
						{
							rightglassEt.setText("");
						}
						else
						{
							rightglassEt.setText(Vission_1To5_ToMap.get(rightglassEtStd1.getText().toString()));
						}
					}
					else
					{
						// Clearing sets no other field, whose watcher would release the lock, so it is released here.
						ConvertOnLock_rightglassEt = 0;
					}
				}
				else {
					ConvertOnLock_rightglassEt = 0;
				}
			}
		});




		// The listener keeps its own flag and sets the box from it on each click. A CheckBox
		// toggles itself before its click listener runs, and the listener then sets the same
		// state, so box and flag stay in step; the flag belongs to this dialog only.
		mSQUINT.setOnClickListener(new View.OnClickListener() {
			boolean  SQUINTIsCheck= false;
			@Override
			public void onClick(View v) {


				if(SQUINTIsCheck)
				{
					Log.d("TSFOCUS", " isChecked");
					mSQUINT.setChecked(false);
					SQUINTIsCheck = false;
				}
				else
				{
					Log.d("TSFOCUS", "Not isChecked");
					mSQUINT.setChecked(true);
					SQUINTIsCheck = true;
				}

			}
		});


		// Same toggling for the attention box.
		mATTENTION.setOnClickListener(new View.OnClickListener() {
			boolean  mATTENTIONIsCheck= false;
			@Override
			public void onClick(View v) {

				if(mATTENTIONIsCheck)
				{
					Log.d("TSFOCUS", " isChecked");
					mATTENTION.setChecked(false);
					mATTENTIONIsCheck = false;
				}
				else
				{
					Log.d("TSFOCUS", "Not isChecked");
					mATTENTION.setChecked(true);
					mATTENTIONIsCheck = true;
				}

			}
		});



		// Submitting stores the four 5-point fields in MMKV (the decimal fields are not stored),
		// returns RESULT_OK with an extra to the caller, and closes the screen.
		dialog.getSubmitBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("EyeVission", " leftEt:"+leftEt.getText().toString()+" rightEt:"+rightEt.getText().toString()+" leftglassEt:"+leftglassEt.getText()+" rightglassEt:"+rightglassEt.getText());

				MMKV mmkv = MMKV.defaultMMKV();
				String mRightEt = rightEt.getText().toString() , mLeftEt = leftEt.getText().toString();
				mmkv.putString("EYE_RIGHT", mRightEt);
				mmkv.putString("", mLeftEt);
				mmkv.putString("EYE_RIGHT_GLASS", rightglassEt.getText().toString());
				mmkv.putString("EYE_LEFT_GLASS", leftglassEt.getText().toString());

				String TestReye = " Reye: "+mmkv.getString("EYE_RIGHT", "");
				String TestLeye = " Leye: "+mmkv.getString("", "");
				Log.e("DEBUG", "Get EyeVission:" + TestReye + TestLeye + " ");

				dialog.dismiss();
				Intent intent = new Intent();
				intent.putExtra("EyeOnline", "");
				setResult(RESULT_OK, intent);
				ClientActivity.this.finish();
			}
		});

	}

	// 上下左右测量,选择
	private void choose(final int direct) {

		// The answer is right when the pressed direction equals the one shown; the stored Item
		// keeps the shown direction and either the pressed one or DIRECT_ERROR.
		final boolean isRight = (mDirect == direct);
		String result = "";
		for (Item item : mTestResult) {
			result = result + item.getResult();
		}
		Log.d("checkOverErrorTimes", "choose get result：" + result);
		SoundPlayUtils.play(1);
		mTestResult.add( new Item(testLevel, mIndex, mDirect, isRight ? direct : DIRECT_ERROR));
		result = "";
		for (Item item : mTestResult) {
			result = result + item.getResult();
		}
		LogUtil.e(TAG, "choose-------" + result);
		// Both checks run after the new Item is added, so the current answer counts in them.
		boolean hasOverTimes = checkOverErrorTimes();
		boolean isFromPrevious = isFromPrevious();
		LogUtil.e(TAG, "hasOverTimes-------" + hasOverTimes);
		LogUtil.e(TAG, "isFromPrevious-------" + isFromPrevious);
		LogUtil.e(TAG, "flag-------" + isRight);
		Log.d("", "LookMe hasOverTimes: " + hasOverTimes + " isFromPrevious: " + isFromPrevious);
		MMKV mmkv = MMKV.defaultMMKV();
		// In quick mode, a wrong answer below the error limit shows another symbol at the same
		// level. A right one ends the eye if the level already had a right answer; otherwise it
		// marks the level and moves up, unless a higher level was already tried. Example with
		// limit 53 from level 9: right at 9 and 10 reaches 11. Two wrong answers at 11 reach the
		// limit of 2, and checkErrorPer's 8 × 0.25 = 2 is met, so previous drops to 10. One more
		// right answer at 10 ends the eye with "5.0".
		if(mmkv.getInt("VisionMode",-1) == EyeOnlineConfig.MODE_QUICK)
		{
			if (!hasOverTimes) {
				if (!isRight) {
					Log.d("","ERROR");
					next(false);
				} else {
					Log.d("","RIGHT");
					for(Item temp: mTestResult)
					{
						Log.d("","Histry Log：Level: "+temp.getLevel() + " Value: " + ThisLevelRightTimes.get(temp.getLevel()));
						// The newest Item is already in the list, so this loop finds the current
						// level whenever ThisLevelRightTimes marks it with 1.
						if((ThisLevelRightTimes.get(temp.getLevel()) != null) && (ThisLevelRightTimes.get(temp.getLevel()) == 1))
						{
							if(temp.getLevel() == testLevel)
							{
								Log.d("","showResult");
								showResult();
								return;
							}
						}
					}
					Item TempItem = mTestResult.get(mTestResult.size()-1);
					// The last Item is the right answer just added, so its level is marked 1.
					ThisLevelRightTimes.put(TempItem.getLevel(),(TempItem.getDirect() == TempItem.getUserDirect()?1:0));

					next(!isFromPrevious);
				}
			} else if (hasOverTimes) {
				Log.d("","ERROR LookMe ");
				// At the lowest level, a wrong answer that reaches the limit ends the eye there.
				if (testLevel == MIN_LEVEL) {
					if (!isRight) {
						showResult();
						return;
					}
				}

				// Once the limit is reached, right answers are checked first: enough valid right
				// answers end the eye at this level, enough valid errors drop a level, and
				// otherwise another symbol is shown at this level.
				if (checkRightPer()) {
					LogUtil.e(TAG, "hasOverTimes-----1");
					Log.d("checkOverErrorTimes","hasOverTimes-----1");
					showResult();
				} else if (checkErrorPer()) {
					LogUtil.e(TAG, "hasOverTimes-----2");
					Log.d("checkOverErrorTimes","hasOverTimes-----1");
					previous(true);
				} else {
					LogUtil.e(TAG, "hasOverTimes-----3");
					Log.d("checkOverErrorTimes","hasOverTimes-----1");
					next(false);
				}
			} else {
				Log.d("","LookMe ELSE ");
			}
		}
		else
		{
			// Outside quick mode, a wrong answer at the lowest level ends the eye and a right one
			// moves up. Elsewhere a single error at a level already reaches the limit, and the
			// share checks decide. Example at level 9: ROW_E_MAP gives 7 and the share is 0.5, so
			// 4 valid right answers end the eye and 4 valid errors drop a level.
			if (testLevel == MIN_LEVEL) {
				if (!isRight) {
					showResult();
				} else {
					next(true);
				}
			} else if (!hasOverTimes) {
				if (!isRight) {
					Log.d("","");
					next(false);
				} else {
					Log.d("","DOWN");
					next(!isFromPrevious);
				}
			} else if (hasOverTimes) {

				if (checkRightPer()) {
					LogUtil.e(TAG, "hasOverTimes-----1");
					Log.d("checkOverErrorTimes","hasOverTimes-----1");
					showResult();
				} else if (checkErrorPer()) {
					LogUtil.e(TAG, "hasOverTimes-----2");
					Log.d("checkOverErrorTimes","hasOverTimes-----1");
					previous(true);
				} else {
					LogUtil.e(TAG, "hasOverTimes-----3");
					Log.d("checkOverErrorTimes","hasOverTimes-----1");
					next(false);
				}
			}
		}


	}
	
	// 检查当前等级的错误次数是否达到上限
	private boolean checkOverErrorTimes() {
		// Counts every answer at the current level that was an error, valid or not, and returns
		// true once the count reaches the limit. In quick mode the limit is 2, or ErrorROW_E_MAP's
		// value at levels 0–2, which initData sets to 1. Outside quick mode it is 1, or
		// ROW_E_MAP's value of 2 at the lowest level.
		int count = 2;
		MMKV mmkv = MMKV.defaultMMKV();
		if(mmkv.getInt("VisionMode",-1) == EyeOnlineConfig.MODE_QUICK)
		{
			Log.d("checkOverErrorTimes","Level " + testLevel+", ErrorROW_E_MAP.get "+ErrorROW_E_MAP.get(testLevel));
			if(testLevel <= 2)
			{
				count = ErrorROW_E_MAP.get(testLevel);
			}
		}
		else
		{
			Log.d("", "1 -- testLevel: " + testLevel + " count: 0");
			if(testLevel == MIN_LEVEL)
			{
				count = ROW_E_MAP.get(testLevel);
			}
			else
			{
				count = 1;
			}
			Log.d("", "2 -- testLevel: " + testLevel + " count: " + count);
		}

		LogUtil.e(TAG, "testLevel: "+testLevel+" count: "+count);

		Log.d("", "1 testLevel level: " + testLevel + " count: " + count);


		boolean flag = false;
		int errorCount = 0;
		for (Item item : mTestResult) {
			int level = item.getLevel();
			boolean hasErrorTimes = (testLevel == level);
			boolean errorUserDirect = (item.getUser_direct() == DIRECT_UNCLEAR
					|| item.getUser_direct() == DIRECT_ERROR);
			if (hasErrorTimes && errorUserDirect) {
				errorCount ++;
				Log.d("", "2 level: " + level + " errorCount: " + errorCount + " count: " + count);
				if (errorCount >= count) {
					flag = true;
					break;
				}
			}
		}
		Log.d("", "3 errorCount: " + errorCount + " count: " + count +
				" flag: " + flag);
		return flag;
	}

	private boolean hasError() {
		for (Item item : mTestResult) {
			int index = item.getIndex();
			boolean hasErrorTimes = (testLevel == item.getLevel()
					&& (index != mIndex));
			boolean unMatchUserDirect = hasErrorTimes && (item.getUser_direct() == DIRECT_UNCLEAR
					|| item.getUser_direct() == DIRECT_ERROR);

			if (unMatchUserDirect) {
				return true;
			}
		}
		return false;
	}

	// 当从前一边直接测量后边时，前一个等级失效
	private void invalidLastTestResult(int targetLevel) {
		// Marks every Item at another level invalid. checkRightPer and checkErrorPer skip invalid
		// Items, so after a drop only the answers at the new level count toward its share.
		for (Item item : mTestResult) {
			if (targetLevel != item.getLevel()) {
				item.setInvalid();
			}
		}
	}

	// 是否存在比当前等级更高的测量记录
	private boolean isFromPrevious() {
		// After a drop from a higher level this stays true, so a right answer no longer moves the
		// level up, and next may end the eye through checkRightPer.
		for (Item item : mTestResult) {
			LogUtil.e(TAG, "testLevel = " + testLevel);
			LogUtil.e(TAG, "item.getLevel() = " + item.getLevel());
			if (testLevel < item.getLevel()) {
				return true;
			}
		}
		return false;
	}

	// 检查错误的百分比，返回true表示当前等级测量到此为止
	private boolean checkErrorPer() {
		// The limit is row size times share, compared with >=, counting only valid errors at the
		// current level. At level 9 that is 4 × 0.5 = 2 errors in quick mode; outside quick mode
		// it is 7 × 0.5 = 3.5, reached by the fourth error.
		int count = 0;
		MMKV mmkv = MMKV.defaultMMKV();
		if(mmkv.getInt("VisionMode",-1) == EyeOnlineConfig.MODE_QUICK)
		{
			count = ErrorROW_E_MAP.get(testLevel);
		}
		else
		{
			count = ROW_E_MAP.get(testLevel);
		}

		double per = CURRENT_PER_MAP.get(testLevel);
		double maxCount = count * per;

		LogUtil.e(TAG, "checkErrorPer testLevel: " + testLevel + " maxCount: " + count + " per: " + per + ""
				+ maxCount);

		int errorCount = 0;
		boolean flag = false;

		for (Item item : mTestResult) {
			int level = item.getLevel();
			boolean hasErrorTimes = (testLevel == level);
			boolean hasValidErrorTimes = hasErrorTimes && item.isValid();
			boolean errorUserDirect = (item.getUser_direct() == DIRECT_UNCLEAR
					|| item.getUser_direct() == DIRECT_ERROR);
			if (hasValidErrorTimes && errorUserDirect) {
				errorCount++;
				if (errorCount >= maxCount) {
					flag = true;
					break;
				}
			}
		}

		return flag;
	}

	// 检查正确的百分比，返回true表示当前等级测量到此为止
	private boolean checkRightPer() {
		// Quick mode replaces the product with a fixed 2 and compares with >=. Otherwise the
		// product is compared with >, so a whole product such as 2 × 1.0 = 2 at level 0 needs 3
		// right answers.
		int count = ROW_E_MAP.get(testLevel);
		double per = CURRENT_PER_MAP.get(testLevel);

		MMKV mmkv = MMKV.defaultMMKV();
		int visionMode = mmkv.getInt("VisionMode", -1);
		double maxCount = count * per;

		if(visionMode == EyeOnlineConfig.MODE_QUICK)
		{
			maxCount = 2;
		}

		int rightCount = 0;
		boolean flag = false;

		for (Item item : mTestResult) {
			int level = item.getLevel();
			boolean hasRightTimes = (testLevel == level);
			boolean hasValidRightTimes = hasRightTimes && item.isValid();
			boolean correctUserDirect = (item.getUser_direct() != DIRECT_UNCLEAR
					&& item.getUser_direct() != DIRECT_ERROR);
			if (hasValidRightTimes && correctUserDirect) {
				rightCount++;
				Log.d("checkOverErrorTimes", "level: " + level + " rightCount: " + rightCount+ "" + maxCount);
				if(visionMode == EyeOnlineConfig.MODE_QUICK)
				{
					if(rightCount >= maxCount)
					{
						flag = true;
						break;
					}
				}
				else
				{
					if (rightCount > maxCount) {
						flag = true;
						break;
					}
				}

			}
		}

		return flag;
	}

	/**
	 * With reduceLevel true, testLevel moves up by one unless it is already at MAX_LEVEL. At the
	 * cap, enough right answers end the eye and enough errors drop a level. Below the cap, enough
	 * right answers after a drop end the eye; in every other case a new symbol is sent.
	 */
	private void next(boolean reduceLevel) {
		String result = "";
		for (Item item : mTestResult) {
			result = result + item.getResult();
		}
		LogUtil.e(TAG, "next result：" + result);

		LogUtil.e(TAG, "next needReduceLevel：" + reduceLevel);
		MMKV.defaultMMKV();

		LogUtil.e(TAG, "MAX_LEVEL： " +  MAX_LEVEL);



		if (reduceLevel && testLevel < MAX_LEVEL) {
			testLevel = testLevel + 1;
			wheelview.setCurrentItemWithoutNotifyChange(testLevel);
		}

		// mIndex counts symbols shown in this step and goes up even when the level stays.
		mIndex++;

		if (testLevel == MAX_LEVEL && checkRightPer()) {

			showResult();

			return;
		} else if (testLevel == MAX_LEVEL && checkErrorPer())

		{
			previous(true);
		} else if (isFromPrevious() && checkRightPer()) {
			showResult();
		} else {
			sendToPad("next = " + reduceLevel);
		}
	}

	/**
	 * Moves testLevel down by one unless it is at MIN_LEVEL, invalidates answers at other levels,
	 * and sends a new symbol; at MIN_LEVEL it sends a new symbol at the same level.
	 */
	private void previous(boolean addLevel) {

		String result = "";
		for (Item item : mTestResult) {
			result = result + item.getResult();
		}
		LogUtil.e(TAG, "previous result：" + result);

		LogUtil.e(TAG, "needAddLevel：" + addLevel);
		if (addLevel && testLevel > MIN_LEVEL) {
			testLevel = testLevel - 1;
			invalidLastTestResult(testLevel);
			wheelview.setCurrentItemWithoutNotifyChange(testLevel);
		}
		
		mIndex++;
		
		sendToPad("previous - 00 = " + addLevel);
	}

	private void showTip(int targetStep) {
		showTip(targetStep, true);
	}

	/**
	 * Every call resets the test to the default level and sends a new symbol before the bounds
	 * check, so a step past 3 still resets but shows no tip.
	 */
	private void showTip(int targetStep, boolean goOnNextIfNeed) {
		updateStatus();
		reset();

		if (targetStep >= tips.length){
			return;
		}

		if (goOnNextIfNeed) {
			// Tips appear only at the first naked-eye step and the first glass step.
			if (targetStep == 0) {
				Toast.makeText(this, tips[targetStep], Toast.LENGTH_LONG).show();
				Log.d("STUDENTHERE", "Message1: " + targetStep);
			}
			if (targetStep == 2) {
				Toast.makeText(this, tips[targetStep], Toast.LENGTH_LONG).show();
				Log.d("STUDENTHERE", "Message1: " + targetStep);
			}
		}
	}

	/**
	 * Returns to DEFAULT_LEVEL with an empty answer list before sendToPad, so the symbol sent is
	 * for the default level. It then sets each eye row's checkable children by whether that step
	 * has a value, and clears the quick-mode marks.
	 */
	public void reset() {
		Log.d(""," RESET ");
		mDirect = DIRECT_RIGHT;
		testLevel = DEFAULT_LEVEL;
		wheelview.setCurrentItemWithoutNotifyChange(testLevel);
		mTestResult.clear();
		mIndex = 0;
		sendToPad("reset---");
		
		
		MMKV mmkv = MMKV.defaultMMKV();

		String rightCode = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":" + 0, "");
		String leftCode = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":" + 1, "");
		String rightGlassCode = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":" + 2, "");
		String leftGlassCode = mmkv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":" + 3, "");

		changeStatus(leftEye, !TextUtils.isEmpty(leftCode));
		changeStatus(rightEye, !TextUtils.isEmpty(rightCode));
		changeStatus(leftGlassEye, !TextUtils.isEmpty(leftGlassCode));
		changeStatus(rightGlassEye, !TextUtils.isEmpty(rightGlassCode));

		ThisLevelRightTimes.clear();


	}

	/**
	 * Sets the checked state of each Checkable direct child of the layout; deeper descendants are
	 * left as they are.
	 */
	private void changeStatus(LinearLayout layout, boolean disable) {
		int count = layout.getChildCount();

		for (int i = 0; i < count; i++) {
			View view = layout.getChildAt(i);
			if (view instanceof Checkable) {
				((Checkable) view).setChecked(disable);
			}
		}

	}

	/**
	 * Stores the wheel value at testLevel as the current step's result, marks the step done, and
	 * decides what follows. After the right eye comes the left eye; after the left eye, either
	 * submission or the glass steps. After the right glass comes the left glass; after the left
	 * glass, submission or a return to the naked-eye steps.
	 */
	private void showResult() {

		String result = "";
		for (Item item : mTestResult) {
			result = result + item.getResult();
		}
		
		Log.d("checkOverErrorTimes", "test result：" + result + " Vision: " + wheelArrays[testLevel]);
		LogUtil.e(TAG, "test result：" + result);

		MMKV mmkv = MMKV.defaultMMKV();
		// The key suffix is the step number, so the result lands in the slot that updateStatus,
		// reset and the submit dialog read.
		int step = currentTestStep;
		mmkv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":" + step, wheelArrays[testLevel]);

		Log.d("TESTEYE", "TEST_RIGHT_Status "+TEST_RIGHT_Status+" TEST_LEFT_Status "+ TEST_LEFT_Status+" TEST_RIGHT_GLASS_Status "+TEST_RIGHT_GLASS_Status+" TEST_LEFT_GLASS_Status "+TEST_LEFT_GLASS_Status);


		switch (step) {
			case 0:
				Log.d("TESTEYE", "TEST_RIGHT_Status "+TEST_RIGHT_Status);
				TEST_RIGHT_Status = 1;
				Log.d("TESTEYE", "TEST_RIGHT_Status "+TEST_RIGHT_Status);

				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(String.format("") );
				builder.setPositiveButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.setNegativeButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateStatus();
					}
				});
				builder.setCancelable(false);
				final AlertDialog dialogTestR = builder.create();
				dialogTestR.setCanceledOnTouchOutside(false);
				dialogTestR.show();

				// Shrinks and greys the message by reaching the dialog's private fields through
				// reflection; if a field is missing, the exception is printed and the dialog keeps
				// its default style.
				try {
					Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
					mAlert.setAccessible(true);
					Object mAlertController = mAlert.get(dialogTestR);
					//通过反射修改mMessageView
					Field mMessage =mAlertController.getClass().getDeclaredField("mMessageView");
					mMessage.setAccessible(true);
					TextView mMessageView = (TextView)mMessage.get(mAlertController);
					mMessageView.setTextSize(13);
					mMessageView.setTextColor(Color.DKGRAY);

				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}

				// The dialog is dismissed after 2 seconds, and the timer is cancelled after that
				// single run.
				final Timer t = new Timer();
				t.schedule(new TimerTask() {

					@Override
					public void run() {
						dialogTestR.dismiss();

						t.cancel();
					}
				}, 2000);


				// The flow does not wait for the dialog: it moves to the left-eye step at once.
				updateStatus();
				currentTestStep = currentTestStep + 1;
				showTip(currentTestStep);

				break;

			case 1:
				TEST_LEFT_Status = 1;
				final MMKV leftStepKv = MMKV.defaultMMKV();
				final String  right_finish = leftStepKv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":0", "");
				final String  left_finish = leftStepKv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":1", "");
				final String  rightglass_finish = leftStepKv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":2", "");
				final String  leftglass_finish = leftStepKv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":3", "");


				// If a glass step was already finished, this was the last step: submit when all
				// four values exist, otherwise offer to write 0.0 into each empty one. && binds
				// tighter than ||, so either glass step on its own is enough.
				if(TEST_RIGHT_GLASS_Status != 0 && !TextUtils.isEmpty(rightglass_finish) || (TEST_LEFT_GLASS_Status != 0 && !TextUtils.isEmpty(leftglass_finish)))
				{
					if(!TextUtils.isEmpty(left_finish) && !TextUtils.isEmpty(right_finish) && !TextUtils.isEmpty(leftglass_finish) && !TextUtils.isEmpty(rightglass_finish))
					{
						reset();
						showAndUploadResultWithSubmitDialog();
					}
					else
					{
						AlertDialog.Builder dialog = new AlertDialog.Builder(this);
						dialog.setMessage( "未测试的视力结果将记录为0.0");
						dialog.setPositiveButton("", new DialogInterface.OnClickListener() {


							@Override
							public void onClick(DialogInterface dialog, int which) {

								if(TextUtils.isEmpty(right_finish))
								{
									leftStepKv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":0", "0.0");
								}


								if(TextUtils.isEmpty(left_finish))
								{
									leftStepKv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":1","0.0");
								}


								if(TextUtils.isEmpty(rightglass_finish))
								{
									leftStepKv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":2", "0.0");
								}


								if(TextUtils.isEmpty(leftglass_finish))
								{
									leftStepKv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":3","0.0");
								}

								showAndUploadResultWithSubmitDialog();
							}
						});
						dialog.setNegativeButton("", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
						dialog.setCancelable(false);
						final AlertDialog dialog1 = dialog.create();
						dialog1.setCanceledOnTouchOutside(false);
						dialog1.show();
					}

				}
				else
				{


					// No glass step done yet: the positive button moves on to the glass steps, and
					// the negative one submits, first offering 0.0 for missing naked-eye values.
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setMessage("");
					dialog.setPositiveButton("", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							currentTestStep = currentTestStep + 1;
							showTip(currentTestStep);
						}
					});
					dialog.setNegativeButton("", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

								if(!TextUtils.isEmpty(left_finish) && !TextUtils.isEmpty(right_finish) )
								{
									showAndUploadResultWithSubmitDialog();
								}
								else
								{
									AlertDialog.Builder builder5 = new AlertDialog.Builder(ClientActivity.this);
									builder5.setMessage( "未测试的视力结果将记录为0.0");
									builder5.setPositiveButton("", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

											if(TextUtils.isEmpty(right_finish))
											{
												leftStepKv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":0", "0.0");
											}


											if(TextUtils.isEmpty(left_finish))
											{
												leftStepKv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":1","0.0");
											}

											showAndUploadResultWithSubmitDialog();
										}
									});
									builder5.setNegativeButton("", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									});
									builder5.setCancelable(false);
									final AlertDialog dialog2 = builder5.create();
									dialog2.setCanceledOnTouchOutside(false);
									dialog2.show();
								}

						}
					});
					dialog.setCancelable(false);
					final AlertDialog dialog1 = dialog.create();
					dialog1.setCanceledOnTouchOutside(false);
					dialog1.show();
				}

				break;

			case 2:


				if(step == 2)
				{
					TEST_RIGHT_GLASS_Status = 1;
				}


				AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
				builder2.setMessage(String.format("") );
				builder2.setPositiveButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder2.setNegativeButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateStatus();
					}
				});
				builder2.setCancelable(false);
				final AlertDialog dialogTestRGlass = builder2.create();
				dialogTestRGlass.setCanceledOnTouchOutside(false);
				dialogTestRGlass.show();



				try {
					Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
					mAlert.setAccessible(true);
					Object mAlertController = mAlert.get(dialogTestRGlass);
					//通过反射修改mMessageView
					Field mMessage =mAlertController.getClass().getDeclaredField("mMessageView");
					mMessage.setAccessible(true);
					TextView mMessageView = (TextView)mMessage.get(mAlertController);
					mMessageView.setTextSize(13);
					mMessageView.setTextColor(Color.DKGRAY);

				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}

					// Here a Handler on the UI thread closes the dialog after 2 seconds, and the
					// step moves on without waiting.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dialogTestRGlass.dismiss();
						}
					}, 2000);


				updateStatus();
				currentTestStep = currentTestStep + 1;
				showTip(currentTestStep);

				break;

			case 3:
				if(step == 3)
				{
					TEST_LEFT_GLASS_Status = 1;
				}
				final MMKV leftGlassStepKv = MMKV.defaultMMKV();
				final String  right_finish1 = leftGlassStepKv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":0", "");
				final String  left_finish1 = leftGlassStepKv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":1", "");
				final String  rightglass_finish1 = leftGlassStepKv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":2", "");
				final String  leftglass_finish1 = leftGlassStepKv.getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":3", "");


				// With a naked-eye step done, submit or zero-fill as after the left eye; otherwise
				// subtract three, from 3 to 0, to go back to the right naked eye.
				if(TEST_RIGHT_Status != 0 && !TextUtils.isEmpty(right_finish1) || TEST_LEFT_Status !=0 && !TextUtils.isEmpty(left_finish1))
				{
					if(!TextUtils.isEmpty(left_finish1) && !TextUtils.isEmpty(right_finish1) && !TextUtils.isEmpty(leftglass_finish1) && !TextUtils.isEmpty(rightglass_finish1))
					{
						showAndUploadResultWithSubmitDialog();
					}
					else
					{
						AlertDialog.Builder dialog = new AlertDialog.Builder(this);
						dialog.setMessage( "未测试的视力结果将记录为0.0");
						dialog.setPositiveButton("", new DialogInterface.OnClickListener() {


							@Override
							public void onClick(DialogInterface dialog, int which) {

								if(TextUtils.isEmpty(right_finish1))
								{
									leftGlassStepKv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":0", "0.0");
								}


								if(TextUtils.isEmpty(left_finish1))
								{
									leftGlassStepKv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":1","0.0");
								}


								if(TextUtils.isEmpty(rightglass_finish1))
								{
									leftGlassStepKv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":2", "0.0");
								}


								if(TextUtils.isEmpty(leftglass_finish1))
								{
									leftGlassStepKv.putString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":3","0.0");
								}

								showAndUploadResultWithSubmitDialog();
							}
						});
						dialog.setNegativeButton("", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
						dialog.setCancelable(false);
						final AlertDialog dialog1 = dialog.create();
						dialog1.setCanceledOnTouchOutside(false);
						dialog1.show();
					}
				}
				else
				{
					updateStatus();
					currentTestStep = currentTestStep - 1;
					currentTestStep = currentTestStep - 1;
					currentTestStep = currentTestStep - 1;
					showTip(currentTestStep);
				}
			break;
		
		default:
			break;
		}

	}

	/**
	 * A wheel change sets the level and sends a new symbol. In quick mode it also discards the
	 * answers and restarts the symbol count; outside quick mode, earlier answers keep counting.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (oldValue != newValue) {
			testLevel = newValue;
			sendToPad("onChanged--");
			if(MMKV.defaultMMKV().getInt("VisionMode",-1) == EyeOnlineConfig.MODE_QUICK)
			{
				mTestResult.clear();
				mIndex = 0;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		 super.onDestroy();
		 Log.d("MySocket","YuanTcpClient.disconnect();");
	}

	/**
	 * Both connection callbacks show the paired address in the status label.
	 */
	@Override
	public void onConnected() {
		connectionStatusTx.setText(ip + "");
	}

	@Override public void onDisconnected()
	{
		connectionStatusTx.setText(ip + "");
	}

	/**
	 * Only logs the shown direction and level.
	 */
	@Override
	public void onChange() {

		LogUtil.e(TAG, "local mDirect = " + mDirect + "" + testLevel);
	}

	/**
	 * One answer: the level and symbol count at that time, the direction shown, the answer stored
	 * by choose, and a validity flag that previous clears for answers at other levels.
	 */
	class Item {
		private int level;
		private int index;
		private int direct;
		private int user_direct;
		private boolean isValid;

		public Item(final int level, final int index, final int direct, final int user_direct) {
			this.level = level;
			this.index = index;
			this.direct = direct;
			this.user_direct = user_direct;
			isValid = true;
		}

		public int getIndex() {
			return index;
		}

		public int getLevel() {
			return level;
		}

		public int getDirect() {
			return direct;
		}

		public int getUserDirect() {
			return user_direct;
		}

		public void setLevel(final int level) {
			this.level = level;
		}

		public boolean isValid() {
			return isValid;
		}

		public void setInvalid() {
			isValid = false;
		}

		public int getUser_direct() {
			return user_direct;
		}

		/**
		 * Builds a log line from the level's value on the scale, the symbol count plus one, both
		 * directions and the validity; choose, next, previous and showResult join these lines for
		 * logging.
		 */
		public String getResult() {
			return "\n" + wheelArrays[level] + "---" +
					"" + String.format( "", index + 1)
					+ "" +
					"  " +
					"" + appendText(direct) +
					"  " +
					"" +
					"  :  "
					+ appendText(user_direct) +
					"  ---->  " +
					"" + (direct == user_direct ? "" : "") +
					"  ---  " +
					"" + (isValid ? "valid" : "invalid");
		}

		private String appendText(final int pos) {
			switch (pos) {
			case DIRECT_RIGHT:
				return "";
			case DIRECT_DOWN:
				return "";
			case DIRECT_LEFT:
				return "";
			case DIRECT_UP:
				return "";
			case DIRECT_UNCLEAR:
				return "";
			case DIRECT_ERROR:
				return "";
			}
			return "";
		}
	}
}
