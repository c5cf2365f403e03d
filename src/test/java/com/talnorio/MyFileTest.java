/*
 * Drives the main file list of MyFileMainActivity and the bars and popup menus around it against
 * the StubServer. Before each test the user logs in, the screen is built from the login Intent and
 * the root listing is awaited. Helpers find rows by name through the adapter, tap or long-press
 * them and then idle the looper so animations and delayed messages finish. Server data is changed
 * directly through the StubServer's nodes, teams and messages, and the results are read back from
 * the list, the started Intents, toasts and the server's nodes.
 */
package com.talnorio;

import static com.talnorio.TestSupport.login;
import static com.talnorio.TestSupport.server;
import static com.talnorio.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.talnorio.base.MyApplication;
import com.talnorio.file.MoveActivity;
import com.talnorio.file.MyFileMainActivity;
import com.talnorio.file.NoteActivity;
import com.talnorio.file.OnLinePreviewActivity;
import com.talnorio.file.PreviewActivity;
import com.talnorio.file.SearchActivity;
import com.talnorio.file.bean.ServerFileBean;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubserver.Model;
import stubserver.StubServer;
import the.pdfviewer3.ViewerActivity;

/** The main file list (MyFileFragment) and the jobs of its bars, from the launcher. */
@RunWith(TestSupport.Runner.class)
public class MyFileTest {
    /**
     * Server data the tests seed and check.
     */
    private StubServer server;
    private MyFileMainActivity main;
    /**
     * Kept for pause() and resume(), which make the list reload.
     */
    private ActivityController<MyFileMainActivity> screen;
    /**
     * The file list; its header views come before the files.
     */
    private ListView list;

    @Before
    public void logIn() {
        server = server();
        main = (screen = Robolectric.buildActivity(MyFileMainActivity.class, login()).setup()).get();
        list = (ListView) main.findViewById(R.id.list);
        // The root listing arrives after a request; readme.txt shows it is loaded.
        waitFor(() -> names().contains("readme.txt"));
    }

