/*
 * Drives uploads, downloads, offline copies, the transfer and offline lists and the wifi-only
 * download setting through the real screens after a login. It also calls FileTransfer directly
 * with an interruptable that gives up after three checks. Before each test the trans table and the
 * download and offline folders are emptied, StubServer is reset to its seed, and the main file
 * screen is built with readme.txt listed, on wifi. Results are checked in three places: trans rows
 * via count, the bytes StubServer holds via find, and the rows the lists show.
 */
package com.talnorio;

import static com.talnorio.DrawerTest.idle;
import static com.talnorio.DrawerTest.next;
import static com.talnorio.DrawerTest.row;
import static com.talnorio.DrawerTest.rows;
import static com.talnorio.DrawerTest.swipe;
import static com.talnorio.DrawerTest.text;
import static com.talnorio.TestSupport.login;
import static com.talnorio.TestSupport.server;
import static com.talnorio.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import com.talnorio.DB.MyOpenHelper;
import com.talnorio.base.NDRequest;
import com.talnorio.base.interrupt.AbstractInterruptable;
import com.talnorio.file.LocalFileActivity;
import com.talnorio.file.MyFileMainActivity;
import com.talnorio.file.OnLinePreviewActivity;
import com.talnorio.file.ShowProgressActivity;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.leftnavigation.offline.OfflineBean;
import com.talnorio.trans.FileTransfer;
import com.talnorio.trans.bean.DownloadFileReq;
import com.talnorio.trans.bean.UploadFileReq;
import com.talnorio.util.OpenFileIntent;
import com.talnorio.util.Util;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** Upload, download, offline, the transfer and offline lists and the wifi-only settings, from the launcher. */
@RunWith(TestSupport.Runner.class)
public class TransferTest {
    /**
     * Reset to its seed before every test, so files uploaded by an earlier test are not found.
     */
    private StubServer server;
    private MyFileMainActivity main;
    /**
     * The main file list that position and selectAnd search; wifiOnlySettingsAreObeyed looks it up
     * again after switching pages.
     */
    private ListView files;

    @Before
    public void logIn() throws Exception {
        // the transfer table and the local folders outlive a test in this JVM
        MyOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("trans", null, null);
        // listFiles gives null for a folder that does not exist yet, which is read as no files.
        // File.delete removes a subfolder only when it is empty.
        for (String dir : new String[] {Util.DOWNLOAD_PATH, Util.OFFLINE_PATH})
            for (File f : new File(dir).listFiles() == null ? new File[0] : new File(dir).listFiles()) f.delete();
        server = server();
        // login() returns the Intent the login screen started, so the main screen gets the same
        // extras it gets in the app.
        main = Robolectric.buildActivity(MyFileMainActivity.class, login()).setup().get();
        files = (ListView) main.findViewById(R.id.list);
        waitFor(() -> position("readme.txt") > 0);
        // Every test starts on a connected wifi network; only the wifi-only test switches to
        // mobile and back.
        network(ConnectivityManager.TYPE_WIFI);
    }

    private void network(int type) {
        // A connected, available network of the given type is made the active one that
        // ConnectivityManager reports for this context.
        NetworkInfo n = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(n);
    }

    /** The position of a file in the main list, or -1. */
    private int position(String name) {
        // The search starts after the header views because adapter positions count them, so the
        // result is an adapter position that includes headers. With no adapter yet the loop does
        // not run and -1 comes back.
        for (int i = files.getHeaderViewsCount(); files.getAdapter() != null && i < files.getAdapter().getCount(); i++)
            if (name.equals(((ServerFileBean) files.getAdapter().getItem(i)).getFile_name())) return i;
        return -1;
    }

    /** Selects a file of the main list by long press and taps a button of the selection bar. */
    private void selectAnd(String name, int button) {
        int p = position(name);
        // The long-click listener is called directly, with a row the adapter builds, so the file
        // need not be on screen. The name must be in the list, since p is used as both position
        // and id.
        files.getOnItemLongClickListener().onItemLongClick(files, files.getAdapter().getView(p, null, files), p, p);
        // Idling lets the selection bar appear before its button is looked up and tapped.
        idle();
        main.findViewById(button).performClick();
        idle();
    }

    private ListView page(int row, int list) {
        main.findViewById(row).performClick();
        idle();
        // The lookup comes after idle, so it finds the list of the page that the tap has just
        // shown.
        return (ListView) main.findViewById(list);
    }

