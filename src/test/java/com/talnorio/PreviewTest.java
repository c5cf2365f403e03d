package com.talnorio;

import static com.talnorio.TestSupport.login;
import static com.talnorio.TestSupport.server;
import static com.talnorio.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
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
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubserver.Model;
import stubserver.StubServer;

/** Issue 9: image, document and note previews, each opened from the main list after logging in. */
@RunWith(RobolectricTestRunner.class)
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
            if (o instanceof ServerFileBean && name.equals(((ServerFileBean) o).getFile_name())) return i;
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
        PopupWindow p = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(p);
        return p.getContentView();
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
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

        // a tap on the photo hides the bars
        waitFor(() -> a.findViewById(R.id.img_photoview_ip) != null);
        View photoView = a.findViewById(R.id.img_photoview_ip);
        long t = SystemClock.uptimeMillis();
        photoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photoView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(1000);
        assertEquals(View.GONE, a.findViewById(R.id.rl_top).getVisibility());

        // the discussion popup posts a comment and the server pushes it back
        a.findViewById(R.id.rl_discuss).performClick();
        View pop = popup();
        ((EditText) pop.findViewById(R.id.et_content)).setText("好看");
        pop.findViewById(R.id.btn_send).performClick();
        waitFor(() -> !server.discussions.isEmpty());
        assertEquals(photo.id, server.discussions.get(0).obj_id);
        final LinearLayout show = (LinearLayout) pop.findViewById(R.id.ll_show);
        waitFor(() -> show.getChildAt(0) instanceof ListView && ((ListView) show.getChildAt(0)).getAdapter().getCount() == 1);

        // more -> delete
        a.findViewById(R.id.rl_more).performClick();
        popup().findViewById(R.id.ll_delete).performClick();
        waitFor(a::isFinishing);
        assertTrue(photo.deleted);
        assertTrue(MyApplication.isNeedRefresh);
    }
}
