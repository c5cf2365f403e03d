/*
 * Robolectric tests that log in against a StubServer and launch MyFileMainActivity. They drive the
 * drawer pages and discussion screens with clicks, synthetic touch gestures and list adapters,
 * then check both the widgets and the stub's state. The @Before method sets server, main and
 * screen, which every test and several helpers share. Helpers build gesture event sequences
 * (swipe, pull), read rows through adapters (rows, row, text), follow started activities (next)
 * and call the stub's HTTP API directly (api). Results arrive asynchronously, so most checks poll
 * with waitFor rather than asserting at once.
 */
package com.talnorio;

import static com.talnorio.TestSupport.login;
import static com.talnorio.TestSupport.server;
import static com.talnorio.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import com.talnorio.Login.Welcome;
import com.talnorio.base.MyApplication;
import com.talnorio.file.DiscussActivity;
import com.talnorio.file.DiscussDetailActivity;
import com.talnorio.file.MyFileMainActivity;
import com.talnorio.file.NoteActivity;
import com.talnorio.file.NotificationActivity;
import com.talnorio.file.OnLinePreviewActivity;
import com.talnorio.http.HttpRequestService;
import com.talnorio.leftnavigation.discuss.AtCollabsActivity;
import com.talnorio.leftnavigation.discuss.DiscussFolderDetailActivity;
import com.talnorio.leftnavigation.discuss.ShieldAcitivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubserver.Model;
import stubserver.StubServer;

/** The drawer's contacts, recycle bin, teams and folder discussions, and the discussion screens, from the launcher. */
@RunWith(TestSupport.Runner.class)
public class DrawerTest {
    private StubServer server;
    private MyFileMainActivity main;
    /**
     * The controller is kept so counterShows can move the activity through pause and resume after
     * setup.
     */
    private ActivityController<MyFileMainActivity> screen;

    @Before
    public void logIn() {
        server = server();
        // setup runs the activity through create, start and resume with the login intent; get
        // returns the live instance that the tests click on.
        main = (screen = Robolectric.buildActivity(MyFileMainActivity.class, login()).setup()).get();
    }

    /** The main screen comes back to the front and shows the counter once it reads the given count. */
    private void counterShows(int id, String count) {
        // Cycling pause then resume reruns the screen's resume path. The counter view's text is
        // then polled until it equals count, for example "1" after a new comment.
        screen.pause().resume();
        waitFor(() -> count.equals(((TextView) main.findViewById(id)).getText().toString()));
    }