    /**
     * Turns a data position into a child index, because header rows come first and only visible
     * rows are children. Position 1 with one header and first visible position 0 gives child 2. A
     * real DOWN/UP pair 50 ms apart is sent at x 20 through the row's middle, so the list's own
     * touch handling decides it is a tap.
     */
    static void tap(ListView lv, int position) {
        idle();
        View row = lv.getChildAt(position + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, y, 0));
    }

    static File file(String dir, String name, int size) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        byte[] b = new byte[size];
        // Each byte depends on both index and size, so files of different sizes differ and a
        // byte-for-byte compare catches truncation. Size 3 gives bytes 3, 34, 65.
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 31 + size);
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(b);
        }
        return f;
    }

    private static long count(String where, String... args) {
        // Rows of the transfer table matching a where clause with ? arguments; the cursor is
        // closed before the count returns.
        android.database.Cursor c = MyOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query("trans", null, where, args, null, null, null);
        long n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void uploadsPickedLocalFilesIntoTheFolder() throws Exception {
        File local = file(Util.DOWNLOAD_PATH, "hello.bin", 300 * 1024);
        new File(Util.DOWNLOAD_PATH, "photos").mkdirs(); // a folder can't be picked
        main.findViewById(R.id.rl_add).performClick();
        // The add button opens a popup whose local-file item opens a dialog; the dialog's entry
        // starts the local file picker.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.select_local_file).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_local_file).performClick();
        LocalFileActivity pick = next(main, LocalFileActivity.class);
        ListView lv = (ListView) pick.findViewById(R.id.lv_local_file);
        int i = 0;
        while (!"hello.bin".equals(text(row(lv, i), R.id.tv_title))) i++;
        lv.getChildAt(i).findViewById(R.id.iv_select).performClick();
        idle();
        assertTrue(pick.findViewById(R.id.iv_check_all).isSelected()); // every file is picked
        pick.findViewById(R.id.btn_select).performClick();
        // The picker finishes with result code 1. receiveResult hands its result Intent to main
        // against the Intent that started the picker, as the system does on return.
        assertEquals(1, shadowOf(pick).getResultCode());
        shadowOf(main).receiveResult(pick.getIntent(), 1, shadowOf(pick).getResultIntent());

        // The upload runs on a worker thread, so the test waits until StubServer holds hello.bin
        // under parent "0" before comparing bytes.
        waitFor(() -> server.find("1", "0", "hello.bin") != null);
        assertArrayEquals(Files.readAllBytes(local.toPath()), server.find("1", "0", "hello.bin").data);
        waitFor(() -> !server.reminders.isEmpty()); // the collaborators are reminded of the new file
        // The reminder names the new file by the id StubServer gave it.
        assertEquals(server.find("1", "0", "hello.bin").id, server.reminders.get(0).getJSONArray("files").getJSONObject(0).getString("file_id"));
        waitFor(() -> position("hello.bin") > 0);
        ListView uploads = page(R.id.ll_trans, R.id.download_fragment_tasks_list);
        main.findViewById(R.id.frag_trans_tv_upload).performClick();
        // The upload tab lists exactly this one upload, with the finish-state label showing the
        // completed text.
        waitFor(() -> rows(uploads) == 1 && "上传完成".equals(text(row(uploads, 0), R.id.tv_finish_state)));
    }

    /** A row of an upload that failed earlier. */
    private File failedUpload(String name, int size) throws Exception {
        File local = file(Util.DOWNLOAD_PATH, name, size);
        ContentValues v = new ContentValues();
        v.put("task_id", name); v.put("file_name", name); v.put("file_size", String.valueOf(local.length()));
        v.put("current_size", "0"); v.put("create_time", "2024/01/01 00:00"); v.put("task_type", 1); v.put("task_state", 40);
        v.put("file_dir", local.getPath()); v.put("parent_id", "1"); v.put("extend1", "1");
        MyOpenHelper.getInstance(main).getWritableDatabase().insert("trans", null, v);
        return local;
    }

    private static int find(ListView lv, String name) {
        // The index among the list's visible rows whose fileName shows the name, or -1.
        for (int i = 0; i < rows(lv); i++) if (name.equals(text(row(lv, i), R.id.fileName))) return i;
        return -1;
    }

    @Test
    public void failedUploadsAreRestartedFromTheListAndCancelStopsThem() throws Exception {
        // At 32 MiB (32 << 20), stop.bin is much larger than again.bin's 1 MiB, so the cancel that
        // follows the restart at once lands while it is still being sent.
        failedUpload("stop.bin", 32 << 20);
        File local = failedUpload("again.bin", 1 << 20);
        ListView uploads = page(R.id.ll_trans, R.id.download_fragment_tasks_list);
        main.findViewById(R.id.frag_trans_tv_upload).performClick();
        waitFor(() -> rows(uploads) == 2);
        // Before any tap, row 0 shows the failed-state text.
        assertEquals("上传失败", text(row(uploads, 0), R.id.fileState));

        tap(uploads, find(uploads, "stop.bin")); // restarted
        swipe(uploads, find(uploads, "stop.bin"), 0.5f); // and cancelled at once
        assertEquals(-1, find(uploads, "stop.bin"));
        // The row leaves the list at once, but its trans row is deleted asynchronously, so that
        // check waits.
        waitFor(() -> count("task_id = 'stop.bin'") == 0);

        tap(uploads, find(uploads, "again.bin"));
        // With stop.bin gone, again.bin is row 0 once it completes.
        waitFor(() -> "上传完成".equals(text(row(uploads, 0), R.id.tv_finish_state)));
        assertArrayEquals(Files.readAllBytes(local.toPath()), server.find("1", "1", "again.bin").data);
        assertNull(server.find("1", "1", "stop.bin"));
    }

    @Test
    public void aCancelledUploadStopsInTheMiddleOfTheFile() throws Exception {
        File big = file(Util.DOWNLOAD_PATH, "big.bin", 1 << 20);
        UploadFileReq req = new UploadFileReq();
        req.setFile_name("big.bin");
        req.setFile_path(big.getPath());
        req.setFile_size((int) big.length());
        req.setFile_type(Util.getFileType("bin"));
        req.setParent_id("0");
        req.setTask_id("t1");
        // The interruptable stops the upload partway, and uploadPostForm returns 1 for it;
        // StubServer then holds no big.bin.
        assertEquals(1, new FileTransfer(cancelled()).uploadPostForm(req, new NDRequest<UploadFileReq>(req)));
        assertNull(server.find("1", "0", "big.bin"));
    }

    /**
     * The first three isInterrupted calls return false and every later one true. A transfer
     * therefore passes its first checks and stops mid-file. Each call makes a new counter.
     */
    private static AbstractInterruptable cancelled() {
        return new AbstractInterruptable() {
            int checks;

            @Override
            public boolean isInterrupted() { // cancelled once the first chunks went out
                return ++checks > 3;
            }
        };
    }

    @Test
    public void aCancelledDownloadLeavesNoFile() {
        // readme.txt's data is enlarged to 1 MiB of zero bytes, so the download is long enough to
        // be stopped after the third check.
        server.find("1", "0", "readme.txt").data = new byte[1 << 20];
        DownloadFileReq req = new DownloadFileReq();
        req.setType(2);
        req.setLocal_dir(Util.DOWNLOAD_PATH);
        req.setFile_name("readme.txt");
        req.setFile_id(server.find("1", "0", "readme.txt").id);
        req.setSize(1 << 20);
        assertEquals(1, new FileTransfer(cancelled()).downloadFile(new NDRequest<DownloadFileReq>(req), req, main));
        // The partly written download is removed, not left behind in DOWNLOAD_PATH.
        assertFalse(new File(Util.DOWNLOAD_PATH, "readme.txt").exists());
    }

    @Test
    public void downloadsShowInTheListOpenAndAreCleared() throws Exception {
        selectAnd("readme.txt", R.id.rl_download);
        File got = new File(Util.DOWNLOAD_PATH, "readme.txt");
        // Waits for a download row, task_type 2, whose task_state is 70.
        waitFor(() -> count("task_type = 2 and task_state = 70") == 1);
        assertArrayEquals(server.find("1", "0", "readme.txt").data, Files.readAllBytes(got.toPath()));

        // the progress banner opens the transfer lists, the download tab first
        main.findViewById(R.id.rl_show_progress).performClick();
        ShowProgressActivity progress = next(main, ShowProgressActivity.class);
        ListView lv = (ListView) progress.findViewById(R.id.lv_download_fragment);
        waitFor(() -> rows(lv) == 1);
        assertEquals("readme.txt", text(row(lv, 0), R.id.tv_filename));
        Intent view = OpenFileIntent.getTextFileIntent(got);
        ResolveInfo reader = new ResolveInfo();
        reader.activityInfo = new android.content.pm.ActivityInfo();
        reader.activityInfo.packageName = "reader";
        reader.activityInfo.name = "Reader";
        // Registers a viewer for the exact Intent OpenFileIntent builds for this file, so the
        // package manager can resolve it and tapping the row starts an ACTION_VIEW activity.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(view, reader);
        tap(lv, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(progress).getNextStartedActivity().getAction());

        progress.findViewById(R.id.ll_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Clearing the list removes the list rows and every task_type 2 trans row, but the
        // downloaded file itself stays.
        waitFor(() -> rows(lv) == 0);
        assertEquals(0, count("task_type = 2"));
        assertTrue(got.exists());

        // the local downloads are browsed and deleted
        progress.findViewById(R.id.btn_open_download_dir).performClick();
        LocalFileActivity local = next(progress, LocalFileActivity.class);
        ListView l = (ListView) local.findViewById(R.id.lv_local_file);
        assertEquals("readme.txt", text(row(l, 0), R.id.tv_title));
        local.findViewById(R.id.iv_check_all).performClick();
        local.findViewById(R.id.btn_select).performClick();
        // Checking all and pressing select in the download folder deletes the files themselves;
        // the file and its row both go.
        waitFor(() -> !got.exists() && rows(l) == 0);
    }

    @Test
    public void wifiOnlySettingsAreObeyed() {
        main.findViewById(R.id.ll_setting).performClick();
        idle();
        // The switch stores isDownloadOnlyWifi as true in the "info" preferences.
        main.findViewById(R.id.swbtn_download_wifi).performClick();
        assertTrue(main.getSharedPreferences("info", Context.MODE_PRIVATE).getBoolean("isDownloadOnlyWifi", false));
        main.findViewById(R.id.my_files).performClick();
        idle();
        // The list is looked up again after returning to the files page, so position searches the
        // list now on screen.
        files = (ListView) main.findViewById(R.id.list);
        waitFor(() -> position("readme.txt") > 0);
        network(ConnectivityManager.TYPE_MOBILE);
        selectAnd("readme.txt", R.id.rl_download);
        // On a mobile network the download is refused with the wifi-only toast, and no trans row
        // is written.
        assertEquals(main.getString(R.string.download_only_wifi), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("task_type = 2"));
        network(ConnectivityManager.TYPE_WIFI);
        selectAnd("readme.txt", R.id.rl_download);
        waitFor(() -> count("task_type = 2 and task_state = 70") == 1);
    }

    @Test
    public void offlineFilesAreListedOpenedAndCancelled() {
        selectAnd("readme.txt", R.id.rl_file_more);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_offline).performClick();
        idle();
        File copy = new File(Util.OFFLINE_PATH, "readme.txt");
        // An offline copy is written to OFFLINE_PATH and recorded as a task_type 3 row whose
        // task_state is 70.
        waitFor(() -> copy.exists() && count("task_type = 3 and task_state = 70") == 1);

        ListView lv = page(R.id.ll_offline, R.id.listview_id);
        waitFor(() -> rows(lv) == 1);
        assertEquals("readme.txt", text(row(lv, 0), R.id.file_item_tv_filename));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(OnLinePreviewActivity.class.getName(), open.getComponent().getClassName());
        // Opening an offline row starts OnLinePreviewActivity with the int extra "type" set to 2.
        assertEquals(2, open.getIntExtra("type", 0));

        lv.getChildAt(0).findViewById(R.id.rl_edit).performClick();
        idle();
        main.findViewById(R.id.cancel_offline_layout).performClick();
        waitFor(() -> rows(lv) == 0 && !copy.exists());
        // Any task_type 3 row left after cancelling has has_delete 3; no other offline row
        // remains.
        assertEquals(0, count("task_type = 3 and has_delete != 3"));
    }

    @Test
    public void anOpenOfflineListShowsTheFileDone() {
        selectAnd("readme.txt", R.id.rl_file_more);
        ListView lv;
        synchronized (server) { // the stand-in holds the download until the offline list shows it running
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.rl_offline).performClick();
            lv = page(R.id.ll_offline, R.id.listview_id);
            waitFor(() -> rows(lv) == 1);
            // While this thread holds StubServer's monitor, the offline row shows task_state 20.
            assertEquals(20, ((OfflineBean) lv.getAdapter().getItem(0)).getTask_state());
        }
        // Once the monitor is released the download ends, and the already open list updates its
        // row to 70 without being reopened.
        waitFor(() -> ((OfflineBean) lv.getAdapter().getItem(0)).getTask_state() == 70);
    }
}
