package com.talnorio;

import static com.talnorio.PreviewTest.*;
import static com.talnorio.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.talnorio.base.MyApplication;
import com.talnorio.file.MyFileMainActivity;
import com.talnorio.file.OnLinePreviewActivity;
import com.talnorio.util.Util;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.Model;
import stubserver.StubServer;

@RunWith(TestSupport.Runner.class)
public class DocScratch {
    StubServer server;
    MyFileMainActivity main;

    @Before
    public void logIn() {
        server = server();
        main = Robolectric.buildActivity(MyFileMainActivity.class, login()).setup().get();
    }

    @Test
    public void otherOpenAndDownload() {
        final OnLinePreviewActivity a = open(main, "readme.txt", OnLinePreviewActivity.class);
        a.findViewById(R.id.rl_other_open).performClick();
        System.out.println("no reader toast " + ShadowToast.getTextOfLatestToast());
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(new ComponentName("org.reader", "org.reader.View"));
        try {
            IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
            f.addDataType("text/plain");
            f.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(a.getPackageManager()).addIntentFilterForActivity(new ComponentName("org.reader", "org.reader.View"), f);
        } catch (Exception e) { throw new RuntimeException(e); }
        a.findViewById(R.id.rl_other_open).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        System.out.println("open " + i + " " + i.getData());
        a.findViewById(R.id.rl_download).performClick();
        idle(100);
        System.out.println("download toast " + ShadowToast.getTextOfLatestToast());
        final File f = new File(Util.DOWNLOAD_PATH, "readme.txt");
        waitFor(f::exists);
        System.out.println("downloaded " + f.length());
        // tap on page toggles bottom menu
        WebView wv = (WebView) a.findViewById(R.id.webView);
        long t = SystemClock.uptimeMillis();
        wv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(1000);
        System.out.println("menu after tap " + a.findViewById(R.id.ll_bottom_menu).getVisibility());
    }

    @Test
    public void linkAndDelete() {
        final OnLinePreviewActivity a = open(main, "readme.txt", OnLinePreviewActivity.class);
        a.findViewById(R.id.rl_link).performClick();
        final View d = dialog();
        waitFor(() -> d.findViewById(R.id.tv_link) != null);
        System.out.println("link " + text(d, R.id.tv_link) + " links " + server.links.size());
        d.findViewById(R.id.rl_change_link_permission).performClick();
        ListView lv = (ListView) dialog().findViewById(R.id.lv_link_permission);
        lv.performItemClick(null, 0, 0);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("server perm " + server.links.get(0).permission);
        d.findViewById(R.id.btn_copy_link).performClick();
        System.out.println("copy toast " + ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.btn_send_link).performClick();
        System.out.println("share " + cn.sharesdk.onekeyshare.OnekeyShare.last.url);
        d.findViewById(R.id.btn_send_link_by_mail).performClick();
        System.out.println("mail " + shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.rl_more).performClick();
        popup().findViewById(R.id.ll_delete).performClick();
        waitFor(a::isFinishing);
        System.out.println("deleted " + server.nodes.get("2").deleted);
    }

    @Test
    public void offlineOpen() throws Exception {
        final OnLinePreviewActivity a = open(main, "readme.txt", OnLinePreviewActivity.class);
        a.findViewById(R.id.rl_more).performClick();
        popup().findViewById(R.id.ll_offline).performClick();
        final File offline = new File(Util.OFFLINE_PATH, "readme.txt");
        waitFor(() -> offline.length() == server.nodes.get("2").data.length);
        Intent i = new Intent(main, OnLinePreviewActivity.class).putExtra("file_id", "2").putExtra("file_name", "readme.txt")
                .putExtra("file_size", String.valueOf(offline.length())).putExtra("type", 2);
        OnLinePreviewActivity b = Robolectric.buildActivity(OnLinePreviewActivity.class, i).setup().get();
        System.out.println("offline text " + text(b.getWindow().getDecorView(), R.id.tv_content) + " vis " + b.findViewById(R.id.sv_content).getVisibility());
        // docx
        File docx = new File(Util.OFFLINE_PATH, "plan.docx");
        ZipOutputStream z = new ZipOutputStream(new FileOutputStream(docx));
        z.putNextEntry(new ZipEntry("word/document.xml"));
        z.write("<w:document><w:body><w:p><w:r><w:t>计划一</w:t></w:r></w:p></w:body></w:document>".getBytes("UTF-8"));
        z.close();
        i = new Intent(main, OnLinePreviewActivity.class).putExtra("file_id", "77").putExtra("file_name", "plan.docx")
                .putExtra("file_size", String.valueOf(docx.length())).putExtra("type", 2);
        OnLinePreviewActivity c = Robolectric.buildActivity(OnLinePreviewActivity.class, i).setup().get();
        WebView wv = (WebView) c.findViewById(R.id.webView);
        System.out.println("docx url " + shadowOf(wv).getLastLoadedUrl() + " hint " + text(c.getWindow().getDecorView(), R.id.tv_hint) + " hintvis " + c.findViewById(R.id.tv_hint).getVisibility());
    }

    @Test
    public void mention() {
        Model.Collab li = new Model.Collab();
        li.obj_id = "0"; li.user_id = "2"; li.permission = "0001111"; li.inviter = "1";
        server.collabs.add(li);
        final OnLinePreviewActivity a = open(main, "readme.txt", OnLinePreviewActivity.class);
        a.findViewById(R.id.rl_discuss).performClick();
        View pop = popup();
        final LinearLayout show = (LinearLayout) pop.findViewById(R.id.ll_show);
        waitFor(() -> show.getChildAt(0) instanceof TextView && socketOpen(a));
        EditText et = (EditText) pop.findViewById(R.id.et_content);
        et.setText("看"); et.append("@");
        System.out.println("show child " + show.getChildAt(0));
        ListView lv = (ListView) show.getChildAt(0);
        System.out.println("collabs " + lv.getCount());
        if (lv.getCount() > 0) lv.performItemClick(null, 0, 0);
        System.out.println("text " + et.getText());
        pop.findViewById(R.id.btn_send).performClick();
        waitFor(() -> !server.discussions.isEmpty());
        System.out.println("at " + server.discussions.get(0).at_users + " content " + server.discussions.get(0).content);
        server.postDiscuss("2", "file", "2", "来自网页");
        waitFor(() -> show.getChildAt(0) instanceof ListView && ((ListView) show.getChildAt(0)).getCount() == 2);
    }
}
