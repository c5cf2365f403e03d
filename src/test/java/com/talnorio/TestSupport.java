package com.talnorio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.talnorio.Login.LoginActivity;
import com.talnorio.file.MyFileMainActivity;
import java.util.concurrent.Callable;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowActivity;
import stubserver.StubServer;

/** Starts the server stand-in and waits for the worker threads' results to reach the main looper. */
public final class TestSupport {
    private TestSupport() {}

    /** The stand-in, started once and reset to its seed for each caller. */
    public static StubServer server() {
        StubServer s = StubServer.start();
        s.reset();
        return s;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in 10 s");
    }

    /** Logs in with the seeded account on the launcher screen; returns the Intent it starts (MyFileMainActivity). */
    public static Intent login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("demo@talnorio.example");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        final ShadowActivity shadow = shadowOf(login);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        if (!MyFileMainActivity.class.getName().equals(next.getComponent().getClassName())) fail("started " + next);
        return next;
    }

    /**
     * For tests whose calls go over https: android-all carries an old org.apache.http.conn.ssl.SSLSocketFactory that
     * httpclient 4.5 cannot use, so the sandbox takes org.apache.http from the classpath (httpclient must come before
     * android-all there). Use with Robolectric's Conscrypt off, or the JDK's TLS (the stand-in's https) fails to start.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("org.apache.http")
                    .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory") // also keeps this sandbox apart
                    .build();
        }
    }
}