    /** Taps a drawer row and returns the page it shows. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(int row) {
        main.findViewById(row).performClick();
        idle();
        // The page is whichever fragment sits in content_frame after the click. The cast is
        // unchecked, so a wrong T fails only where the caller assigns the result.
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Runs the main looper, letting the layout pass of the screen run too. */
    static void idle() {
        // Advances the main looper's clock by 50 ms and runs the tasks that fall due, not just
        // those already queued.
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    static <T extends Activity> T next(Activity from, Class<T> c) {
        // peekNextStartedActivity only looks, so the wait cannot swallow the intent.
        // getNextStartedActivity then takes it off the queue, so the next call sees a later start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        // The started activity is built from the very intent the app sent, so its extras reach
        // onCreate as in the app.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Drags a list row sideways by the given share of the list's width. */
    static void swipe(ListView lv, int position, float share) {
        idle();
        // Turns an adapter position into an on-screen child index. With one header and the list
        // scrolled to the top, position 0 is child 0 + 1 - 0 = 1. A row outside the visible range
        // gives null here.
        View row = lv.getChildAt(position + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
        // The drag starts 2 px from the left edge at the row's vertical middle. On a 1000 px wide
        // list, share 0.9 ends it at 902 and share 0.5 at 502.
        float y = row.getTop() + row.getHeight() / 2f, x = 2, to = 2 + lv.getWidth() * share;
        long t = SystemClock.uptimeMillis();
        // Down, a move to the midpoint, a move to the end and up, 10 ms apart, form one rightward
        // drag for the list's touch handling.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x + to) / 2, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, to, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** Scrolls a refresh list to its top and pulls it down. */
    static void pull(ListView lv) {
        // Pull-to-refresh only starts from the top, so the list is scrolled there and laid out
        // before the gesture.
        lv.setSelection(0);
        idle();
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        // Moves go to y = 50, 200, 350, 500, 650 and 800, each stamped t + y, so the finger
        // travels 795 px down in 800 ms before lifting at t + 900.
        for (int y = 50; y <= 800; y += 150)
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 10, 800, 0));
    }

    static int rows(ListView lv) {
        // Gives -1 while no adapter is set, so a wait for 0 rows cannot pass before the list has
        // loaded. Header views are not counted.
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A row of a list as its adapter draws it. */
    static View row(ListView lv, int position) {
        // Builds a fresh view with no recycled view, so the result reflects the adapter's current
        // data whether or not that row is on screen.
        return lv.getAdapter().getView(position + lv.getHeaderViewsCount(), null, lv);
    }

    /** A call of the stand-in's API with the logged-in user's token, the way the main screen makes it. */
    static String api(String path, int method, String body) throws Exception {
        HttpRequestService s = HttpRequestService.getInstance();
        s.setUrl("http://www.cloudshare.example" + path);
        s.setMessage(body);
        // The URL, body and execute call go to the instance from getInstance. The tests pass
        // method codes 1 and 3 straight through.
        return s.execute(true, method);
    }

    @Test
    public void recycleBinRestoresDeletesAndEmpties() throws Exception {
        // Files 2, 3 and 5 go to the recycle bin. File 4 is renamed to photo.png so that restoring
        // the deleted photo.png later collides with it.
        api("/api/file/delete", 1, "{\"file_ids\":[\"2\",\"3\",\"5\"],\"folder_ids\":[]}");
        api("/api/file/rename/4", 3, "{\"file_name\":\"photo.png\",\"parent_id\":\"0\"}");
        open(R.id.recyle_bin);
        ListView lv = (ListView) main.findViewById(R.id.lv_recycle);
        // One row per deleted file, with readme.txt first.
        waitFor(() -> rows(lv) == 3);
        assertEquals("readme.txt", text(row(lv, 0), R.id.recycle_file_row_name));

        // A drag across 0.9 of the width restores the file: node 2 leaves the bin and its row goes
        // away.
        swipe(lv, 0, 0.9f);
        waitFor(() -> rows(lv) == 2);
        assertFalse(server.nodes.get("2").deleted);

        swipe(lv, 0, 0.9f); // photo.png: the name is taken by the renamed guide.pdf
        // The restore is refused with the existFile toast, and node 3 stays deleted.
        waitFor(() -> main.getString(R.string.file_existFile).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.nodes.get("3").deleted);

        // A half-width drag deletes for good: node 3 disappears from the stub's nodes entirely.
        swipe(lv, 0, 0.5f);
        waitFor(() -> rows(lv) == 1);
        assertNull(server.nodes.get("3"));

        main.findViewById(R.id.iv_function).performClick();
        // The function icon opens a confirmation dialog, and confirming empties the bin.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // An empty bin shows the tv_none placeholder as well as having no rows.
        waitFor(() -> rows(lv) == 0 && main.findViewById(R.id.tv_none).getVisibility() == View.VISIBLE);
        assertTrue(server.recycleBin().isEmpty());
    }

    @Test
    public void teamsListAndChooseTheDefault() {
        Model.Team t = new Model.Team();
        t.cloud_id = "2";
        t.cloud_name = "第二团队";
        t.package_id = 1;
        t.members.add("1");
        // A second team with user 1 as a member makes two rows, with the default team in row 0.
        server.teams.add(t);
        open(R.id.ll_team);
        ListView lv = (ListView) main.findViewById(R.id.frag_team_lv);
        waitFor(() -> rows(lv) == 2);
        assertEquals("当前团队", text(row(lv, 0), R.id.item_team_button));
        View second = row(lv, 1);
        assertEquals("第二团队", text(second, R.id.item_team_name));

        // Choosing the second team updates three places: the app's static default, the stub's
        // account, and the button labels, which swap between the two rows.
        second.findViewById(R.id.item_team_button).performClick();
        waitFor(() -> "设置默认团队成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", MyApplication.cloud_id_default);
        assertEquals("2", server.account("1").cloud_id);
        assertEquals("当前团队", text(row(lv, 1), R.id.item_team_button));
        assertEquals("设置为默认", text(row(lv, 0), R.id.item_team_button));
    }

    @Test
    public void folderDiscussionsRefreshDeleteAndBlockedList() {
        open(R.id.my_discuss);
        ListView lv = (ListView) main.findViewById(R.id.lv_discuss);
        waitFor(() -> rows(lv) == 1);
        assertEquals("文档", text(row(lv, 0), R.id.name));

        // User 2 comments on folder 1, but the list only shows it after a pull.
        server.postDiscuss("2", "folder", "1", "明天开会");
        pull(lv);
        waitFor(() -> "明天开会".equals(text(row(lv, 0), R.id.tv_content)));
        // The newest comment's author is shown as a prefix with a full-width colon, and the unread
        // mark is visible.
        assertEquals("李雷：", text(row(lv, 0), R.id.permission));
        assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.iv_pop).getVisibility()); // unread

        // opening the discussion reads it: no mark after a refresh either
        lv.performItemClick(row(lv, 0), 1, 1);
        DiscussFolderDetailActivity a = next(main, DiscussFolderDetailActivity.class);
        waitFor(() -> rows((ListView) a.findViewById(R.id.act_discuss_folder_detail_lv)) == 1);
        // The item object is captured so the wait below can tell that a refresh has replaced the
        // data even when the text looks the same.
        Object before = lv.getItemAtPosition(1);
        pull(lv);
        waitFor(() -> lv.getItemAtPosition(1) != before);
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.iv_pop).getVisibility());

