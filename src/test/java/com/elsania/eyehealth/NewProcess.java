/*
 * JUnit rule whose after step gives each test the state of a fresh process. It first closes live
 * links through the current singletons: instrument servers, Bluetooth devices and sockets, and the
 * chart client. It then swaps in new objects by reflection. The order matters: once an instance is
 * replaced it can no longer be reached through getInstance to close what it holds.
 */
package com.elsania.eyehealth;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.elsania.common.util.ButtonUtils;
import com.elsania.common.util.RxBus;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.db.DBCenter;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.visualchartcontrol.client.MySocketClient;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.subjects.PublishSubject;
import obtatia.cn.eyetest.eyeonlinelib.view.BluetoothUtils;

/**
 * On a phone the app's singletons end with its process; in the one JVM that runs every test they
 * outlive each test's Application. After a test this rule closes the links they hold (instrument
 * servers on ports 9000 and 9100, Bluetooth, the chart box) and puts new singletons in their place,
 * as the next process would start with: DataCenter, TCPCenter, BleCenter, DBCenter (on the next
 * Application's database), RxBus's bus (so the screens a test left open hear no later events),
 * ButtonUtils' last accepted tap and ButterKnife's tap guard (a tap closes it until a post to the
 * main looper opens it again; a post left at a test's end is dropped with that looper).
 */
public class NewProcess extends ExternalResource {

    @Override
    protected void after() {
        // destroy runs on the old instances, which still own the open servers and connections.
        TCPCenter.getInstance().destroy();
        BleCenter.getInstance().destroy();
        for (BleDevice device : BleManager.getInstance().getAllConnectedDevice()) {
            BleManager.getInstance().disconnect(device);
        }
        MySocketClient.getInstance().disconnect();
        BluetoothUtils.setBluetoothSocket(null);
        // Each of these singletons sits in a static field of a nested holder class; writing a
        // newly built object there makes the next getInstance return it.
        renew(DataCenter.class, "DataCenterHolder", "INSTANCE");
        renew(TCPCenter.class, "TCPCenterHolder", "tcpCenter");
        renew(BleCenter.class, "BleCenterHolder", "bleCenter");
        // DBCenter keeps its instance in its own static field, which is cleared here instead of
        // filled.
        ReflectionHelpers.setStaticField(DBCenter.class, "instance", null);
        // A new serialized subject replaces the bus, so subscribers left by earlier screens no
        // longer receive anything posted later.
        ReflectionHelpers.setField(RxBus.get(), "bus", PublishSubject.create().toSerialized());
        ReflectionHelpers.setStaticField(ButtonUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Puts a new instance in the singleton's holder class. */
    private static void renew(Class<?> type, String holder, String field) {
        // The holder is loaded by its binary name, Outer$Holder, through the type's own class
        // loader, which is Robolectric's instrumenting loader in these tests; callConstructor
        // reaches a private constructor too.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(type.getClassLoader(), type.getName() + "$" + holder),
                field, ReflectionHelpers.callConstructor(type));
    }
}
