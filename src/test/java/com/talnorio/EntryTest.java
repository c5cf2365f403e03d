/*
 * Drives the entry screens with Robolectric against the StubServer that TestSupport.server()
 * prepares. Each test starts from a bare LoginActivity, taps a view and follows the started Intent
 * with next(), which waits for the start, checks its target class and builds that screen from the
 * Intent. Fields are filled with type(), and messages are read either at once with clickForToast()
 * or by waiting for a toast after a server round trip. Registration tests end in logsIn(), which
 * must reach MyFileMainActivity and leaves MyApplication's static user fields set for the last
 * checks.
 */
package com.talnorio;

import static com.talnorio.TestSupport.login;
import static com.talnorio.TestSupport.server;
import static com.talnorio.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.talnorio.Login.ForgetPasswordActivity;
import com.talnorio.Login.ForgetPasswordConfirmActivity;
import com.talnorio.Login.LoginActivity;
import com.talnorio.Login.PrivacyAndServiceActivity;
import com.talnorio.Login.RegisterActivity;
import com.talnorio.Login.RegisterEmailActivity;
import com.talnorio.Login.RegisterPasswordActivity;
import com.talnorio.Login.RegisterPhoneActivity;
import com.talnorio.Login.RegisterSuccessActivity;
import com.talnorio.Login.Welcome;
import com.talnorio.base.EditDialog;
import com.talnorio.base.MyApplication;
import com.talnorio.file.MyFileMainActivity;
import com.talnorio.file.NoteActivity;
import com.talnorio.file.OnLinePreviewActivity;
import com.talnorio.file.PreviewActivity;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.util.Util;
import com.talnorio.wxapi.WXEntryActivity;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubserver.Model;
import stubserver.StubServer;
import the.pdfviewer3.ViewerActivity;