        idle();
        View item = lv.getChildAt(1 - lv.getFirstVisiblePosition());
        long t = SystemClock.uptimeMillis();
        float y = item.getTop() + item.getHeight() / 2f;
        // Holding the finger still for a full second of looper time lets the long-press fire
        // before the up event, which opens a popup menu.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 20, y, 0));
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0); // 删除
        // Deleting hides the discussion for the user: the stub records "1/1" in hiddenDiscussions
        // and the row leaves the list.
        waitFor(() -> rows(lv) == 0);
        assertTrue(server.hiddenDiscussions.contains("1/1"));

        // Blocking is set on the stub directly, so the blocked list shows the folder, without an
        // unread mark.
        server.blocked.add("1/1");
        main.findViewById(R.id.rl_shield).performClick();
        ShieldAcitivity shield = next(main, ShieldAcitivity.class);
        ListView blocked = (ListView) shield.findViewById(R.id.lv_discuss);
        waitFor(() -> rows(blocked) == 1);
        assertEquals("文档", text(row(blocked, 0), R.id.name));
        assertEquals(View.GONE, row(blocked, 0).findViewById(R.id.iv_pop).getVisibility());
    }

    @Test
    public void discussionsLeftWhileTheyLoadEndQuietly() throws Exception {
        final java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<Throwable>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions escaping any thread are collected instead of being lost. The previous handler
        // is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            synchronized (server) { // the list's request waits until the page is gone, then fails
                open(R.id.my_discuss);
                open(R.id.my_files);
                // Tokens are revoked while the server is still locked, so the held request fails
                // only after the page has been replaced by my_files.
                server.revokeTokens();
            }
            // The failed request leads to a logout, which the isClickLogout preference signals.
            // The sleep then gives late callbacks time to throw.
            waitFor(() -> main.getSharedPreferences("info", Context.MODE_PRIVATE).getBoolean("isClickLogout", false));
            Thread.sleep(500);
            assertEquals(java.util.Collections.emptyList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    @Test
    public void folderDiscussionPagesPostsMentionsBlocksAndGoesLive() throws Exception {
        // Eight comments exist. The first page shows the newest six (第3条 to 第8条), and pulling
        // loads the older two, giving eight starting at 第1条.
        for (int i = 1; i <= 8; i++) server.postDiscuss("2", "folder", "1", "第" + i + "条");
        open(R.id.my_discuss);
        ListView items = (ListView) main.findViewById(R.id.lv_discuss);
        waitFor(() -> rows(items) == 1);
        items.performItemClick(row(items, 0), 1, 1);
        DiscussFolderDetailActivity a = next(main, DiscussFolderDetailActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.act_discuss_folder_detail_lv);
        waitFor(() -> rows(lv) == 6);
        assertEquals("第3条", text(row(lv, 0), R.id.tv_content));
        pull(lv);
        waitFor(() -> rows(lv) == 8);
        assertEquals("第1条", text(row(lv, 0), R.id.tv_content));

        // @ opens the collaborator picker; "ll" finds 李雷 by the initials of the name
        EditText et = (EditText) a.findViewById(R.id.act_discuss_folder_detail_et_content);
        // Typing @ opens the collaborator picker.
        et.append("@");
        AtCollabsActivity at = next(a, AtCollabsActivity.class);
        ListView collabs = (ListView) at.findViewById(R.id.lv_collabs);
        // The wait only needs the adapter to exist, since the search below filters it.
        waitFor(() -> rows(collabs) >= 0);
        ((SearchView) at.findViewById(R.id.search_atcollabs)).setQuery("ll", false);
        assertEquals(1, rows(collabs));
        collabs.performItemClick(row(collabs, 0), 0, 0);
        // Robolectric does not hand results back by itself, so the picker's result is passed to
        // the discussion screen explicitly.
        shadowOf(a).receiveResult(at.getIntent(), shadowOf(at).getResultCode(), shadowOf(at).getResultIntent());
        et.append("看一下");
        a.findViewById(R.id.act_discuss_folder_detail_btn_send).performClick();
        waitFor(() -> server.discussions.size() == 9);
        Model.Discussion mine = server.discussions.get(8);
        // The mention is stored as @name followed by a tab, and the mentioned user's id goes into
        // at_users.
        assertEquals("@李雷\t看一下", mine.content);
        assertEquals("[2]", mine.at_users.toString());
        assertEquals(9, rows(lv));

        // The shield icon toggles: the first click blocks "1/1" on the stub and the second click
        // unblocks it.
        a.findViewById(R.id.act_discuss_folder_detail_iv_shield).performClick();
        waitFor(() -> server.blocked.contains("1/1"));
        a.findViewById(R.id.act_discuss_folder_detail_iv_shield).performClick();
        waitFor(() -> !server.blocked.contains("1/1"));

        // a comment from the other user arrives over the WebSocket
        Thread.sleep(1500);
        server.postDiscuss("2", "folder", "1", "收到");
        waitFor(() -> rows(lv) == 10);
        assertEquals("收到", text(row(lv, 9), R.id.tv_content));

        // Leaving through the folder icon finishes the screen, stores the folder id as noti_id and
        // sets the refresh flag for notices.
        a.findViewById(R.id.act_discuss_folder_detail_iv_folder).performClick();
        assertTrue(a.isFinishing());
        assertEquals("1", a.getSharedPreferences("info", Context.MODE_PRIVATE).getString("noti_id", null));
        assertTrue(MyApplication.isNeedRefreshNoti);
    }

    @Test
    public void aNoteAddedToAFolderShowsInItsFeedAndOpensFromThere() throws Exception {
        // The note is created through the API before the UI looks, so folder 文档 holds two entries
        // once opened.
        api("/api/file/createNote", 1, "{\"folder_name\":\"会议\",\"parent_id\":1}");
        ListView list = (ListView) main.findViewById(R.id.list);
        waitFor(() -> rows(list) == 5);
        list.performItemClick(row(list, 0), 1, 1); // 文档
        waitFor(() -> rows(list) == 2);
        main.findViewById(R.id.rl_discuss).performClick();
        DiscussFolderDetailActivity a = next(main, DiscussFolderDetailActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.act_discuss_folder_detail_lv);
        waitFor(() -> rows(lv) == 1);
        // The feed shows the note's name with its .note suffix.
        assertEquals("会议.note", text(row(lv, 0), R.id.tv_title_name));

        Thread.sleep(1500); // the WebSocket login
        api("/api/file/createNote", 1, "{\"folder_name\":\"纪要\",\"parent_id\":1}");
        waitFor(() -> rows(lv) == 2); // arrives live
        // Tapping the entry opens NoteActivity with the name without the suffix and the id the
        // stub gave the note.
        row(lv, 1).findViewById(R.id.ll_content).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("纪要", open.getStringExtra("file_name"));
        assertEquals(server.find("1", "1", "纪要.note").id, open.getStringExtra("file_id"));
    }

    @Test
    public void discussionInboxOpensAFilesDiscussionAndReadingItDropsTheCounter() {
        // A comment on file 2 raises the discussion counter to 1.
        server.postDiscuss("2", "file", "2", "请看说明");
        counterShows(R.id.tv_discuss_count, "1");
        main.findViewById(R.id.iv).performClick();
        DiscussActivity inbox = next(main, DiscussActivity.class);
        ListView lv = (ListView) inbox.findViewById(R.id.lv_all_notification);
        waitFor(() -> rows(lv) == 1);
        lv.performItemClick(row(lv, 0), 0, 0);
        DiscussDetailActivity d = next(inbox, DiscussDetailActivity.class);
        assertEquals("2", d.getIntent().getStringExtra("file_id"));
        // Opening an inbox entry starts the file's discussion with its file_id and finishes the
        // inbox.
        assertTrue(inbox.isFinishing());
        waitFor(() -> rows((ListView) d.findViewById(R.id.item_list)) == 1);
        // Once the discussion has been read, the counter reads 0 and is also hidden.
        counterShows(R.id.tv_discuss_count, "0");
        assertEquals(View.GONE, main.findViewById(R.id.tv_discuss_count).getVisibility());
    }

    @Test
    public void inboxAsksToSwitchTeamForAnotherTeamsMessage() {
        Model.Team t = new Model.Team();
        t.cloud_id = "2";
        t.cloud_name = "第二团队";
        t.members.add("1");
        t.members.add("2");
        server.teams.add(t);
        server.account("2").cloud_id = "2";
        // User 2 now belongs to team 2, and the comment is on that team's root, not the current
        // team's.
        server.postDiscuss("2", "folder", "0", "看看这里"); // on the second team's root
        main.findViewById(R.id.iv).performClick();
        DiscussActivity inbox = next(main, DiscussActivity.class);
        ListView lv = (ListView) inbox.findViewById(R.id.lv_all_notification);
        waitFor(() -> rows(lv) == 1);
        lv.performItemClick(row(lv, 0), 0, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定切换团队？", shadowOf(d).getMessage().toString());
        // Confirming the switch changes MyApplication.cloud_id to 2, opens the folder's discussion
        // and finishes the inbox.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2", MyApplication.cloud_id);
        assertEquals(DiscussFolderDetailActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
        assertTrue(inbox.isFinishing());
    }

    @Test
    public void filesDiscussionFromTheMainListShowsPathPostsMentionsGoesLiveAndOpensTheFile() throws Exception {
        server.postDiscuss("2", "file", "6", "计划要改");
        ListView list = (ListView) main.findViewById(R.id.list);
        waitFor(() -> rows(list) == 5);
        list.performItemClick(row(list, 0), 1, 1); // 文档
        waitFor(() -> rows(list) == 1);
        // The long-click listener is called directly to select plan.txt. rl_file_more then opens a
        // popup whose rl_comment entry leads to the file's discussion.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 1, 1); // plan.txt
        idle();
        main.findViewById(R.id.rl_file_more).performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_comment).performClick();
        DiscussDetailActivity d = next(main, DiscussDetailActivity.class);
        ListView lv = (ListView) d.findViewById(R.id.item_list);
        // The header shows the breadcrumb of the file's parents and the file name, and the
        // existing comment is loaded.
        waitFor(() -> "根目录 > 文档 > ".equals(text(d.getWindow().getDecorView(), R.id.item_path)) && rows(lv) == 1);
        assertEquals("plan.txt", text(d.getWindow().getDecorView(), R.id.item_text));
        Thread.sleep(1500); // the collaborators and the WebSocket login

        EditText et = (EditText) d.findViewById(R.id.et_content);
        et.append("@");
        AtCollabsActivity at = next(d, AtCollabsActivity.class);
        ListView collabs = (ListView) at.findViewById(R.id.lv_collabs);
        waitFor(() -> rows(collabs) == 1);
        collabs.performItemClick(row(collabs, 0), 0, 0);
        shadowOf(d).receiveResult(at.getIntent(), shadowOf(at).getResultCode(), shadowOf(at).getResultIntent());
        et.append("看一下");
        d.findViewById(R.id.btn_send).performClick();
        waitFor(() -> rows(lv) == 2 && et.getText().length() == 0); // our own comment comes back over the WebSocket, and the sent text is cleared
        assertEquals("@李雷\t看一下", server.discussions.get(1).content);
        assertEquals("[2]", server.discussions.get(1).at_users.toString());
        for (String c : new String[] {"好", "的", "吗"}) et.append(c); // the sent mention no longer claims the third character
        assertEquals("好的吗", et.getText().toString());

        server.postDiscuss("2", "file", "6", "收到");
        waitFor(() -> rows(lv) == 3);
        // The preview button opens OnLinePreviewActivity for file 6.
        d.findViewById(R.id.rl_preview).performClick();
        Intent open = shadowOf(d).getNextStartedActivity();
        assertEquals(OnLinePreviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("6", open.getStringExtra("file_id"));
    }

    /** A notice for the demo user on folder 文档; share_key marks a share link. */
    private void notice(String id, String title, String shareKey) {
        Model.Message m = new Model.Message();
        // created is the id as a number, so notice 62 is newer than 60 and appears before it in
        // the list.
        m.id = id; m.to_uid = "1"; m.type = "notice"; m.created = Long.parseLong(id);
        // content is a JSON array of the sender's name and the title. The list shows the two
        // joined by a newline, as in 李雷\n协作邀请.
        m.data.fluentPut("cloud_id", "1").fluentPut("cloud_name", "演示团队").fluentPut("title", title).fluentPut("content", "[\"李雷\",\"" + title + "\"]")
                .fluentPut("obj_id", "1").fluentPut("obj_name", "文档").fluentPut("obj_type", "folder").fluentPut("folder_id", "1")
                .fluentPut("folder_name", "文档").fluentPut("permission", "0111111").fluentPut("config", "").fluentPut("share_key", shareKey).put("pwd", "");
        server.messages.add(m);
    }

    private NotificationActivity notices() {
        main.findViewById(R.id.notification).performClick();
        NotificationActivity n = next(main, NotificationActivity.class);
        // Three rows: the mention from the test plus the two notices.
        waitFor(() -> rows((ListView) n.findViewById(R.id.lv_notification)) == 3);
        return n;
    }

    @Test
    public void noticesAreMarkedReadAndLeadToTheFolderItsDiscussionOrTheShareLink() {
        server.postDiscuss("2", "folder", "1", "@演示 请看", "1"); // li mentions demo in 文档's discussion
        counterShows(R.id.tv_noti_count, "1");
        notice("62", "协作邀请", "");
        notice("60", "分享链接", "Ab3dEf7h");
        NotificationActivity n = notices();
        ListView lv = (ListView) n.findViewById(R.id.lv_notification);
        // The mention row names the team and the folder.
        assertEquals("[演示团队] 文件夹文档有新的动态", text(row(lv, 0), R.id.tv_file_name));
        lv.performItemClick(row(lv, 0), 0, 0);
        assertEquals("1", next(n, DiscussFolderDetailActivity.class).getIntent().getStringExtra("folder_id"));
        // Opening the mention starts the folder discussion for folder 1 and marks stub message 1
        // as read.
        waitFor(() -> server.messages.get(1).read);

        ListView again = (ListView) (n = notices()).findViewById(R.id.lv_notification);
        // Row 0 has been read, so its count is hidden, while notice 62 still shows its own count.
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.tv_last_count).getVisibility());
        assertEquals("[演示团队]协作邀请", text(row(again, 1), R.id.tv_file_name));
        assertEquals("李雷\n协作邀请", text(row(again, 1), R.id.tv_content));
        assertEquals(View.VISIBLE, row(again, 1).findViewById(R.id.tv_last_count).getVisibility());
        // Opening a plain notice marks it read, finishes the list and stores noti_id like leaving
        // a folder discussion.
        again.performItemClick(row(again, 1), 1, 1);
        waitFor(() -> server.messages.get(2).read);
        assertTrue(n.isFinishing());
        assertEquals("1", n.getSharedPreferences("info", Context.MODE_PRIVATE).getString("noti_id", null));
        assertTrue(MyApplication.isNeedRefreshNoti);

        ListView third = (ListView) (n = notices()).findViewById(R.id.lv_notification);
        // The notice with a share_key opens Welcome with that key and is marked read too.
        third.performItemClick(row(third, 2), 2, 2);
        Intent share = shadowOf(n).getNextStartedActivity();
        assertEquals(Welcome.class.getName(), share.getComponent().getClassName());
        assertEquals("Ab3dEf7h", share.getStringExtra("key"));
        waitFor(() -> server.messages.get(3).read);
    }
}
