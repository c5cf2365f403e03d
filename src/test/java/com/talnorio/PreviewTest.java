package com.talnorio;

import static com.talnorio.TestSupport.login;
import static com.talnorio.TestSupport.server;
import static com.talnorio.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.talnorio.base.MyApplication;
import com.talnorio.file.MyFileMainActivity;
import com.talnorio.file.NoteActivity;
import com.talnorio.file.OnLinePreviewActivity;
import com.talnorio.file.PreviewActivity;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.util.Util;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import org.java_websocket.client.WebSocketClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubserver.Model;
import stubserver.StubServer;

/** Issue 9: image, document and note previews, each opened from the main list after logging in. */
@RunWith(TestSupport.Runner.class)
public class PreviewTest {
    StubServer server;
    MyFileMainActivity main;

    @Before
    public void logIn() {
        server = server();
        main = Robolectric.buildActivity(MyFileMainActivity.class, login()).setup().get();
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Taps the named row of the main list and starts the screen it opens. */
    static <T extends Activity> T open(MyFileMainActivity main, String name, Class<T> c) {
        final ListView list = (ListView) main.findViewById(R.id.list);
        waitFor(() -> row(list, name) >= 0);
        int i = row(list, name);
        list.performItemClick(null, i, i);
        return next(main, c);
    }

    static int row(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof ServerFileBean && (name.equals(((ServerFileBean) o).getFile_name())
                    || name.equals(((ServerFileBean) o).getFolder_name()))) return i;
        }
        return -1;
    }

    static <T extends Activity> T next(Activity from, Class<T> c) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle(50);
        return a;
    }

    /** The content of the popup window shown last. */
    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(p);
        return p.getContentView();
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(LinearLayout parent, int child) {
        return ((TextView) parent.getChildAt(child)).getText().toString();
    }

    /** Whether the screen's discussion WebSocket (its field "client") is connected. */
    static boolean socketOpen(Activity a) throws Exception {
        java.lang.reflect.Field f = a.getClass().getDeclaredField("client");
        f.setAccessible(true);
        WebSocketClient c = (WebSocketClient) f.get(a);
        return c != null && c.isOpen();
    }

    /** Answers a JavaScript alert of the note page, as the editor page would. */
    static void pageAlerts(WebView wv, String message) {
        shadowOf(wv).getWebChromeClient().onJsAlert(wv, shadowOf(wv).getLastLoadedUrl(), message, new JsResult(r -> { }));
        idle(50);
    }

    @Test
    public void imageTapDiscussAndDelete() {
        Model.Node photo = server.find("1", "0", "photo.png");
        final PreviewActivity a = open(main, "photo.png", PreviewActivity.class);
        assertEquals("photo.png", text(a.getWindow().getDecorView(), R.id.tv_file_name));

        // a tap on the photo, once it has loaded, hides the bars
        waitFor(() -> a.findViewById(R.id.img_photoview_ip) != null
                && ((ImageView) a.findViewById(R.id.img_photoview_ip)).getDrawable() != null);
        View photoView = a.findViewById(R.id.img_photoview_ip);
        float x = photoView.getWidth() / 2f, y = photoView.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        photoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photoView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, a.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_top).getVisibility());

        // the discussion popup posts a comment; the server pushes it back over the WebSocket
        a.findViewById(R.id.rl_discuss).performClick();
        View pop = popup();
        final LinearLayout show = (LinearLayout) pop.findViewById(R.id.ll_show);
        waitFor(() -> show.getChildAt(0) instanceof TextView && text(show, 0).equals("还没有人评论") && socketOpen(a));
        ((EditText) pop.findViewById(R.id.et_content)).setText("好看");
        pop.findViewById(R.id.btn_send).performClick();
        waitFor(() -> show.getChildAt(0) instanceof ListView && ((ListView) show.getChildAt(0)).getCount() == 1);
        assertEquals(photo.id, server.discussions.get(0).obj_id);
        assertEquals("好看", server.discussions.get(0).content);

        // more -> delete
        a.findViewById(R.id.rl_more).performClick();
        popup().findViewById(R.id.ll_delete).performClick();
        waitFor(a::isFinishing);
        assertTrue(photo.deleted);
        assertTrue(MyApplication.isNeedRefresh);
    }

    @Test
    public void documentPreviewDiscussAndOffline() {
        Model.Node readme = server.find("1", "0", "readme.txt");
        final OnLinePreviewActivity a = open(main, "readme.txt", OnLinePreviewActivity.class);
        WebView wv = (WebView) a.findViewById(R.id.webView);
        assertEquals("http://www.cloudbox.example/api/file/preview/name.ext?token=" + MyApplication.access_token
                + "&file_id=" + readme.id, shadowOf(wv).getLastLoadedUrl());
        shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());
        assertEquals(View.VISIBLE, wv.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_preview).getVisibility());

        a.findViewById(R.id.rl_discuss).performClick();
        View pop = popup();
        ((EditText) pop.findViewById(R.id.et_content)).setText("看过了");
        pop.findViewById(R.id.btn_send).performClick();
        waitFor(() -> !server.discussions.isEmpty());
        assertEquals(readme.id, server.discussions.get(0).obj_id);

        // more -> offline, then more -> cancel offline
        a.findViewById(R.id.rl_more).performClick();
        popup().findViewById(R.id.ll_offline).performClick();
        final File offline = new File(Util.OFFLINE_PATH, "readme.txt");
        waitFor(() -> offline.length() == readme.data.length);
        a.findViewById(R.id.rl_more).performClick();
        View more = popup();
        assertEquals(View.GONE, more.findViewById(R.id.ll_offline).getVisibility());
        more.findViewById(R.id.ll_cancel_offline).performClick();
        assertFalse(offline.exists());
    }

    @Test
    public void documentOfOtherTypeIsNotPreviewed() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OnLinePreviewActivity.class);
        i.putExtra("file_id", "99").putExtra("file_name", "data.zip").putExtra("file_size", "10").putExtra("permission", "1111111");
        OnLinePreviewActivity a = Robolectric.buildActivity(OnLinePreviewActivity.class, i).setup().get();
        assertEquals(a.getString(R.string.preview_not_support), text(a.getWindow().getDecorView(), R.id.tv_hint));
        assertEquals(View.GONE, a.findViewById(R.id.webView).getVisibility());
    }

    @Test
    public void sharedDocumentSavedToMyCloud() {
        Model.Node plan = server.find("1", "1", "plan.txt");
        Model.Link l = new Model.Link();
        l.link_id = "90";
        l.share_key = "k90";
        l.obj_id = plan.id;
        l.obj_type = "file";
        l.permission = "0001110";
        l.user_id = "1";
        l.cloud_id = "1";
        server.links.add(l);
        // the extras the share-link screen (Welcome) hands over
        Intent i = new Intent(main, OnLinePreviewActivity.class).putExtra("isShareKey", true).putExtra("key", "k90")
                .putExtra("pwd", "").putExtra("obj_id", plan.id).putExtra("file_id", plan.id).putExtra("file_name", "plan.txt")
                .putExtra("file_size", String.valueOf(plan.data.length));
        final OnLinePreviewActivity a = Robolectric.buildActivity(OnLinePreviewActivity.class, i).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom_menu).getVisibility());
        a.findViewById(R.id.btn_bottom_save).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.find("1", "0", "plan.txt"));
        a.findViewById(R.id.btn_bottom_save).performClick();
        assertEquals("已经保存到我的云盒!", ShadowToast.getTextOfLatestToast());
    }

    /** Opens memo.note and lets the editor page answer setContent. */
    private NoteActivity openNote(Model.Node memo) {
        NoteActivity a = open(main, "memo.note", NoteActivity.class);
        final WebView wv = (WebView) a.findViewById(R.id.wv_note);
        waitFor(() -> "http://www.notes.example/noteforAndroid.html".equals(shadowOf(wv).getLastLoadedUrl()));
        shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());
        assertTrue(shadowOf(wv).getLastLoadedUrl().startsWith("javascript:alert(setContent('"));
        pageAlerts(wv, "true");
        return a;
    }

    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(50);
    }

    @Test
    public void noteEditPublishAndLeave() {
        Model.Node memo = server.find("1", "0", "memo.note");
        NoteActivity a = openNote(memo);
        WebView wv = (WebView) a.findViewById(R.id.wv_note);
        assertEquals("memo", ((EditText) a.findViewById(R.id.et_title)).getText().toString());
        a.findViewById(R.id.rl_bold).performClick();
        assertEquals("javascript:bold()", shadowOf(wv).getLastLoadedUrl());

        // publish: the page hands the content back through alert(getContent())
        a.getSupportActionBar().getCustomView().findViewById(R.id.tv_titile_right).performClick();
        assertEquals("javascript:alert(getContent())", shadowOf(wv).getLastLoadedUrl());
        pageAlerts(wv, "<b>新的内容</b>");
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("<b>新的内容</b>", new String(memo.data, StandardCharsets.UTF_8));

        // leaving without further changes closes the screen
        back(a);
        pageAlerts(wv, "<b>新的内容</b>");
        assertTrue(a.isFinishing());
    }

    @Test
    public void leavingChangedNoteAsksToDiscard() {
        Model.Node memo = server.find("1", "0", "memo.note");
        String before = new String(memo.data, StandardCharsets.UTF_8);
        NoteActivity a = openNote(memo);
        back(a);
        pageAlerts((WebView) a.findViewById(R.id.wv_note), before + "改动");
        assertFalse(a.isFinishing());
        View d = dialog();
        assertEquals("内容已发生改变，确认舍弃?", text(d, R.id.tv_content));
        d.findViewById(R.id.commit).performClick();
        assertTrue(a.isFinishing());
        assertEquals(before, new String(memo.data, StandardCharsets.UTF_8));
    }
}
