/*
 * Resolves the launcher activity from the package manager and builds it through Robolectric. It
 * then walks the window's view tree, printing each visible text, or a bracketed hint when the text
 * is empty.
 */
package com.cynebex.icomfort;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start here: Robolectric hosts the manifest's launcher screen against the portal
 * stand-in on 127.0.0.1, and the texts the screen shows are printed. Run by the README's start
 * command only.
 */
public class AppStart extends ScreenTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        // resolveActivity matches the MAIN/LAUNCHER filter within this package; activityInfo.name
        // is the class loaded below.
        String launcherClass = context().getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        System.out.println("Launcher: " + launcherClass);
        // setup() drives the activity through create, start and resume, so its layout exists
        // before printing.
        Activity screen = Robolectric.buildActivity(Class.forName(launcherClass).asSubclass(Activity.class)).setup().get();
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