    /** Runs the main looper and lets the screen's short animations and delayed messages finish. */
    private static void idle() {
        // 600 ms of simulated time covers the screen's short animations and delayed messages.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    private List<String> names() {
        List<String> l = new ArrayList<String>();
        ListAdapter a = list.getAdapter();
        // Starts after the header views and stops at the adapter's end; with no adapter yet the
        // list stays empty.
        for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount(); i++) {
            ServerFileBean b = (ServerFileBean) a.getItem(i);
            // Folders carry their name in folder_name and files in file_name, chosen by
            // getIsFolder() == 1.
            l.add(b.getIsFolder() == 1 ? b.getFolder_name() : b.getFile_name());
        }
        return l;
    }

    private int position(String name) {
        int i = names().indexOf(name);
        assertTrue(name + " in " + names(), i >= 0);
        // Adds the headers back so the index fits the ListView's numbering: with one header, the
        // fifth file (index 4) is position 5.
        return i + list.getHeaderViewsCount();
    }

    private View row(String name) {
        int p = position(name);
        // Builds a new row from the adapter rather than using one on screen, so texts can be read
        // even when it is scrolled out of view.
        return list.getAdapter().getView(p, null, list);
    }

    private void tap(String name) {
        int p = position(name);
        list.performItemClick(row(name), p, p);
        idle();
    }

    private void longPress(String name) {
        int p = position(name);
        // Calls the listener directly, as Robolectric does not time a held press.
        list.getOnItemLongClickListener().onItemLongClick(list, row(name), p, p);
        idle();
    }

    /** Pulls the list down from its top with a finger and lets go. */
    private void pull() throws Exception {
        // a finger on the screen puts the window in touch mode, where the list starts at its header
        Object root = list.getRootView().getParent();
        // ensureTouchMode is a private method on the root view's parent, reached by reflection;
        // with true the window enters touch mode, where selection 0 is the header.
        java.lang.reflect.Method touchMode = root.getClass().getDeclaredMethod("ensureTouchMode", boolean.class);
        touchMode.setAccessible(true);
        touchMode.invoke(root, true);
        list.setSelection(0);
        idle();
        long t = SystemClock.uptimeMillis();
        // A finger goes down at y 0, moves to y 600 and lifts within 20 ms: a 600-pixel pull from
        // the top.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    private CharSequence title() {
        return main.getSupportActionBar().getTitle();
    }

    /** Taps a row of the popup menu shown last. */
    private void popupRow(int id) {
        // The latest popup of the whole application, which is the menu just opened.
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pw.getContentView().findViewById(id).performClick();
        idle();
    }

    private Intent started() {
        // Waits for a start and then takes it off the queue, so each call returns the next Intent
        // once.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Types into the EditDialog shown last and taps its OK button. */
    private void edit(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.content)).setText(text);
        d.findViewById(R.id.commit).performClick();
        idle();
    }

    private Model.Node node(String parent, String name) {
        // Looks up a node of team "1" by parent id and name.
        return server.find("1", parent, name);
    }

    @Test
    public void browsesFoldersAndGoesBack() {
        assertEquals(main.getString(R.string.app_name), title());
        View folder = row("文档");
        // A row shows the creator's real name with the label.
        assertEquals("演示用户 创建", ((TextView) folder.findViewById(R.id.textAction)).getText());
        assertEquals(View.VISIBLE, folder.findViewById(R.id.iv_arrow).getVisibility());
        View photo = row("photo.png");
        // Thumbnails load in the background; a BitmapDrawable shows the image arrived.
        waitFor(() -> ((ImageView) photo.findViewById(R.id.imageLogo)).getDrawable() instanceof BitmapDrawable);

        tap("文档");
        waitFor(() -> names().contains("plan.txt"));
        assertEquals("文档", title());
        // isRoot turns false inside a folder.
        assertFalse(MyApplication.isRoot);

        // The first back returns to the root listing; the second at the root closes the screen.
        main.onBackPressed();
        assertTrue(names().contains("readme.txt"));
        assertEquals(main.getString(R.string.app_name), title());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pullToRefreshShowsNewFilesAndAnEmptyFolderShowsTheHint() throws Exception {
        Model.Node n = new Model.Node();
        // Added only on the server; the list shows it after a pull.
        n.id = "900"; n.cloud_id = "1"; n.parent_id = "0"; n.name = "新文件.txt"; n.data = new byte[3];
        n.owner_uid = n.create_uid = n.update_uid = "1";
        server.nodes.put(n.id, n);
        pull();
        waitFor(() -> names().contains("新文件.txt"));

        // The same node becomes an empty folder with a new name, so the second pull must pick up
        // the change.
        n.folder = true; n.data = null; n.name = "空文件夹";
        pull();
        waitFor(() -> names().contains("空文件夹"));
        tap("空文件夹");
        // The title changes to the folder and its list is empty; the empty hint shows after one
        // more idle.
        waitFor(() -> "空文件夹".equals(title()) && names().isEmpty());
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_none).getVisibility());
    }

    @Test
    public void opensEachFileTypeInItsViewer() {
        tap("photo.png");
        Intent i = started();
        assertEquals(PreviewActivity.class.getName(), i.getComponent().getClassName());
        // The root holds one image, so the preview gets one bean and a URL for file 3.
        assertEquals(1, i.getParcelableArrayListExtra("beans").size());
        assertTrue(i.getStringExtra("current_url").contains("/api/file/get/3"));

        tap("guide.pdf");
        i = started();
        assertEquals(ViewerActivity.class.getName(), i.getComponent().getClassName());
        // guide.pdf is node 4 and opens in the PDF viewer by id.
        assertEquals("4", i.getStringExtra("file_id"));

        tap("memo.note");
        i = started();
        assertEquals(NoteActivity.class.getName(), i.getComponent().getClassName());
        // Notes open by name without the ".note" extension.
        assertEquals("memo", i.getStringExtra("file_name"));

        tap("readme.txt");
        i = started();
        assertEquals(OnLinePreviewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("readme.txt", i.getStringExtra("file_name"));
        // Text files open in the online preview with their size.
        assertNotNull(i.getStringExtra("file_size"));
    }

    @Test
    public void createsAFolderAndRefusesExistingEmptyAndIllegalNames() {
        main.findViewById(R.id.rl_add).performClick();
        popupRow(R.id.create_folder);
        edit("报告");
        waitFor(() -> names().contains("报告"));
        // The new folder exists on the server at the root.
        assertNotNull(node("0", "报告"));

        main.findViewById(R.id.rl_add).performClick();
        popupRow(R.id.create_folder);
        edit("报告");
        // The same name a second time is refused with the app's "name exists" message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals(main.getString(R.string.toast_new_folder_name_exist)));

        // Neither an empty name nor "a:b" may add a node, so the node count must not change.
        int before = server.nodes.size();
        main.findViewById(R.id.rl_add).performClick();
        popupRow(R.id.create_folder);
        edit("");
        waitFor(() -> "名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.rl_add).performClick();
        popupRow(R.id.create_folder);
        edit("a:b");
        waitFor(() -> "名称不能包含特殊字符".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.nodes.size());
    }

    @Test
    public void createsANote() {
        main.findViewById(R.id.rl_add).performClick();
        popupRow(R.id.create_note);
        // A new note gets a default name with the ".note" extension.
        waitFor(() -> names().contains("新建笔记.note"));
        assertNotNull(node("0", "新建笔记.note"));
    }

    @Test
    public void selectsByLongPressAllAndNone() {
        View bar = main.findViewById(R.id.fl_bottom_menu);
        longPress("readme.txt");
        // A long press enters selection mode and shows the selection bar.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(main.findViewById(R.id.rl_file_more).isEnabled());
        tap("guide.pdf");
        // With two items selected, "more" and download are disabled; deselecting one enables
        // "more" again.
        assertFalse(main.findViewById(R.id.rl_file_more).isEnabled());
        assertFalse(main.findViewById(R.id.rl_download).isEnabled());
        tap("guide.pdf");
        assertTrue(main.findViewById(R.id.rl_file_more).isEnabled());

        main.findViewById(R.id.rl_file_more).performClick();
        popupRow(R.id.rl_select_all);
        main.findViewById(R.id.rl_file_more).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // With everything selected, rename is hidden.
        assertEquals(View.GONE, more.getContentView().findViewById(R.id.rl_rename).getVisibility());
        popupRow(R.id.rl_select_none);
        // Selecting none leaves selection mode and brings back the normal bar.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bottom_menu).getVisibility());
    }

    @Test
    public void renamesAFileAndAFolderAndRefusesIllegalNames() {
        longPress("readme.txt");
        main.findViewById(R.id.rl_file_more).performClick();
        popupRow(R.id.rl_rename);
        edit("说明");
        waitFor(() -> names().contains("说明.txt"));
        // The extension is kept: typing "说明" renames node 2 to "说明.txt".
        assertEquals("说明.txt", server.nodes.get("2").name);

        longPress("文档");
        main.findViewById(R.id.rl_file_more).performClick();
        popupRow(R.id.rl_rename);
        edit("a/b");
        // "a/b" is refused at once, with no request; the dialog stays, so the next edit uses it
        // again.
        assertEquals(main.getString(R.string.tips_contain_illegal_chart), ShadowToast.getTextOfLatestToast());
        edit("资料");
        waitFor(() -> names().contains("资料"));
        assertEquals("资料", server.nodes.get("1").name);
    }

    @Test
    public void deletesTheSelectionIntoTheRecycleBinAndCancelsItsOfflineCopy() throws Exception {
        // An offline copy of readme.txt and a trans row for file 2, so deletion has something to
        // cancel.
        java.io.File offline = new java.io.File(com.talnorio.util.Util.OFFLINE_PATH, "readme.txt");
        offline.getParentFile().mkdirs();
        offline.createNewFile();
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("task_id", "t1"); v.put("file_id", "2"); v.put("file_name", "readme.txt"); v.put("task_type", 3);
        v.put("task_state", 70); v.put("extend1", "1");
        com.talnorio.DB.MyOpenHelper.getInstance(main).getWritableDatabase().insert("trans", null, v);

        longPress("readme.txt");
        main.findViewById(R.id.rl_file_more).performClick();
        popupRow(R.id.rl_delete);
        // Deleting needs the confirm dialog's commit.
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        waitFor(() -> !names().contains("readme.txt"));
        // The node is only marked deleted and goes to the recycle bin, which then holds exactly
        // one item.
        assertTrue(server.nodes.get("2").deleted);
        assertEquals(1, server.recycleBin().size());
        // The offline copy is removed after the deletion.
        waitFor(() -> !offline.exists());
        assertEquals(View.GONE, main.findViewById(R.id.fl_bottom_menu).getVisibility());
    }

    @Test
    public void movesAndCopiesWithMoveActivity() {
        longPress("readme.txt");
        main.findViewById(R.id.rl_move).performClick();
        Intent i = started();
        assertEquals(MoveActivity.class.getName(), i.getComponent().getClassName());
        // The move Intent carries the selected id and no "tag"; copy sets tag 1.
        assertEquals("2", i.getStringArrayListExtra("file_ids").get(0));
        assertFalse(i.hasExtra("tag"));
        // The selection is still active, since MoveActivity was not run.
        main.findViewById(R.id.rl_copy).performClick();
        Intent copy = started();
        assertEquals(1, copy.getIntExtra("tag", 0));

        // copy into 文档, after making a folder in the target tree
        MoveActivity target = Robolectric.buildActivity(MoveActivity.class, copy).setup().get();
        ListView tree = (ListView) target.findViewById(R.id.lv_move);
        // The target tree fills after a request.
        waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getCount() > 1);
        target.findViewById(R.id.btn_create).performClick();
        edit("新目录");
        // Creating a folder there adds it on the server and gives the tree three rows.
        waitFor(() -> node("0", "新目录") != null && tree.getAdapter().getCount() == 3);
        // Row 1 is the target folder named in the comment above.
        tree.performItemClick(null, 1, 1);
        target.findViewById(R.id.btn_select).performClick();
        // isNeedRefresh is set once the copy finished.
        waitFor(() -> MyApplication.isNeedRefresh);
        assertNotNull(node("1", "readme.txt"));
        // A copy leaves the original at the root.
        assertNotNull(node("0", "readme.txt"));
        screen.pause().resume(); // back on the list, which reloads: the selection bar gives way to the normal one
        waitFor(() -> main.findViewById(R.id.ll_bottom_menu).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.fl_bottom_menu).getVisibility());

        // moving it there too fails: the name is taken there, and the failed name is reported
        target = Robolectric.buildActivity(MoveActivity.class, i).setup().get();
        ListView tree2 = (ListView) target.findViewById(R.id.lv_move);
        waitFor(() -> tree2.getAdapter() != null && tree2.getAdapter().getCount() > 1);
        tree2.performItemClick(null, 1, 1);
        target.findViewById(R.id.btn_select).performClick();
        // The failure toast starts with the name that could not be moved.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("readme.txt"));
        // Node 2 stays at the root.
        assertEquals("0", server.nodes.get("2").parent_id);
    }

    @Test
    public void sortsByTypeAndByTime() {
        // Sixty seconds later makes readme.txt the most recently changed file.
        server.nodes.get("2").updated += 60000;
        main.findViewById(R.id.rl_more).performClick();
        popupRow(R.id.ll_sort_by_type);
        // Folders come first, then files by extension in alphabetical order: note, pdf, png, txt.
        assertEquals("[文档, memo.note, guide.pdf, photo.png, readme.txt]", names().toString());
        main.findViewById(R.id.rl_more).performClick();
        // A refresh fetches the changed time before sorting by it.
        popupRow(R.id.ll_refresh);
        waitFor(() -> main.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        main.findViewById(R.id.rl_more).performClick();
        popupRow(R.id.ll_sort_by_modify);
        assertEquals("文档", names().get(0));
        // The folder stays first; readme.txt is now the newest file.
        assertEquals("readme.txt", names().get(1));
    }

    @Test
    public void searchesFromTheMoreMenu() {
        main.findViewById(R.id.rl_more).performClick();
        popupRow(R.id.ll_search);
        PopupWindow search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText key = (EditText) search.getContentView().findViewById(R.id.key);
        key.setText("plan");
        // The enter key in the search box starts SearchActivity with the typed key.
        key.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        Intent i = started();
        assertEquals(SearchActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("plan", i.getStringExtra("key"));
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, i).setup().get();
        ListView lv = (ListView) s.findViewById(R.id.lv_search);
        // Only plan.txt matches "plan".
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertEquals("plan.txt", ((ServerFileBean) lv.getAdapter().getItem(0)).getFile_name());
    }

    @Test
    public void switchesTeamFromTheMoreMenu() {
        Model.Team t = new Model.Team();
        // A second team that user 1 belongs to, holding one file at its root.
        t.cloud_id = "7"; t.cloud_name = "第二团队"; t.package_id = 1;
        t.members.add("1");
        server.teams.add(t);
        Model.Node n = new Model.Node();
        n.id = "901"; n.cloud_id = "7"; n.parent_id = "0"; n.name = "第二团队的文件.txt"; n.data = new byte[1];
        n.owner_uid = n.create_uid = n.update_uid = "1";
        server.nodes.put(n.id, n);

        main.findViewById(R.id.rl_more).performClick();
        popupRow(R.id.ll_change_team);
        Dialog d = ShadowDialog.getLatestDialog();
        waitFor(() -> d.findViewById(R.id.ll_content).findViewById(R.id.tv_cloud_name) != null);
        ListView teams = (ListView) ((android.view.ViewGroup) d.findViewById(R.id.ll_content)).getChildAt(0);
        // Two rows: the demo team and the new one.
        assertEquals(2, teams.getAdapter().getCount());
        // Row 1 is the new team.
        teams.performItemClick(null, 1, 1);
        waitFor(() -> names().contains("第二团队的文件.txt"));
        assertEquals("7", MyApplication.cloud_id);
        // Switching sets cloud_id and lists the new team's root, without the old team's files.
        assertFalse(names().contains("readme.txt"));
    }

    @Test
    public void offersTheNewVersionAndDownloadsIt() {
        // A higher version code makes the app offer an update.
        server.appVersionCode = 2;
        // The download goes to this fixed path, so its folder must exist.
        java.io.File apk = new java.io.File("/sdcard/talnoRio.apk"); // UpdateSoftware's fixed device path
        apk.getParentFile().mkdirs();
        // After this tap the update dialog is awaited.
        main.findViewById(R.id.my_files).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_start) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_start).performClick();
        android.app.NotificationManager nm = (android.app.NotificationManager) main.getSystemService(
                android.content.Context.NOTIFICATION_SERVICE);
        // Notification 4 must read "下载完成" when the download ends.
        waitFor(() -> shadowOf(nm).getNotification(4) != null
                && "下载完成".equals(shadowOf(shadowOf(nm).getNotification(4)).getContentText()));
        // The saved file must hold exactly the bytes the server serves; it is then deleted.
        assertEquals(server.apk.length, apk.length());
        apk.delete();
    }

    @Test
    public void showsUnreadCountsAndOpensTheFolderANoticePointsAt() {
        Model.Message m = new Model.Message();
        // Three unread messages for user 1.
        m.id = "50"; m.to_uid = "1"; m.type = "msg"; m.count = 3;
        server.messages.add(m);
        // Folder 1, named "文档", with the permission string as given.
        main.getSharedPreferences("info", 0).edit().putString("noti_id", "1").putString("noti_name", "文档")
                .putString("noti_permission", "1111111").commit();
        // NotificationActivity's way in: the team and the folder to open are set, then the main screen starts
        MyApplication.isChangeTeam = true;
        MyApplication.isNeedRefreshNoti = true;
        // Built with no Intent; the flags and preferences above pick the folder to open.
        main = Robolectric.buildActivity(MyFileMainActivity.class).setup().get();
        list = (ListView) main.findViewById(R.id.list);
        waitFor(() -> names().contains("plan.txt"));
        assertEquals("文档", title());
        // The discussion badge shows the server's count 3.
        waitFor(() -> "3".equals(((TextView) main.findViewById(R.id.tv_discuss_count)).getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_discuss_count).getVisibility());
        // The notice badge stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tv_noti_count).getVisibility());
        // Back leaves the folder for the root listing.
        main.onBackPressed();
        waitFor(() -> names().contains("readme.txt"));
    }
}
