/*
 * Drives the PDF viewer under Robolectric against a StubServer. Each test logs in to
 * MyFileMainActivity, taps guide.pdf in its list and then works the ViewerActivity that opens. The
 * helpers share the node guide, whose id keys both the FileCache file and the rows of the trans
 * table, so assertions check the server model, the cached file, the download and offline folders
 * and the database together. Popups and dialogs are read back from Robolectric's shadows as the
 * latest one shown, so each check must follow the click that opened it. Asynchronous work is
 * awaited with waitFor conditions, apart from one fixed sleep.
 */
package com.talnorio;

import static com.talnorio.DrawerTest.next;
import static com.talnorio.DrawerTest.rows;
import static com.talnorio.DrawerTest.text;
import static com.talnorio.TestSupport.login;
import static com.talnorio.TestSupport.server;
import static com.talnorio.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.talnorio.DB.MyOpenHelper;
import com.talnorio.Login.Welcome;
import com.talnorio.file.MyFileMainActivity;
import com.talnorio.file.SendLinkByMail;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.util.FileCache;
import com.talnorio.util.OpenFileIntent;
import com.talnorio.util.Util;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Model;
import stubserver.StubServer;
import the.pdfviewer3.ViewerActivity;

/** The PDF viewer's jobs, from the launcher: log in, tap guide.pdf in the main list. */
@RunWith(TestSupport.Runner.class)
public class PdfViewerTest {
    /**
     * Fresh for each test from TestSupport.server(). The assertions inspect its node, link,
     * discussion and mail lists, and tests edit those lists to set up a case.
     */
    private StubServer server;
    private MyFileMainActivity main;
    /**
     * The server's node for guide.pdf in folder "0" of cloud "1". Its id and data are compared
     * with the cache, the downloads and the trans rows.
     */
    private Model.Node guide;

    @Before
    public void logIn() {
        server = server();
        // Built with the login intent and run through setup(), so the main list starts loading at
        // once; openGuide waits for it.
        main = Robolectric.buildActivity(MyFileMainActivity.class, login()).setup().get();
        guide = server.find("1", "0", "guide.pdf");
    }

    /** Taps guide.pdf in the main list and returns the viewer once it has left its loading view. */
    private ViewerActivity openGuide() {
        ListView lv = (ListView) main.findViewById(R.id.list);
        // The list fills asynchronously, and clicking before all five rows are there could miss
        // guide.pdf.
        waitFor(() -> rows(lv) == 5);
        // Position 0 is skipped. Every later row whose file name is guide.pdf is clicked with
        // position and id both set to i.
        for (int i = 1; i < lv.getAdapter().getCount(); i++)
            if ("guide.pdf".equals(((ServerFileBean) lv.getAdapter().getItem(i)).getFile_name())) lv.performItemClick(null, i, i);
        // next checks that the started intent targets ViewerActivity and builds that activity from
        // it.
        ViewerActivity v = next(main, ViewerActivity.class);
        // The loading image is gone from the hierarchy once the document is shown, so its absence
        // marks the end of loading.
        waitFor(() -> v.findViewById(R.id.img_loading) == null);
        return v;
    }

    private File cached(Context c) {
        // The cache name is the node id followed by the file name, so an id of 7 gives 7guide.pdf.
        // Any Context yields the same name.
        return new FileCache(c).getFile(guide.id + "guide.pdf");
    }

