/*
 * Runs the app once from its launcher, the way a user would, and prints what the login screen and
 * the next screen show. StubServer is started first. The launcher activity is resolved through the
 * package manager, and the login form is filled with the seeded account. The activity that login
 * starts is then built from that login's own Intent. Both screens are printed through texts, which
 * walks the visible view tree.
 */
package com.talnorio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import stubserver.StubServer;

/**
 * The README's start command: starts the server stand-in, launches the manifest's launcher activity
 * the way Android would, logs in with the seeded account and prints what each screen shows.
 */
@RunWith(TestSupport.Runner.class)
public class Start {
    @Test
    public void run() throws Exception {
        StubServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talnorio");
        // The class comes from the launch Intent, so the run follows whichever activity the
        // manifest marks as launcher; setup() takes it through create, start and resume before the
        // first print.
        Activity login = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        print(login);
        ((EditText) login.findViewById(R.id.email)).setText("demo@talnorio.example");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        final ShadowActivity shadow = shadowOf(login);
        // Login finishes on worker threads, so the main looper is idled until the login screen has
        // asked to start its next activity; the Intent is only then taken off the shadow.
        TestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        final Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // The whole visible text of the window is searched, so the second print waits until the
        // file list from StubServer has been drawn instead of printing an empty list.
        TestSupport.waitFor(() -> texts(main.getWindow().getDecorView(), new StringBuilder()).indexOf("readme.txt") >= 0);
        print(main);
    }

    private static void print(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName());
        System.out.print(texts(a.getWindow().getDecorView(), new StringBuilder()));
    }

    /**
     * Walks the tree depth first and stops at any view that is not VISIBLE, hiding its whole
     * subtree. A TextView with no text falls back to its hint, and EditText values are bracketed:
     * an empty field hinted "abc" prints as "  [abc]".
     */
    private static StringBuilder texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) out.append("  ").append(v instanceof EditText ? "[" + s + "]" : s).append('\n');
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
        return out;
    }
}
