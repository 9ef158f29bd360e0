/*
 * Boots the whole app under Robolectric against a local ScreeningServer and reports what its first
 * screen shows. The launcher is found from the package's launch intent instead of being named. It
 * is set up and the main looper idled so anything posted during start, such as a dialog, exists.
 * The screen and any showing dialog are printed as text trees, then drawn into one bitmap with the
 * dialog's dim and centring and saved as PNG. The server is stopped in finally whatever step
 * fails.
 */
package com.elsania.eyehealth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.ScreeningServer;

/**
 * The start command (not a test; surefire picks it up only by name):
 * {@code mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}. It starts the
 * screening-server stand-in on 127.0.0.1, lets Robolectric create the application and start the
 * launcher activity as Android does, prints the texts of the launcher screen and its server dialog,
 * and draws them to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is listening before the application starts its first screen.
        ScreeningServer server = new ScreeningServer(new File("stubs/standin")).start(ScreeningServer.PORT);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The launch intent comes from the manifest's launcher entry, so this follows
            // whichever activity the manifest names.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start, resume and visible, so its window
            // has a size to draw.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("application: " + app.getClass().getName() + ", launcher: " + launcher.getName());
            System.out.println("screening server stand-in on 127.0.0.1:" + ScreeningServer.PORT);

            View screen = activity.getWindow().getDecorView();
            System.out.println("--- screen ---");
            print(screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog that was dismissed or never shown is left out of both the print and the
            // picture.
            View dialogView = dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
            if (dialogView != null) {
                System.out.println("--- dialog ---");
                print(dialogView);
            }

            // With the configured qualifiers the screen measures 360 by 640 dp at twice density,
            // so the bitmap comes out at 720 by 1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            if (dialogView != null) {
                // The window manager centres the dialog and dims what is behind it, as its window asks.
                WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
                if ((attrs.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // dimAmount is a fraction from 0 to 1; times 255 it becomes the alpha of black
                    // over the whole screen, for example 0.6 gives 153.
                    canvas.drawColor(Color.argb((int) (attrs.dimAmount * 255), 0, 0, 0));
                }
                // The dialog's top left is moved to half the spare space on each axis; for example
                // a 600-pixel-wide dialog on a 720-pixel screen starts at x 60.
                canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f,
                        (screen.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
            }
            File png = new File("target/launcher.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Prints the shown texts under a view; an empty field shows its hint in brackets. */
    private static void print(View view) {
        // isShown also checks every parent, so a hidden view and its whole subtree are skipped.
        if (!view.isShown()) {
            return;
        }
        // EditText is a subclass of TextView, so empty fields must be caught first; with no hint a
        // single space stands between the brackets.
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            System.out.println("[" + (((EditText) view).getHint() == null ? " " : ((EditText) view).getHint()) + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Children are printed in layout order, depth first.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
