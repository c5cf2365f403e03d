/*
 * Runs the image, document and note screens under Robolectric against a StubServer, most of them
 * reached by tapping a row of the logged-in main list. Static helpers find rows, start the next
 * activity from its recorded intent, read back the latest popup or dialog, replay touch gestures
 * and answer JavaScript alerts on a WebView. Virtual time on the main looper is advanced with idle
 * after gestures, page alerts and screen starts, so posted work and animations can run before a
 * check. Tests check results on both sides: the server model's nodes, links, discussions and
 * flags, and the device's files, trans table, clipboard and toasts.
 */
package com.talnorio;

import static com.talnorio.TestSupport.login;
import static com.talnorio.TestSupport.server;
import static com.talnorio.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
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
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.talnorio.DB.MyOpenHelper;
import com.talnorio.Login.Welcome;
import com.talnorio.base.MyApplication;
import com.talnorio.file.MyFileMainActivity;
import com.talnorio.file.NoteActivity;
import com.talnorio.file.OnLinePreviewActivity;
import com.talnorio.file.PreviewActivity;
import com.talnorio.file.SendLinkByMail;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.util.Util;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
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

/** Image, document and note previews, each opened from the main list after logging in. */
@RunWith(TestSupport.Runner.class)
public class PreviewTest {
    StubServer server;
    /**
     * imagesSwipeAndPinchZoom replaces this with a new main screen whose list includes a node
     * added after login.
     */
    MyFileMainActivity main;

    @Before
    public void logIn() {
        server = server();
        main = Robolectric.buildActivity(MyFileMainActivity.class, login()).setup().get();
    }