/** Registration, password recovery, the terms screen, a share link and the WeChat callback, from the launcher. */
@RunWith(TestSupport.Runner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EntryTest {

    /**
     * Casts the view to EditText, so the id must name a text field; any other view type throws
     * ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fits only checks the screen makes before any request: idling the main looper once runs the
     * click's handler and its toast.
     */
    private static String clickForToast(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        // Returns the latest toast of the whole run, so a click that shows none yields an older
        // message and the assertion reports that text.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the screen that `from` starts next, checks its class and brings it up. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> c) {
        // Peeks rather than takes, so the wait does not use up the Intent; the next line takes it
        // off the queue, and a later call for the same screen sees the following start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        // The Intent's component holds a class name, so the check compares names; a wrong screen
        // fails here before anything is built.
        assertEquals(c.getName(), i.getComponent().getClassName());
        // setup() runs create, start and resume with this Intent, so the new screen sees the
        // extras its caller put in.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static LoginActivity launcher() {
        // No Intent is given, so the screen starts as it would with no extras.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** On a login screen opened after registration: the account is filled in; log in with the password. */
    private static void logsIn(LoginActivity l, String account, String password) {
        // The account typed at registration must arrive pre-filled in the login field; only the
        // password is typed here.
        assertEquals(account, ((TextView) l.findViewById(R.id.email)).getText().toString());
        type(l, R.id.et_password, password);
        l.findViewById(R.id.btn_login).performClick();
        // The login counts as done only when the main file screen is the next one started.
        next(l, MyFileMainActivity.class);
    }

    @Test
    public void registersATeamThatThenLogsIn() {
        // Called for its effect on the server; the returned StubServer is not needed in this test.
        server();
        LoginActivity login = launcher();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        // An empty form is refused first for the team name, before any other field is checked.
        assertEquals("请输入公司或团队名称", clickForToast(reg, R.id.btn_register));
        type(reg, R.id.et_team_name, "星河团队");
        type(reg, R.id.et_user_name, "王五");
        type(reg, R.id.et_email, "wang.talnorio.example");
        type(reg, R.id.et_password, "abc");
        // With a malformed email and the three-letter password "abc", the password message comes
        // first, so password length is checked before email format; "abcdef" is exactly six
        // characters, the lower bound in the message.
        assertEquals("密码只支持6到16位", clickForToast(reg, R.id.btn_register));
        type(reg, R.id.et_password, "abcdef");
        assertEquals("请输入正确的邮箱格式", clickForToast(reg, R.id.btn_register));
        type(reg, R.id.et_email, "wang@talnorio.example");
        // A valid form goes to the server, so no toast is read; the login screen it starts is
        // awaited instead.
        reg.findViewById(R.id.btn_register).performClick();
        logsIn(next(reg, LoginActivity.class), "wang@talnorio.example", "abcdef");
        // These values come from the login response, showing that the server stored the team and
        // user names from the form.
        assertEquals("星河团队", MyApplication.cloud_name);
        assertEquals("王五", MyApplication.real_name);
    }

    @Test
    public void registersByPhoneWithTheSmsCode() {
        // The StubServer is kept to read back the SMS code it recorded for the number.
        StubServer s = server();
        LoginActivity login = launcher();
        login.findViewById(R.id.tv_phone_register).performClick();
        RegisterPhoneActivity phone = next(login, RegisterPhoneActivity.class);
        type(phone, R.id.et_phone, "13912345678");
        phone.findViewById(R.id.btn_register).performClick();
        // The first tap with only a number asks for a code; the code row appears after the reply
        // and the button shows a countdown in seconds.
        waitFor(() -> phone.findViewById(R.id.ll_code).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) phone.findViewById(R.id.btn_code)).getText().toString().contains("秒"));
        String code = s.lastSmsCode("13912345678");
        // Picks a code that surely differs from the real one: if the server sent 111111 it types
        // 222222, otherwise 111111.
        type(phone, R.id.et_code, code.equals("111111") ? "222222" : "111111");
        phone.findViewById(R.id.btn_register).performClick();
        // A wrong code gives a server message and the screen stays, so the same activity takes the
        // right code next.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(phone, R.id.et_code, code);
        phone.findViewById(R.id.btn_register).performClick();
        // Only the right code leads on to the password page.
        RegisterPasswordActivity pw = next(phone, RegisterPasswordActivity.class);
        type(pw, R.id.et_name, "赵六");
        type(pw, R.id.et_password, "abcdef");
        pw.findViewById(R.id.btn_register).performClick();
        RegisterSuccessActivity done = next(pw, RegisterSuccessActivity.class);
        done.findViewById(R.id.btn_login).performClick();
        logsIn(next(done, LoginActivity.class), "13912345678", "abcdef");
        assertEquals("赵六", MyApplication.real_name);
    }

    @Test
    public void registersByEmail() {
        server();
        LoginActivity login = launcher();
        // Email registration has no entry on the launcher; it is reached through the phone
        // registration page.
        login.findViewById(R.id.tv_phone_register).performClick();
        RegisterPhoneActivity phone = next(login, RegisterPhoneActivity.class);
        phone.findViewById(R.id.tv_email_register).performClick();
        RegisterEmailActivity mail = next(phone, RegisterEmailActivity.class);
        type(mail, R.id.et_email, "demo@talnorio.example");
        type(mail, R.id.et_password, "abcdef");
        mail.findViewById(R.id.btn_register).performClick();
        waitFor(() -> "该邮箱已注册".equals(ShadowToast.getTextOfLatestToast()));
        type(mail, R.id.et_email, "zhao@talnorio.example");
        mail.findViewById(R.id.btn_register).performClick();
        RegisterSuccessActivity done = next(mail, RegisterSuccessActivity.class);
        done.findViewById(R.id.btn_login).performClick();
        logsIn(next(done, LoginActivity.class), "zhao@talnorio.example", "abcdef");
    }

    @Test
    public void showsThePrivacyAndServiceTerms() {
        // Both terms screens are opened from the same RegisterActivity; each next() call takes the
        // next started Intent off its queue.
        LoginActivity login = launcher();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        reg.findViewById(R.id.tv_privacy).performClick();
        PrivacyAndServiceActivity privacy = next(reg, PrivacyAndServiceActivity.class);
        assertEquals("隐私策略", ((TextView) privacy.findViewById(R.id.tv_title)).getText().toString());
        // The registration screen still takes clicks after the privacy screen was built, since
        // Robolectric keeps both alive.
        reg.findViewById(R.id.tv_service).performClick();
        PrivacyAndServiceActivity service = next(reg, PrivacyAndServiceActivity.class);
        assertEquals("服务条款", ((TextView) service.findViewById(R.id.tv_title)).getText().toString());
        // The service terms must show some body text, not only a title.
        assertTrue(((TextView) service.findViewById(R.id.tv_content)).getText().length() > 0);
    }

    @Test
    public void recoversAForgottenPassword() {
        // Kept to inspect the mails the server recorded as sent.
        StubServer s = server();
        LoginActivity login = launcher();
        login.findViewById(R.id.tv_forget_password).performClick();
        ForgetPasswordActivity find = next(login, ForgetPasswordActivity.class);
        type(find, R.id.et_email, "demo");
        // "demo" is not an address, so the screen refuses it before any request and the toast is
        // there at once.
        assertEquals("请输入正确的邮箱格式", clickForToast(find, R.id.btn_find_password));
        type(find, R.id.et_email, "nobody@talnorio.example");
        find.findViewById(R.id.btn_find_password).performClick();
        // A well-formed but unknown address is refused by the server, so the toast comes later and
        // is awaited.
        waitFor(() -> "该邮箱未注册".equals(ShadowToast.getTextOfLatestToast()));
        type(find, R.id.et_email, "demo@talnorio.example");
        find.findViewById(R.id.btn_find_password).performClick();
        ForgetPasswordConfirmActivity confirm = next(find, ForgetPasswordConfirmActivity.class);
        assertEquals("demo@talnorio.example", ((TextView) confirm.findViewById(R.id.tv_email)).getText().toString());
        // The first recorded mail went to the address that was entered.
        assertEquals("demo@talnorio.example", s.mails.get(0).to);
        confirm.findViewById(R.id.tv_resend).performClick();
        waitFor(() -> "发送成功，请查收!".equals(ShadowToast.getTextOfLatestToast()));
        // Two mails: the first request plus the resend.
        assertEquals(2, s.mails.size());
        confirm.findViewById(R.id.tv_back_login).performClick();
        // Going back to login only finishes the confirmation screen.
        assertTrue(confirm.isFinishing());
    }

    private static EditDialog passwordDialog() {
        // Waits for an EditDialog that is showing; after a wrong password a new dialog replaces
        // the old one, so callers needing the second must wait for a different instance first.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof EditDialog && ShadowDialog.getLatestDialog().isShowing());
        return (EditDialog) ShadowDialog.getLatestDialog();
    }

    private static void enter(Dialog d, String pwd) {
        ((EditText) d.findViewById(R.id.content)).setText(pwd);
        // The commit button sends the typed password; the screen checks it with the server.
        d.findViewById(R.id.commit).performClick();
    }

    /** Taps row i of the share list: the screen started shows the file in share-link mode. */
    private static Intent opens(Welcome w, ListView list, int i, Class<?> c) {
        // Position and id are both i and the view is null; the share list needs no header offset
        // here, so row i is adapter item i.
        list.performItemClick(null, i, i);
        Intent started = shadowOf(w).getNextStartedActivity();
        assertEquals(c.getName(), started.getComponent().getClassName());
        // Each viewer must open the file through the share link: share mode on, the link key, and
        // the password passed as string2MD5 of "8888", never in plain text.
        assertTrue(started.getBooleanExtra("isShareKey", false));
        assertEquals("k90", started.getStringExtra("key"));
        assertEquals(Util.string2MD5("8888"), started.getStringExtra("pwd"));
        return started;
    }

    @Test
    public void browsesAProtectedShareLinkAndSavesIt() {
        // login() sets the session of user 1 in team "1", so the seeded team "2" is another team.
        StubServer s = server();
        login();
        // folder "文档" (plan.txt, the seeded files, a sub-folder "归档" with readme.txt) belongs to another team,
        // which shares it with a password
        Model.Node sub = new Model.Node();
        // Sub-folder 50 sits in folder 1 and is owned by user "2".
        sub.id = "50"; sub.name = "归档"; sub.parent_id = "1"; sub.folder = true; sub.owner_uid = sub.create_uid = sub.update_uid = "2";
        s.nodes.put(sub.id, sub);
        // Every node used here moves to team "2", out of the logged-in user's reach except through
        // the link.
        for (String id : new String[] {"1", "3", "4", "5", "6", "50", "2"}) s.nodes.get(id).cloud_id = "2";
        // Nodes 3, 4 and 5 join folder 1, which gives it five entries: the sub-folder, these three
        // and plan.txt.
        for (String id : new String[] {"3", "4", "5"}) s.nodes.get(id).parent_id = "1";
        // Node 2 moves into the sub-folder, which so holds exactly one file.
        s.nodes.get("2").parent_id = "50";
        Model.Link link = new Model.Link();
        link.link_id = "90"; link.share_key = "k90"; link.obj_id = "1"; link.obj_type = "folder";
        // The link points at folder 1 and carries the password "8888"; the permission string is
        // used as given.
        link.permission = "0001110"; link.password = "8888"; link.user_id = "2"; link.cloud_id = "2";
        s.links.add(link);

        // The share key reaches Welcome as the "key" extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Welcome.class).putExtra("key", "k90");
        Welcome w = Robolectric.buildActivity(Welcome.class, open).setup().get();
        EditDialog first = passwordDialog();
        // A wrong password first, to see it refused.
        enter(first, "1234");
        // Waiting for a different EditDialog makes sure the rejected one is gone before the toast
        // is checked and the next password typed.
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof EditDialog);
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
        enter(passwordDialog(), "8888");
        ListView list = (ListView) w.findViewById(R.id.my_listview);
        // The list fills only after the right password is accepted; five entries as seeded.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        list.performItemClick(null, 0, 0); // 归档
        // Opening the sub-folder replaces the list with its one file.
        waitFor(() -> list.getAdapter().getCount() == 1);
        opens(w, list, 0, OnLinePreviewActivity.class); // readme.txt
        // Back inside the share returns to the parent listing instead of closing Welcome, so the
        // count is five again.
        w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(5, list.getAdapter().getCount());
        // Row 3 is photo.png, opened in the image preview with a list of beans.
        ArrayList<ImageBean> beans = opens(w, list, 3, PreviewActivity.class).getParcelableArrayListExtra("beans"); // photo.png
        // The image URL carries the key, the hashed password and file id 3, so it loads through
        // the share link without a session.
        assertTrue(beans.get(0).getUrl().contains("key=k90&pwd=" + Util.string2MD5("8888") + "&file_id=3"));
        opens(w, list, 1, ViewerActivity.class); // guide.pdf
        opens(w, list, 2, NoteActivity.class); // memo.note
        // find(team, parent, name): before saving, team "1" has no such folder at its root.
        assertNull(s.find("1", "0", "文档"));
        // Saving copies the shared folder into the logged-in team's root together with its file
        // plan.txt.
        w.findViewById(R.id.tv_share_save).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(s.find("1", "0", "文档"));
        assertNotNull(s.find("1", s.find("1", "0", "文档").id, "plan.txt"));
        // The sub-folder must not land at the root of team "1".
        assertNull(s.find("1", "0", "归档"));

        w.findViewById(R.id.tv_shareBack).performClick();
        // The back button in the share bar finishes Welcome.
        assertTrue(w.isFinishing());

        // A copy of the first Intent with the unknown key "gone": no link matches, and the screen
        // shows its empty view.
        Welcome dead = Robolectric.buildActivity(Welcome.class, new Intent(open).putExtra("key", "gone")).setup().get();
        waitFor(() -> dead.findViewById(R.id.tv_none).getVisibility() == View.VISIBLE);
    }

    @Test
    public void weChatCallbackStartsTheAppAndShowsTheExtInfo() {
        // With command type 3 the callback screen starts the launcher.
        WXEntryActivity get = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtra("_wxapi_command_type", 3)).setup().get();
        Intent started = shadowOf(get).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // With command type 4 the ext info text is shown as a toast.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_wxapi_command_type", 4)
                .putExtra("_wxappextendobject_extInfo", "来自微信的消息")).setup();
        assertEquals("来自微信的消息", ShadowToast.getTextOfLatestToast());
    }
}
