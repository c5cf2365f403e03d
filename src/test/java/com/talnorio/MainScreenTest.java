/*
 * Tests the frame of MyFileMainActivity: the drawer rows, the header with user and storage,
 * logging out and the settings page. Before each test the StubServer is prepared and the main
 * screen is built from the Intent TestSupport.login() returns, so MyApplication already holds the
 * demo user's session. page() reads whichever fragment fills content_frame, and drawer clicks swap
 * it. The settings test seeds a cache file, an offline file, trans rows and an offline bean before
 * opening the page, then checks what its buttons removed.
 */
package com.talnorio;

import static com.talnorio.TestSupport.login;
import static com.talnorio.TestSupport.server;
import static com.talnorio.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.talnorio.DB.DBHelper;
import com.talnorio.DB.MyOpenHelper;
import com.talnorio.Login.LoginActivity;
import com.talnorio.file.MyFileMainActivity;
import com.talnorio.file.fragment.MyFileFragment;
import com.talnorio.leftnavigation.discuss.DiscussItemFragment;
import com.talnorio.leftnavigation.offline.OfflineBean;
import com.talnorio.leftnavigation.offline.OfflineFragment;
import com.talnorio.leftnavigation.recycle.RecycleFragment;
import com.talnorio.leftnavigation.team.TeamFragment;
import com.talnorio.leftnavigation.trans.TransFragment;
import com.talnorio.setting.fragment.SettingFragment;
import com.talnorio.util.Util;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** The main screen's frame (MyFileMainActivity): the drawer, its header and rows, logging out. */
@RunWith(TestSupport.Runner.class)
public class MainScreenTest {
    /**
     * Kept so a test can change the app version the server reports.
     */
    private StubServer server;
    private MyFileMainActivity main;

    @Before
    public void logIn() {
        server = server();
        // login() returns the Intent the launcher started, so the screen starts with the extras a
        // real login gives it.
        main = Robolectric.buildActivity(MyFileMainActivity.class, login()).setup().get();
    }

    private Fragment page() {
        // The fragment now in content_frame; null if the frame is empty.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void showsTheUserAndTheStorageUse() {
        assertTrue(page() instanceof MyFileFragment);
        assertEquals("演示用户", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        TextView left = (TextView) main.findViewById(R.id.leave_size);
        // The storage label is filled after a request, so it is awaited before its text is
        // compared.
        waitFor(() -> left.getText().length() > 0);
        assertEquals("剩余空间 10.0 GB / 10.00GB", left.getText().toString());
        // the seeded files of demo take a few hundred bytes: under 1 %
        assertEquals(0, ((ProgressBar) main.findViewById(R.id.pb_zone)).getProgress());
    }

    @Test
    public void eachDrawerRowShowsItsPage() {
        // Rows and pages are paired by index; the file list comes last, so the loop ends where it
        // began.
        int[] rows = { R.id.my_discuss, R.id.ll_trans, R.id.ll_offline, R.id.recyle_bin, R.id.ll_team, R.id.ll_setting,
                R.id.my_files };
        Class<?>[] pages = { DiscussItemFragment.class, TransFragment.class, OfflineFragment.class,
                RecycleFragment.class, TeamFragment.class, SettingFragment.class, MyFileFragment.class };
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // 100 ms of idle lets the fragment change and the drawer's delayed work finish before
            // page() is read.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertTrue(pages[i].getSimpleName(), pages[i].isInstance(page()));
            // the title bar's action button is there for the pages that have an operation
            boolean action = page() instanceof TransFragment || page() instanceof RecycleFragment;
            // Only the transfer and recycle pages show the action button; every other page must
            // hide it.
            assertEquals(action ? View.VISIBLE : View.GONE, main.findViewById(R.id.iv_function).getVisibility());
        }
        // Back on the file list the bar shows the app name again.
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle());
    }

    @Test
    public void logoutReturnsToTheLoginScreenAndStaysLoggedOut() {
        main.findViewById(R.id.ll_logout).performClick();
        // Logging out sets the flag LoginActivity reads at start.
        assertTrue(main.getSharedPreferences("info", Context.MODE_PRIVATE).getBoolean("isClickLogout", false));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // started again, the login screen stays (no automatic login after a logout)
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // 500 ms covers a delayed automatic login; none may start.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void settingsClearCacheAndOfflineTempShowTheVersionAndCheckForAnUpdate() throws Exception {
        // The cache and offline code write to external storage, which must report mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(Environment.getExternalStorageDirectory(), "fileCache/1");
        File temp = new File(Util.OFFLINE_PATH, "readme.txt");
        cached.getParentFile().mkdirs();
        temp.getParentFile().mkdirs();
        // Both files must be new, so their later absence shows the buttons removed them.
        assertTrue(cached.createNewFile() && temp.createNewFile());
        SQLiteDatabase db = MyOpenHelper.getInstance(main).getWritableDatabase();
        // Two trans rows with task type 3, task id equal to has_delete: rows "1" and "2".
        for (String hasDelete : new String[] { "1", "2" })
            db.execSQL("insert into trans(task_id,task_type,has_delete,extend1) values(?,3,?,'1')",
                    new Object[] { hasDelete, hasDelete });
        OfflineBean bean = new OfflineBean();
        bean.setFile_id("2");
        // An offline entry for file "2" that clearing must remove.
        DBHelper.saveOfflineBean(bean);
        main.findViewById(R.id.ll_setting).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View page = page().getView();
        // The settings page shows the app's version name.
        assertEquals("1.0", ((TextView) page.findViewById(R.id.tv_version)).getText().toString());

        page.findViewById(R.id.ll_clear_cache).performClick();
        // The confirm dialog does the clearing only after OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());

        page.findViewById(R.id.ll_clear_offline).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Waits for both the toast and the emptied offline table, so the checks below see the
        // finished state.
        waitFor(() -> "清除离线文件成功".equals(ShadowToast.getTextOfLatestToast())
                && DBHelper.findallOfflineBean().isEmpty());
        assertFalse(temp.exists());
        // Of the two seeded rows exactly one may still match: task "1" with has_delete 3, while
        // task "2" no longer matches.
        android.database.Cursor rows = db.rawQuery("select task_id, has_delete from trans where task_type = 3 and task_id in ('1', '2')", null);
        assertTrue(rows.moveToNext());
        assertEquals("1 3", rows.getString(0) + " " + rows.getString(1));
        assertFalse(rows.moveToNext());
        rows.close();

        // the update row asks the stand-in: same version, then a newer one
        page.findViewById(R.id.ll_version).performClick();
        // With the server's version unchanged the check reports the app is up to date.
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // A higher version code makes the next check offer an update dialog.
        server.appVersionCode = 2;
        page.findViewById(R.id.ll_version).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_cancle) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_cancle).performClick();
        // Cancel closes the update dialog without downloading.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
