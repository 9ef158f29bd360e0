/*
 * Registers a ConnectService binder and a running-service entry with Robolectric's application and
 * ActivityManager shadows; callers run it before building MainActivity.
 */
package com.elsania.eyehealth.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The host's part for ConnectService, which MainActivity binds when it starts: Android hands the
 * service's binder to bindService and lists the service as running; Robolectric does neither.
 */
public final class ConnectServiceHost {

    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName(app, ConnectService.class);
        // The binder comes from a separate ConnectService built and created here, whose onBind is
        // passed a null Intent; every later bindService for this component receives that same
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(service,
                Robolectric.buildService(ConnectService.class).create().get().onBind(null));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = service;
        // setServices replaces the whole list, so this service is the only one reported as
        // running.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
    }
}