    private View popup() {
        // Reads the most recent PopupWindow, so it must follow the click that showed it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** This file's newest row of the given task type. */
    private Cursor trans(Context c, String type) {
        // Sorting by _id desc puts the newest row first. Column 0 is task_state and column 1 is
        // has_delete, as the tests read them; the caller closes the cursor.
        return MyOpenHelper.getInstance(c).getReadableDatabase().query("trans", new String[] { "task_state", "has_delete" },
                "file_id = ? and task_type = ?", new String[] { guide.id, type }, null, null, "_id desc");
    }

    /** Whether that row is written yet: the viewer's copies write it after their toast. */
    private boolean hasRow(Context c, String type) {
        try (Cursor k = trans(c, type)) {
            // True when at least one row matches; the resource block closes the cursor either way.
            return k.moveToFirst();
        }
    }

    private void allowPdfApp() {
        // Registering a ResolveInfo for the PDF intent lets the package manager resolve it, so the
        // viewer finds an app to open the file. Before this call it finds none.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(OpenFileIntent.getPdfFileIntent(null), new ResolveInfo());
    }

    @Test
    public void opensTheDocumentAndReusesTheCachedCopy() throws Exception {
        ViewerActivity v = openGuide();
        // The title puts a "(1) " prefix before the file name.
        assertEquals("(1) guide.pdf", text(v.getWindow().getDecorView(), R.id.title));
        // The first open downloads the file into the cache, byte for byte.
        assertArrayEquals(guide.data, Files.readAllBytes(cached(v).toPath()));

        // A same-length marker is written over the cache. If reopening downloaded again, the
        // server bytes would replace it and the last assertion would fail.
        byte[] mark = new byte[guide.data.length];
        Files.write(cached(v).toPath(), mark);
        v.finish();
        // The second viewer is not kept; cached(v) names the same path from the first viewer's
        // context.
        openGuide();
        assertArrayEquals(mark, Files.readAllBytes(cached(v).toPath()));
    }

    @Test
    public void aDocumentThatCannotBeLoadedSaysSo() {
        ListView lv = (ListView) main.findViewById(R.id.list);
        waitFor(() -> rows(lv) == 5);
        // Marked deleted only after the list has loaded. The row is still there to tap, but the
        // viewer's load of the file fails.
        guide.deleted = true;
        for (int i = 1; i < lv.getAdapter().getCount(); i++)
            if ("guide.pdf".equals(((ServerFileBean) lv.getAdapter().getItem(i)).getFile_name())) lv.performItemClick(null, i, i);
        ViewerActivity v = next(main, ViewerActivity.class);
        // The failure text replaces the document name in txt_name.
        waitFor(() -> "加载失败".equals(text(v.getWindow().getDecorView(), R.id.txt_name)));
    }

    @Test
    public void discussionListsPostsWithMentionsAndGoesLive() throws Exception {
        // User 2 has already commented on the file, so the discussion list opens with one row.
        server.postDiscuss("2", "file", guide.id, "请看第3页");
        Model.Collab li = new Model.Collab();
        // A collaboration of user 2 on folder "0" makes him a candidate when "@" is typed.
        li.obj_id = "0"; li.user_id = "2"; li.permission = "0001111";
        server.collabs.add(li);
        ViewerActivity v = openGuide();
        // The more button shows the discussion popup. Its toolbar_layout holds a ListView as first
        // child once the comments arrive.
        v.findViewById(R.id.more).performClick();
        View pop = popup();
        LinearLayout box = (LinearLayout) pop.findViewById(R.id.toolbar_layout);
        waitFor(() -> box.getChildAt(0) instanceof ListView && rows((ListView) box.getChildAt(0)) == 1);
        Thread.sleep(1500); // the collaborators and the WebSocket login
        DrawerTest.idle(); // the collaborators' list reaches the screen before the "@"

        EditText input = (EditText) pop.findViewById(R.id.search_input);
        // Typing "@" swaps the box's list for the collaborators. lv is read after this, so it is
        // that list.
        input.setText("@");
        ListView lv = (ListView) box.getChildAt(0);
        assertEquals("李雷", ((com.talnorio.file.bean.CollabsBean) lv.getAdapter().getItem(0)).getReal_name());
        // Picking row 0 writes the mention into the input, and the appended text follows it.
        lv.performItemClick(null, 0, 0);
        input.append("请看");
        pop.findViewById(R.id.search_button).performClick();
        waitFor(() -> server.discussions.size() == 2);
        // The posted content starts with the mention, and the server records user 2 in at_users.
        assertEquals("@李雷 请看", server.discussions.get(1).content);
        assertEquals(Arrays.asList("2"), server.discussions.get(1).at_users);
        waitFor(() -> rows(lv) == 2); // our own comment, echoed over the WebSocket

        // A comment posted on the server side by another user reaches the open list live, making
        // three rows.
        server.postDiscuss("2", "file", guide.id, "收到");
        waitFor(() -> rows(lv) == 3);
    }

    @Test
    public void shareLinkIsCreatedCopiedRestrictedSharedAndMailed() {
        ViewerActivity v = openGuide();
        // Opening the share dialog makes the server create the one link whose key appears in the
        // shown URL.
        v.findViewById(R.id.share).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        waitFor(() -> d.findViewById(R.id.share_title) != null);
        String url = text(d.getWindow().getDecorView(), R.id.share_title);
        assertEquals(1, server.links.size());
        assertTrue(url.contains(server.links.get(0).share_key));
        // Before any change, the status line shows the link's default permission text.
        assertEquals("预览和下载文件", text(d.getWindow().getDecorView(), R.id.status));

        d.findViewById(R.id.top_btn).performClick();
        // top_btn copies the shown URL to the clipboard.
        assertEquals(url, ((ClipboardManager) v.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        d.findViewById(R.id.permission_layout).performClick();
        // permission_layout opens a second dialog. Picking its first choice updates the link on
        // the server, then the status text in the first dialog.
        Dialog perms = ShadowDialog.getLatestDialog();
        ((ListView) perms.findViewById(R.id.permission_list)).performItemClick(null, 0, 0);
        waitFor(() -> "0000100".equals(server.links.get(0).permission));
        waitFor(() -> "预览文件".equals(text(d.getWindow().getDecorView(), R.id.status)));

        d.findViewById(R.id.share_all_file).performClick();
        // share_all_file hands the same URL to OnekeyShare, checked through OnekeyShare.last.
        assertEquals(url, OnekeyShare.last.url);

        d.findViewById(R.id.share_one_file).performClick();
        // share_one_file starts SendLinkByMail, and sending posts one mail to the typed address.
        SendLinkByMail mail = next(v, SendLinkByMail.class);
        ((EditText) mail.findViewById(R.id.et_emails)).setText("wang@example.org");
        mail.findViewById(R.id.btn_send).performClick();
        waitFor(() -> server.mails.size() == 1);
        assertEquals("wang@example.org", server.mails.get(0).to);
    }

    @Test
    public void downloadsMakesOfflineAndCancelsOffline() throws Exception {
        ViewerActivity v = openGuide();
        // Removes any copy left in the download folder, so the assertion below reads this run's
        // file.
        new File(Util.DOWNLOAD_PATH, "guide.pdf").delete();
        v.findViewById(R.id.abc).performClick(); // the viewer's cached copy is saved to the download folder
        // Both conditions are awaited, because the trans row of task type "2" is written after the
        // toast.
        waitFor(() -> "guide.pdf下载成功".equals(ShadowToast.getTextOfLatestToast()) && hasRow(v, "2"));
        assertArrayEquals(guide.data, Files.readAllBytes(new File(Util.DOWNLOAD_PATH, "guide.pdf").toPath()));
        try (Cursor c = trans(v, "2")) {
            assertTrue(c.moveToFirst());
            // The newest download row has task_state 70.
            assertEquals(70, c.getInt(0));
        }

        // Rewriting the cache with the server bytes makes the offline step copy from it instead of
        // downloading.
        Files.write(cached(v).toPath(), guide.data); // a cached copy: copied at once
        v.findViewById(R.id.download).performClick();
        View more = popup();
        // Before the file is offline, the entry later used to cancel offline is hidden;
        // btn_refresh makes the file offline.
        assertEquals(View.GONE, more.findViewById(R.id.btn_save_to_server).getVisibility());
        more.findViewById(R.id.btn_refresh).performClick();
        // Offline writes a task type "3" row after its toast.
        waitFor(() -> "guide.pdf离线成功".equals(ShadowToast.getTextOfLatestToast()) && hasRow(v, "3"));
        File offline = new File(Util.OFFLINE_PATH, "guide.pdf");
        assertArrayEquals(guide.data, Files.readAllBytes(offline.toPath()));

        v.findViewById(R.id.download).performClick();
        // Once the file is offline, the same popup's btn_save_to_server cancels it, deleting the
        // offline copy before the click returns.
        popup().findViewById(R.id.btn_save_to_server).performClick();
        assertEquals("取消离线成功", ShadowToast.getTextOfLatestToast());
        assertFalse(offline.exists());
        try (Cursor c = trans(v, "3")) {
            assertTrue(c.moveToFirst());
            // The newest offline row is kept, but its has_delete column reads "3".
            assertEquals("3", c.getString(1));
        }
    }

    @Test
    public void wifiOnlySettingStopsTheDownloadOnMobileData() {
        ViewerActivity v = openGuide();
        // commit() writes the preference synchronously, so the click below already sees it. The
        // test network is not wifi.
        v.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putBoolean("isDownloadOnlyWifi", true).commit();
        // Counts the download rows before the click; an equal count afterwards shows that no task
        // was recorded.
        int rows = trans(v, "2").getCount();
        v.findViewById(R.id.abc).performClick();
        assertEquals("非Wifi状态，无法下载，请修改设置!", ShadowToast.getTextOfLatestToast());
        assertEquals(rows, trans(v, "2").getCount());
    }

    @Test
    public void deletesTheFileAndCloses() {
        ViewerActivity v = openGuide();
        // In this popup btn_search is the delete entry. The viewer finishes once the server has
        // deleted the node.
        v.findViewById(R.id.download).performClick();
        popup().findViewById(R.id.btn_search).performClick();
        waitFor(v::isFinishing);
        assertTrue(guide.deleted);
    }

    @Test
    public void opensInAnotherAppWithProgress() {
        ViewerActivity v = openGuide();
        v.findViewById(R.id.back).performClick();
        // No app handles PDFs yet, so the viewer only shows a hint.
        assertEquals("请安装pdf浏览器", ShadowToast.getTextOfLatestToast());

        allowPdfApp();
        // Removing the cached copy forces a download before opening, and a dialog with
        // download_progress shows that download.
        cached(v).delete();
        v.findViewById(R.id.back).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.download_progress));
        // The viewing intent starts only after the download ends.
        waitFor(() -> shadowOf(v).peekNextStartedActivity() != null);
        Intent open = shadowOf(v).getNextStartedActivity();
        assertEquals("application/pdf", open.getType());
        assertTrue(cached(v).exists()); // the next tap opens this copy without a download
    }

    @Test
    public void shareLinkModeSavesToMyFilesAndOpensInAnotherApp() {
        // A different cloud id makes guide another team's file, reached through the link below
        // rather than the list.
        guide.cloud_id = "2"; // a file of another team, shared by link
        Model.Link link = new Model.Link();
        link.link_id = "91"; link.share_key = "k91"; link.obj_id = guide.id; link.obj_type = "file";
        // The link belongs to user 2 in cloud "2", and its key k91 is what Welcome receives.
        link.permission = "0001110"; link.user_id = "2"; link.cloud_id = "2";
        server.links.add(link);
        // Given a key extra, Welcome opens the linked file in the viewer directly, without the
        // main list.
        Welcome w = Robolectric.buildActivity(Welcome.class, new Intent().putExtra("key", "k91")).setup().get();
        ViewerActivity v = next(w, ViewerActivity.class);
        waitFor(() -> v.findViewById(R.id.img_loading) == null);
        // In link mode the bar holding the more button is hidden.
        assertEquals(View.GONE, ((View) v.findViewById(R.id.more).getParent()).getVisibility());

        // btn_open saves the linked file into folder "0" of cloud "1", where find then returns it.
        v.findViewById(R.id.btn_open).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.find("1", "0", "guide.pdf"));

        allowPdfApp();
        // After saving, back opens the file in the registered PDF app with type application/pdf.
        v.findViewById(R.id.back).performClick();
        assertEquals("application/pdf", shadowOf(v).getNextStartedActivity().getType());
    }
}