    static void idle(long ms) {
        // Runs the main looper's queued tasks that fall due within the next ms milliseconds of
        // virtual time.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Taps the named row of the main list and starts the screen it opens. */
    static <T extends Activity> T open(MyFileMainActivity main, String name, Class<T> c) {
        final ListView list = (ListView) main.findViewById(R.id.list);
        // The list loads asynchronously. The row is looked up again after the wait, because the
        // adapter may have changed meanwhile.
        waitFor(() -> row(list, name) >= 0);
        int i = row(list, name);
        // A null view, with position and id both i, is enough for the list's item listener.
        list.performItemClick(null, i, i);
        return next(main, c);
    }

    /**
     * Returns the first index whose ServerFileBean has this file or folder name. It returns -1
     * while there is no adapter or no match; items of other types are skipped.
     */
    static int row(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof ServerFileBean && (name.equals(((ServerFileBean) o).getFile_name())
                    || name.equals(((ServerFileBean) o).getFolder_name()))) return i;
        }
        return -1;
    }

    static <T extends Activity> T next(Activity from, Class<T> c) {
        // Waits until the screen has asked to start an activity, then takes that intent off the
        // queue, so later checks see only newer ones.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        // Fails at once when the tap opened a screen other than c.
        assertEquals(c.getName(), i.getComponent().getClassName());
        // Building from the recorded intent gives the activity exactly the extras the caller
        // passed.
        T a = Robolectric.buildActivity(c, i).setup().get();
        // A short idle lets work posted during setup run.
        idle(50);
        return a;
    }

    /** The content of the popup window shown last. */
    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails here, rather than with a null pointer later, when no popup has been shown.
        assertNotNull(p);
        return p.getContentView();
    }

    static View dialog() {
        // Returns the latest dialog's decor view, from which the tests find views by id.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the TextView at a child index, as used for the discussion box, whose first child is
     * either a hint or a list.
     */
    static String text(LinearLayout parent, int child) {
        return ((TextView) parent.getChildAt(child)).getText().toString();
    }

    /** Whether the screen's discussion WebSocket (its field "client") is connected. */
    static boolean socketOpen(Activity a) throws Exception {
        // getDeclaredField looks only at the activity's own class, so the field must be declared
        // there, not in a superclass.
        java.lang.reflect.Field f = a.getClass().getDeclaredField("client");
        f.setAccessible(true);
        WebSocketClient c = (WebSocketClient) f.get(a);
        // Returns false both while the client is not yet created and while it is not connected.
        return c != null && c.isOpen();
    }

    /** Answers a JavaScript alert of the note page, as the editor page would. */
    static void pageAlerts(WebView wv, String message) {
        // Calls the WebChromeClient directly, since no page runs under Robolectric. The JsResult's
        // listener ignores the outcome.
        shadowOf(wv).getWebChromeClient().onJsAlert(wv, shadowOf(wv).getLastLoadedUrl(), message, new JsResult(r -> { }));
        idle(50);
    }

    /** One finger moved across v from x0 to x1 (fractions of its width) at mid height; x0 == x1 is a tap. */
    static void drag(View v, float x0, float x1) {
        // Coordinates are fractions of the width. For example, from 0.9 to 0.1 on a 1000-pixel
        // view, the finger goes from x 900 to x 100 at the vertical centre.
        float w = v.getWidth(), y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Sends nine events 10 ms apart: DOWN at step 0, UP at step 8 and MOVE between, each i/8
        // of the way from x0 to x1. With x0 == x1 all land on one point and read as a tap.
        for (int i = 0; i <= 8; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, w * (x0 + (x1 - x0) * i / 8), y, 0));
        // A second of virtual time lets a tap's delayed handling and a pager's settle animation
        // finish before the caller checks.
        idle(1000);
    }

    /** Two fingers moving apart from the centre of v. */
    static void pinchOut(View v) {
        MotionEvent.PointerProperties[] p = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        // The second pointer needs its own id; the first keeps the default id 0.
        p[1].id = 1;
        MotionEvent.PointerCoords[] c = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 12; i++) {
            // Half the gap between the fingers: 20 at the first two steps, then 10 more each step,
            // reaching 130 at step 12.
            float d = 20 + 10 * Math.max(0, i - 1);
            c[0].x = v.getWidth() / 2f - d; c[1].x = v.getWidth() / 2f + d; c[0].y = c[1].y = v.getHeight() / 2f;
            // Step 0 puts one finger down and step 1 the second, with pointer index 1 shifted by 8
            // into the action. Steps 2 to 11 move both fingers, and step 12 lifts the second.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 1 ? MotionEvent.ACTION_POINTER_DOWN | 1 << 8
                    : i < 12 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_POINTER_UP | 1 << 8;
            // The pointer count is 1 only on the first event, so only the first finger's
            // properties and coordinates are read there.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, i == 0 ? 1 : 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /** The photo of a pager page, once it has loaded. */
    static ImageView photo(final View page) {
        // The photo loads asynchronously, and gestures sent before a drawable is set would act on
        // an empty view.
        waitFor(() -> ((ImageView) page.findViewById(R.id.img_photoview_ip)).getDrawable() != null);
        return (ImageView) page.findViewById(R.id.img_photoview_ip);
    }

    /** Li Lei collaborates on the root folder, so he can be mentioned. */
    private void liCollaborates() {
        Model.Collab li = new Model.Collab();
        li.obj_id = "0";
        li.user_id = "2";
        li.permission = "0001111";
        server.collabs.add(li);
    }

    /** Types "@" after the text and picks the first collaborator offered. */
    static void mention(EditText et, LinearLayout show) {
        // Typing "@" makes the box's first child the collaborator list; picking row 0 then inserts
        // the mention into the text.
        et.append("@");
        ((ListView) show.getChildAt(0)).performItemClick(null, 0, 0);
    }

    private Model.Link link(String key, Model.Node n) {
        Model.Link l = new Model.Link();
        // The id is the key without its first character, so "k90" gives "90".
        l.link_id = key.substring(1);
        l.share_key = key;
        l.obj_id = n.id;
        l.obj_type = "file";
        l.permission = "0001110";
        // The link is owned by user 1 in cloud 1; the node's own cloud is left as the caller set
        // it.
        l.user_id = l.cloud_id = "1";
        server.links.add(l);
        return l;
    }

    @Test
    public void imageTapDiscussAndDelete() {
        Model.Node photo = server.find("1", "0", "photo.png");
        liCollaborates();
        final PreviewActivity a = open(main, "photo.png", PreviewActivity.class);
        assertEquals("photo.png", text(a.getWindow().getDecorView(), R.id.tv_file_name));

        // a tap on the photo, once it has loaded, hides the bars; the next one shows them
        View photoView = photo(a.getWindow().getDecorView());
        // A tap on the loaded photo hides the top bar and sets low-profile system UI.
        drag(photoView, 0.5f, 0.5f);
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, a.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_top).getVisibility());
        drag(photoView, 0.5f, 0.5f);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_top).getVisibility());

        // the discussion popup posts a comment mentioning Li Lei; the server pushes it back over the WebSocket
        a.findViewById(R.id.rl_discuss).performClick();
        View pop = popup();
        final LinearLayout show = (LinearLayout) pop.findViewById(R.id.ll_show);
        // The box first shows the no-comment hint. The socket must be open before sending, so that
        // the server's push is received.
        waitFor(() -> show.getChildAt(0) instanceof TextView && text(show, 0).equals("还没有人评论") && socketOpen(a));
        EditText et = (EditText) pop.findViewById(R.id.et_content);
        et.setText("好看");
        mention(et, show);
        // The mention goes after the typed text as "@", the name and a space.
        assertEquals("好看@李雷 ", et.getText().toString());
        // text typed before a mention moves it: deleting its end still removes the whole mention
        et.getText().insert(0, "很");
        et.getText().delete(6, 7);
        assertEquals("很好看", et.getText().toString());
        // A fresh mention is added, so the sent comment lists user 2 in at_users.
        mention(et, show);
        pop.findViewById(R.id.btn_send).performClick();
        // The sent comment replaces the hint with a one-row list once the server echoes it.
        waitFor(() -> show.getChildAt(0) instanceof ListView && ((ListView) show.getChildAt(0)).getCount() == 1);
        assertEquals(photo.id, server.discussions.get(0).obj_id);
        assertEquals(Arrays.asList("2"), server.discussions.get(0).at_users);
        // a comment from another client arrives live
        server.postDiscuss("2", "file", photo.id, "同意");
        // The server pushes this comment for another user, and the open list grows without a
        // refresh.
        waitFor(() -> ((ListView) show.getChildAt(0)).getCount() == 2);
        // "@" offers the collaborators and emptying the text brings the comments back; a tap on a comment is no mention
        et.setText("@");
        // Clearing the text restores the comment list. Tapping a comment afterwards must leave the
        // text empty, unlike tapping a collaborator row.
        et.setText("");
        ((ListView) show.getChildAt(0)).performItemClick(null, 0, 0);
        assertEquals("", et.getText().toString());

        // more -> delete
        a.findViewById(R.id.rl_more).performClick();
        // ll_delete removes the file on the server, closes the screen and sets the static flag
        // asking the list to reload.
        popup().findViewById(R.id.ll_delete).performClick();
        waitFor(a::isFinishing);
        assertTrue(photo.deleted);
        assertTrue(MyApplication.isNeedRefresh);
    }

    @Test
    public void imagesSwipeAndPinchZoom() {
        Model.Node second = new Model.Node();
        // A second image in the same folder reuses photo.png's bytes, so the pager has two pages.
        second.id = "900"; second.cloud_id = "1"; second.parent_id = "0"; second.name = "second.png";
        second.data = server.find("1", "0", "photo.png").data;
        second.owner_uid = second.create_uid = second.update_uid = "1";
        server.nodes.put(second.id, second);
        // The first main screen was built before this node existed.
        main = Robolectric.buildActivity(MyFileMainActivity.class, login()).setup().get(); // a list that has it
        PreviewActivity a = open(main, "photo.png", PreviewActivity.class);
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        photo(pager.getChildAt(0));
        // A right-to-left drag from 90% to 10% of the width turns to page 1, and the shown name
        // follows.
        drag(pager, 0.9f, 0.1f);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("second.png", text(a.getWindow().getDecorView(), R.id.tv_file_name));

        // The second page's photo is measured once it has loaded, both before and after the pinch.
        ImageView photo = photo(pager.getChildAt(1));
        float[] before = new float[9], after = new float[9];
        photo.getImageMatrix().getValues(before);
        pinchOut(photo);
        photo.getImageMatrix().getValues(after);
        // Entry 0 of the matrix is the x scale, and pinching out must raise it by more than 20%.
        assertTrue(after[0] > before[0] * 1.2f);
    }

    @Test
    public void imageSavedToGalleryOpenedElsewhereAndKeptOffline() {
        Model.Node photo = server.find("1", "0", "photo.png");
        final PreviewActivity a = open(main, "photo.png", PreviewActivity.class);
        // saving to the gallery waits for wifi when the setting asks so (the test's network is mobile)
        a.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putBoolean("isDownloadOnlyWifi", true).commit();
        a.findViewById(R.id.rl_download).performClick();
        assertEquals("非Wifi状态，无法下载，请修改设置!", ShadowToast.getTextOfLatestToast());
        a.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putBoolean("isDownloadOnlyWifi", false).commit();
        a.findViewById(R.id.rl_download).performClick();
        waitFor(() -> "photo.png下载成功".equals(ShadowToast.getTextOfLatestToast()));
        // The image is saved to the camera folder at the server's size.
        assertEquals(photo.data.length, new File(Util.Camera_PATH, "photo.png").length());

        a.findViewById(R.id.rl_other_open).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals("image/*", view.getType());
        assertEquals(photo.data.length, new File(view.getData().getPath()).length());

        // more -> offline copies the cached photo, more -> cancel offline removes it
        a.findViewById(R.id.rl_more).performClick();
        popup().findViewById(R.id.ll_offline).performClick();
        final File offline = new File(Util.OFFLINE_PATH, "photo.png");
        // Awaits both the copied file and exactly one offline row (task type 3, has_delete not 3)
        // for this file.
        waitFor(() -> offline.length() == photo.data.length && DatabaseUtils.queryNumEntries(MyOpenHelper.getInstance(a)
                .getReadableDatabase(), "trans", "task_type = 3 and has_delete != 3 and file_id = ?", new String[] { photo.id }) == 1);
        a.findViewById(R.id.rl_more).performClick();
        popup().findViewById(R.id.ll_cancel_offline).performClick();
        // Cancelling deletes the copy before the click returns.
        assertFalse(offline.exists());
    }

    /** Opens the screen's link dialog, changes the link to preview only and copies it; returns the dialog. */
    private View linkDialog(Activity a, int url, int change, int choices) {
        a.findViewById(R.id.rl_link).performClick();
        // The latest dialog's decor view. It stays usable after the permission list opens on top
        // of it.
        final View d = dialog();
        waitFor(() -> d.findViewById(url) != null);
        // The screen's link is taken as the last one on the server.
        Model.Link l = server.links.get(server.links.size() - 1);
        assertTrue(text(d, url).endsWith("/s/" + l.share_key));
        d.findViewById(change).performClick();
        ((ListView) dialog().findViewById(choices)).performItemClick(null, 0, 0);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0000100", l.permission);
        d.findViewById(R.id.btn_copy_link).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the shown URL into the clipboard's primary clip.
        assertEquals(text(d, url), cm.getPrimaryClip().getItemAt(0).getText().toString());
        return d;
    }

    @Test
    public void linkDialogsOfImageAndDocument() {
        // The image and document screens lay out this dialog with different ids, which are passed
        // here as url, change and choices.
        linkDialog(open(main, "photo.png", PreviewActivity.class), R.id.tv_layout_all_link_content,
                R.id.rl_all_link_change_permission, R.id.lv_dialog_change_link_permission);
        OnLinePreviewActivity a = open(main, "readme.txt", OnLinePreviewActivity.class);
        View d = linkDialog(a, R.id.tv_link, R.id.rl_change_link_permission, R.id.lv_link_permission);
        // btn_send_link hands the URL to OnekeyShare, and the mail button starts SendLinkByMail.
        d.findViewById(R.id.btn_send_link).performClick();
        assertEquals(text(d, R.id.tv_link), OnekeyShare.last.url);
        d.findViewById(R.id.btn_send_link_by_mail).performClick();
        assertEquals(SendLinkByMail.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void documentPreviewDiscussAndOffline() {
        Model.Node readme = server.find("1", "0", "readme.txt");
        final OnLinePreviewActivity a = open(main, "readme.txt", OnLinePreviewActivity.class);
        WebView wv = (WebView) a.findViewById(R.id.webView);
        // A server page previews the document, and its URL carries the session token and the node
        // id.
        assertEquals("http://www.cloudbox.example/api/file/preview/name.ext?token=" + MyApplication.access_token
                + "&file_id=" + readme.id, shadowOf(wv).getLastLoadedUrl());
        // Pages do not load under Robolectric, so the finish callback is fired by hand. It shows
        // the WebView and hides the placeholder.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());
        assertEquals(View.VISIBLE, wv.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_preview).getVisibility());

        liCollaborates();
        a.findViewById(R.id.rl_discuss).performClick();
        View pop = popup();
        final LinearLayout show = (LinearLayout) pop.findViewById(R.id.ll_show);
        // Any hint text is enough here, as long as the socket is open.
        waitFor(() -> show.getChildAt(0) instanceof TextView && socketOpen(a));
        EditText et = (EditText) pop.findViewById(R.id.et_content);
        et.setText("看过了");
        mention(et, show);
        pop.findViewById(R.id.btn_send).performClick();
        waitFor(() -> !server.discussions.isEmpty());
        assertEquals(readme.id, server.discussions.get(0).obj_id);
        assertEquals(Arrays.asList("2"), server.discussions.get(0).at_users);

        // more -> offline, then more -> cancel offline
        a.findViewById(R.id.rl_more).performClick();
        popup().findViewById(R.id.ll_offline).performClick();
        final File offline = new File(Util.OFFLINE_PATH, "readme.txt");
        // Offline copies the file into OFFLINE_PATH at the server's size.
        waitFor(() -> offline.length() == readme.data.length);
        // the offline list opens the copy (type 2), which is read from the device
        OnLinePreviewActivity copy = Robolectric.buildActivity(OnLinePreviewActivity.class, new Intent(a.getIntent()).putExtra("type", 2)).setup().get();
        assertEquals(new String(readme.data, StandardCharsets.UTF_8), text(copy.getWindow().getDecorView(), R.id.tv_content));
        a.findViewById(R.id.rl_more).performClick();
        View more = popup();
        // Once the file is offline, the offline entry is hidden, and the cancel entry deletes the
        // copy.
        assertEquals(View.GONE, more.findViewById(R.id.ll_offline).getVisibility());
        more.findViewById(R.id.ll_cancel_offline).performClick();
        assertFalse(offline.exists());
    }

    @Test
    public void documentDownloadedOpenedElsewhereAndDeleted() throws Exception {
        Model.Node readme = server.find("1", "0", "readme.txt");
        final OnLinePreviewActivity a = open(main, "readme.txt", OnLinePreviewActivity.class);
        a.findViewById(R.id.rl_download).performClick();
        // The regex accepts any text between readme and .txt in the saved name.
        waitFor(() -> ShadowToast.getTextOfLatestToast().matches("readme.*\\.txt下载成功"));

        // open in another app: a hint while no text reader is installed, the downloaded copy once one is
        a.findViewById(R.id.rl_other_open).performClick();
        // With no app for text installed, only a hint is shown.
        assertEquals("请安装txt阅读器", ShadowToast.getTextOfLatestToast());
        // Registering an activity with an ACTION_VIEW filter for text/plain gives the open intent
        // a target.
        ComponentName reader = new ComponentName("org.reader", "org.reader.Read");
        IntentFilter text = new IntentFilter(Intent.ACTION_VIEW);
        text.addCategory(Intent.CATEGORY_DEFAULT);
        text.addDataType("text/plain");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(reader);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(reader, text);
        a.findViewById(R.id.rl_other_open).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The started intent points at the downloaded file, which has the server's size.
        assertEquals(readme.data.length, new File(shadowOf(a).getNextStartedActivity().getData().getPath()).length());
        a.findViewById(R.id.rl_download).performClick(); // again, now copied from the cache
        // This download counts as finished once the global progress flag is cleared.
        waitFor(() -> !MyApplication.isNeedShowProgress);

        a.findViewById(R.id.rl_more).performClick();
        popup().findViewById(R.id.ll_delete).performClick();
        waitFor(a::isFinishing);
        assertTrue(readme.deleted);
    }

    @Test
    public void documentOfOtherTypeIsNotPreviewed() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OnLinePreviewActivity.class);
        // These are the extras the list would pass; a .zip name gets no preview.
        i.putExtra("file_id", "99").putExtra("file_name", "data.zip").putExtra("file_size", "10").putExtra("permission", "1111111");
        OnLinePreviewActivity a = Robolectric.buildActivity(OnLinePreviewActivity.class, i).setup().get();
        // An unsupported type shows preview_not_support and keeps the WebView hidden.
        assertEquals(a.getString(R.string.preview_not_support), text(a.getWindow().getDecorView(), R.id.tv_hint));
        assertEquals(View.GONE, a.findViewById(R.id.webView).getVisibility());
    }

    @Test
    public void sharedDocumentAndImageSavedToMyCloud() {
        Model.Node plan = server.find("1", "1", "plan.txt");
        // plan.txt lives in folder "1", so saving must create a copy in folder "0".
        link("k90", plan);
        // the extras the share-link screen (Welcome) hands over
        Intent i = new Intent(main, OnLinePreviewActivity.class).putExtra("isShareKey", true).putExtra("key", "k90")
                .putExtra("pwd", "").putExtra("obj_id", plan.id).putExtra("file_id", plan.id).putExtra("file_name", "plan.txt")
                .putExtra("file_size", String.valueOf(plan.data.length));
        final OnLinePreviewActivity a = Robolectric.buildActivity(OnLinePreviewActivity.class, i).setup().get();
        // In link mode the bottom menu is hidden, and btn_bottom_save is offered instead.
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom_menu).getVisibility());
        a.findViewById(R.id.btn_bottom_save).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.find("1", "0", "plan.txt"));
        // A second save is refused with a toast.
        a.findViewById(R.id.btn_bottom_save).performClick();
        assertEquals("已经保存到我的云盒!", ShadowToast.getTextOfLatestToast());

        // an image of another team, opened from its link on the share-link screen
        Model.Node photo = server.find("1", "0", "photo.png");
        // Moving the photo to cloud 2 makes it another team's file. The wait below needs it back
        // under cloud 1, folder 0, together with the success toast.
        photo.cloud_id = "2";
        link("k91", photo);
        // Given the key, Welcome starts PreviewActivity for an image.
        PreviewActivity img = next(Robolectric.buildActivity(Welcome.class, new Intent().putExtra("key", "k91")).setup().get(), PreviewActivity.class);
        img.findViewById(R.id.btn_save).performClick();
        waitFor(() -> server.find("1", "0", "photo.png") != null && "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens memo.note and lets the editor page answer setContent. */
    private NoteActivity openNote(Model.Node memo) {
        NoteActivity a = open(main, "memo.note", NoteActivity.class);
        final WebView wv = (WebView) a.findViewById(R.id.wv_note);
        // The note screen loads an editor page and then sends the note's content to it.
        waitFor(() -> "http://www.notes.example/noteforAndroid.html".equals(shadowOf(wv).getLastLoadedUrl()));
        // Firing the finish callback makes the screen call setContent through a javascript: alert
        // URL.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());
        assertTrue(shadowOf(wv).getLastLoadedUrl().startsWith("javascript:alert(setContent('"));
        // a page not ready yet answers false: setContent goes again 2 s later, and the screen is not held meanwhile
        wv.loadUrl("about:blank");
        long t = System.nanoTime();
        // A false answer schedules a retry. It must return within a second of real time, so the
        // screen does not block while waiting.
        pageAlerts(wv, "false");
        assertTrue(System.nanoTime() - t < 1_000_000_000L);
        // After two seconds of virtual time the retry has loaded setContent again, and answering
        // true ends the retries.
        idle(2000);
        assertTrue(shadowOf(wv).getLastLoadedUrl().startsWith("javascript:alert(setContent('"));
        pageAlerts(wv, "true");
        return a;
    }

    private static void back(Activity a) {
        // Only the key-down event is sent, and the screen reacts to it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(50);
    }

    @Test
    public void noteEditPublishAndLeave() {
        Model.Node memo = server.find("1", "0", "memo.note");
        NoteActivity a = openNote(memo);
        WebView wv = (WebView) a.findViewById(R.id.wv_note);
        // The title field shows the node name without its .note suffix.
        assertEquals("memo", ((EditText) a.findViewById(R.id.et_title)).getText().toString());
        a.findViewById(R.id.rl_bold).performClick();
        // Format buttons call editor functions through javascript: URLs.
        assertEquals("javascript:bold()", shadowOf(wv).getLastLoadedUrl());

        // publish: the page hands the content back through alert(getContent())
        a.getSupportActionBar().getCustomView().findViewById(R.id.tv_titile_right).performClick();
        assertEquals("javascript:alert(getContent())", shadowOf(wv).getLastLoadedUrl());
        pageAlerts(wv, "<b>新的内容</b>");
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // Publishing stores the returned HTML as the node's data.
        assertEquals("<b>新的内容</b>", new String(memo.data, StandardCharsets.UTF_8));

        // leaving without further changes closes the screen
        back(a);
        // Back also asks the page for its content. Content equal to what was published closes the
        // screen without a prompt.
        pageAlerts(wv, "<b>新的内容</b>");
        assertTrue(a.isFinishing());
    }

    @Test
    public void leavingChangedNoteAsksToDiscard() {
        Model.Node memo = server.find("1", "0", "memo.note");
        String before = new String(memo.data, StandardCharsets.UTF_8);
        NoteActivity a = openNote(memo);
        back(a);
        // Content that differs from what was loaded keeps the screen open and shows a confirm
        // dialog.
        pageAlerts((WebView) a.findViewById(R.id.wv_note), before + "改动");
        assertFalse(a.isFinishing());
        View d = dialog();
        assertEquals("内容已发生改变，确认舍弃?", text(d, R.id.tv_content));
        // commit confirms the discard: the screen closes, and the server data stays as before.
        d.findViewById(R.id.commit).performClick();
        assertTrue(a.isFinishing());
        assertEquals(before, new String(memo.data, StandardCharsets.UTF_8));
    }
}
