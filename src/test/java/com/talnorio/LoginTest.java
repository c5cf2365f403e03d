/*
 * Checks LoginActivity and the token handling of HttpRequestService and HttpUtils against the
 * StubServer. The "info" SharedPreferences file holds the stored account, the refresh token and
 * the isClickLogout flag, and the flag decides whether LoginActivity logs in by itself when it
 * starts. Tests write that file directly to set up a start state and read it afterwards to see
 * what the app stored.
 */
package com.talnorio;

import static com.talnorio.TestSupport.login;
import static com.talnorio.TestSupport.server;
import static com.talnorio.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import com.talnorio.Login.LoginActivity;
import com.talnorio.base.MyApplication;
import com.talnorio.file.MyFileMainActivity;
import com.talnorio.http.HttpRequestService;
import com.talnorio.util.HttpUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

@RunWith(TestSupport.Runner.class)
public class LoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app writes; MainScreenTest reads it under the same name.
     */
    private final SharedPreferences info = app.getSharedPreferences("info", Context.MODE_PRIVATE);

    /**
     * Builds a fresh launcher, fills both fields and taps login without waiting, so callers wait
     * for a toast or a started screen.
     */
    private LoginActivity typeAndLogin(String account, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.email)).setText(account);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
        return a;
    }

    @Test
    public void logsInAndOpensTheMainScreen() {
        server();
        // Set to true first, so the check at the end proves a successful login clears it.
        info.edit().putBoolean("isClickLogout", true).commit();
        Intent main = login();
        assertEquals(MyFileMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", MyApplication.user_id);
        assertEquals("demo", MyApplication.user_name);
        assertEquals("演示用户", MyApplication.real_name);
        assertEquals("1", MyApplication.cloud_id);
        assertEquals("演示团队", MyApplication.cloud_name);
        assertEquals("1", MyApplication.cloud_id_default);
        assertEquals("演示团队", MyApplication.cloud_name_default);
        assertEquals(1, MyApplication.meal_type);
        assertTrue(MyApplication.isRoot);
        assertNotNull(MyApplication.access_token);
        // Only the account is stored, for pre-filling the field and for the automatic login.
        assertEquals("demo@talnorio.example", info.getString("account", null));
        assertFalse(info.getBoolean("isClickLogout", true));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        server();
        LoginActivity a = typeAndLogin("demo@talnorio.example", "654321");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login starts no screen and leaves the launcher open.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        StubServer s = server();
        LoginActivity a = typeAndLogin("demo@talnorio.example", "");
        // Empty fields are caught before any request, so one idle of the main looper is enough for
        // the toast.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A second launcher, this time with no account: the account check gives its own message.
        typeAndLogin("", "123456");
        ShadowLooper.idleMainLooper();
        assertEquals("请输入邮箱或手机号", ShadowToast.getTextOfLatestToast());
        // No session was opened: neither click reached the server.
        assertTrue(s.sessions.isEmpty());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void storedAccountLogsInAtStartUnlessLoggedOut() throws Exception {
        server();
        login(); // keeps the account and its tokens, never the password
        assertFalse(info.contains("password"));
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A new launcher with a stored account and no logout flag moves on to the main screen by
        // itself.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MyFileMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        info.edit().putBoolean("isClickLogout", true).commit();
        LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The pause and idle give a pending automatic login time to post its start; that nothing
        // started shows the logout flag stops it, while the account is still pre-filled.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(b).getNextStartedActivity());
        assertEquals("demo@talnorio.example", ((EditText) b.findViewById(R.id.email)).getText().toString());
    }

    @Test
    public void expiredTokenIsRefreshedAndAFailedRefreshGoesToLogin() throws Exception {
        StubServer s = server();
        login();
        String old = MyApplication.access_token;
        // Makes the access token invalid while the refresh token still works.
        s.expireTokens();
        HttpRequestService http = HttpRequestService.getInstance();
        http.setUrl("http://www.cloudshare.example/api/user/space");
        // execute(true, 2) answers "transfer" for the call that had to refresh, and the token in
        // MyApplication is then a new one.
        assertEquals("transfer", http.execute(true, 2));
        assertNotEquals(old, MyApplication.access_token);
        // The refreshed token is written to preferences too, so a later start logs in with it.
        assertEquals(MyApplication.refresh_token, info.getString("refresh_token", "")); // for the next automatic login
        // The repeated call, with the new token, gets a normal body with statusCode 200.
        assertTrue(http.execute(true, 2).contains("\"statusCode\":\"200\""));

        // Now the refresh fails as well.
        s.revokeTokens();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // httpGet gives null when even the refresh fails, and sends the given screen to the login
        // page.
        assertNull(HttpUtils.httpGet(new Handler(Looper.getMainLooper()), "http://www.cloudshare.example/api/user/space", screen));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flag is set so the login screen shown next does not log in again by itself.
        assertTrue(info.getBoolean("isClickLogout", false));
    }
}
