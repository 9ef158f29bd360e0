/*
 * Shared helpers for the settings tests. They fake Wi-Fi through the ConnectivityManager and
 * WifiManager shadows, build MainActivity with the ConnectService host in place, and tap views
 * found by their text. Every tap is followed by idle, so its effects are on screen before the next
 * lookup. pick relies on tapRow, which finds the row through withText.
 */
package com.elsania.eyehealth.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.ConnectServiceHost;
import com.elsania.eyehealth.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * What the phone and Android give the settings screens under Robolectric: Wi-Fi, the running
 * ConnectService, MainActivity with its device drawer; and taps as a user makes them.
 */
final class Host {
    /** Wi-Fi connected, the phone at the given IPv4 address. */
    static void wifi(int a, int b, int c, int d) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = d << 24 | c << 16 | b << 8 | a;
        shadowOf(app.getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
    }

    /** MainActivity, with ConnectService running and bound to it (the host's part). */
    static MainActivity main() {
        // The host must be in place before buildActivity, or the bind made at startup finds no
        // binder.
        ConnectServiceHost.install();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Taps the machine's row in the drawer and returns the Intent of the screen it starts. */
    static Intent pick(MainActivity main, int machine) {
        tapRow(main.findViewById(R.id.rl_connect), main.getString(machine));
        // The intent is read from the application's queue, so it is found whichever context
        // started it, and reading it removes it from the queue; null means the tap started
        // nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper, frames included. */
    static void idle() {
        // The clock moves 100 ms, so messages delayed by up to that much also run, not only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps a view; ButterKnife takes the next tap only after the main looper has run. */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void tapRow(View list, String text) {
        // withText returns null when no view shows the text, so a missing row fails here with a
        // NullPointerException.
        withText(list, text).performClick();
        idle();
    }

    static boolean dialogShows(String text) {
        // This is false when no dialog has been shown yet; otherwise only the most recent dialog
        // is searched, hidden views included.
        return ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    /** The view showing the text, or its nearest clickable parent. */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Children are searched depth first and the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                // A match moves up until it reaches a clickable view, so a non-clickable label
                // inside a clickable row is replaced by the row. Once the result is clickable,
                // clickable ancestors above it don't replace it. With no clickable view on the
                // path, the TextView itself comes back.
                return found.isClickable() || !view.isClickable() ? found : view;
            }
        }
        return null;
    }
}
