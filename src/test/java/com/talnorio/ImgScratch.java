package com.talnorio;

import static com.talnorio.PreviewTest.*;
import static com.talnorio.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import com.talnorio.base.MyApplication;
import com.talnorio.file.MyFileMainActivity;
import com.talnorio.file.PreviewActivity;
import com.talnorio.file.SendLinkByMail;
import com.talnorio.util.Util;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.Model;
import stubserver.StubServer;

@RunWith(TestSupport.Runner.class)
public class ImgScratch {
    StubServer server;
    MyFileMainActivity main;

    @Before
    public void logIn() {
        server = server();
        Model.Node n = new Model.Node();
        n.id = "900"; n.cloud_id = "1"; n.parent_id = "0"; n.name = "second.png"; n.data = server.find("1", "0", "photo.png").data.clone();
        n.owner_uid = n.create_uid = n.update_uid = "1";
        server.nodes.put(n.id, n);
        main = Robolectric.buildActivity(MyFileMainActivity.class, login()).setup().get();
    }

    @Test
    public void swipeAndZoom() {
        final PreviewActivity a = open(main, "photo.png", PreviewActivity.class);
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        System.out.println("pages " + pager.getAdapter().getCount() + " cur " + pager.getCurrentItem() + " w " + pager.getWidth());
        waitFor(() -> a.findViewById(R.id.img_photoview_ip) != null
                && ((ImageView) a.findViewById(R.id.img_photoview_ip)).getDrawable() != null);
        ImageView pv = (ImageView) a.findViewById(R.id.img_photoview_ip);
        float[] v = new float[9];
        pv.getImageMatrix().getValues(v);
        System.out.println("scale before " + v[0] + " view " + pv.getWidth() + "x" + pv.getHeight());
        // swipe
        float w = pager.getWidth(), y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, w * (0.9f - 0.1f * i), y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        idle(1000);
        System.out.println("after swipe cur " + pager.getCurrentItem() + " title " + text(a.getWindow().getDecorView(), R.id.tv_file_name));
        // pinch
        t = SystemClock.uptimeMillis();
        float cx = pv.getWidth() / 2f, cy = pv.getHeight() / 2f;
        MotionEvent.PointerProperties[] pp = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        pp[0].id = 0; pp[1].id = 1;
        MotionEvent.PointerCoords[] pc = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        pc[0].x = cx - 20; pc[0].y = cy; pc[1].x = cx + 20; pc[1].y = cy;
        pv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        pv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        for (int i = 1; i <= 10; i++) {
            pc[0].x = cx - 20 - 10 * i; pc[1].x = cx + 20 + 10 * i;
            pv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        pv.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_POINTER_UP | (1 << 8), 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        pv.dispatchTouchEvent(MotionEvent.obtain(t, t + 310, MotionEvent.ACTION_UP, 1, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        pv.getImageMatrix().getValues(v);
        System.out.println("scale after " + v[0]);
    }

    @Test
    public void downloadAndOpen() {
        final PreviewActivity a = open(main, "photo.png", PreviewActivity.class);
        a.getSharedPreferences("info", 0).edit().putBoolean("isDownloadOnlyWifi", true).commit();
        a.findViewById(R.id.rl_download).performClick();
        System.out.println("wifi-only toast " + ShadowToast.getTextOfLatestToast());
        a.getSharedPreferences("info", 0).edit().putBoolean("isDownloadOnlyWifi", false).commit();
        a.findViewById(R.id.rl_download).performClick();
        final File f = new File(Util.Camera_PATH, "photo.png");
        waitFor(() -> "photo.png下载成功".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("camera " + f + " " + f.length());
        a.findViewById(R.id.rl_other_open).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        System.out.println("open " + i + " " + i.getData() + " " + new File(i.getData().getPath()).length());
    }

    @Test
    public void offlineCancel() {
        final PreviewActivity a = open(main, "photo.png", PreviewActivity.class);
        a.findViewById(R.id.rl_more).performClick();
        popup().findViewById(R.id.ll_offline).performClick();
        final File offline = new File(Util.OFFLINE_PATH, "photo.png");
        waitFor(() -> offline.length() == server.find("1", "0", "photo.png").data.length);
        idle(200);
        System.out.println("offline toast " + ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rl_more).performClick();
        View more = popup();
        System.out.println("offline vis " + more.findViewById(R.id.ll_offline).getVisibility());
        more.findViewById(R.id.ll_cancel_offline).performClick();
        System.out.println("after cancel exists " + offline.exists() + " toast " + ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rl_more).performClick();
        System.out.println("offline vis again " + popup().findViewById(R.id.ll_offline).getVisibility());
    }

    @Test
    public void mention() {
        Model.Collab li = new Model.Collab();
        li.obj_id = "0"; li.user_id = "2"; li.permission = "0001111"; li.inviter = "1";
        server.collabs.add(li);
        final PreviewActivity a = open(main, "photo.png", PreviewActivity.class);
        a.findViewById(R.id.rl_discuss).performClick();
        View pop = popup();
        final LinearLayout show = (LinearLayout) pop.findViewById(R.id.ll_show);
        waitFor(() -> show.getChildAt(0) instanceof TextView && socketOpen(a));
        EditText et = (EditText) pop.findViewById(R.id.et_content);
        System.out.println("collabs list " + a.getClass());
        et.setText("看"); et.append("@");
        System.out.println("show child " + show.getChildAt(0));
        ListView lv = (ListView) show.getChildAt(0);
        System.out.println("collabs " + lv.getCount());
        if (lv.getCount() > 0) lv.performItemClick(null, 0, 0);
        System.out.println("text " + et.getText());
        pop.findViewById(R.id.btn_send).performClick();
        waitFor(() -> !server.discussions.isEmpty());
        System.out.println("at " + server.discussions.get(0).at_users + " content " + server.discussions.get(0).content);
        server.postDiscuss("2", "file", "3", "来自网页");
        waitFor(() -> show.getChildAt(0) instanceof ListView && ((ListView) show.getChildAt(0)).getCount() == 2);
    }

    @Test
    public void link() {
        final PreviewActivity a = open(main, "photo.png", PreviewActivity.class);
        a.findViewById(R.id.rl_link).performClick();
        View d = dialog();
        waitFor(() -> d.findViewById(R.id.tv_layout_all_link_content) != null);
        System.out.println("link " + text(d, R.id.tv_layout_all_link_content) + " perm " + text(d, R.id.tv_layout_all_link_change_permission) + " links " + server.links.size());
        d.findViewById(R.id.rl_all_link_change_permission).performClick();
        View pd = dialog();
        ListView lv = (ListView) pd.findViewById(R.id.lv_dialog_change_link_permission);
        lv.performItemClick(null, 0, 0);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("perm now " + text(d, R.id.tv_layout_all_link_change_permission) + " server " + server.links.get(0).permission);
        d.findViewById(R.id.btn_copy_link).performClick();
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.btn_send_link).performClick();
        d.findViewById(R.id.btn_send_mail).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        System.out.println("mail " + i);
    }

    @Test
    public void shareSave() {
        Model.Node photo = server.find("1", "0", "photo.png");
        Model.Link l = new Model.Link();
        l.link_id = "90"; l.share_key = "k90"; l.obj_id = photo.id; l.obj_type = "file"; l.permission = "0001110"; l.user_id = "2"; l.cloud_id = "1";
        server.links.add(l);
        photo.parent_id = "1";
        com.talnorio.file.bean.ImageBean b = new com.talnorio.file.bean.ImageBean();
        b.setUrl("http://www.cloudshare.example/api/share/key?act=preview&key=k90&pwd=&file_id=3");
        b.setFile_id("3"); b.setFile_name("photo.png"); b.setFile_size(String.valueOf(photo.data.length));
        java.util.ArrayList<com.talnorio.file.bean.ImageBean> beans = new java.util.ArrayList<>();
        beans.add(b);
        Intent i = new Intent(main, PreviewActivity.class).putExtra("isShareKey", true).putExtra("key", "k90").putExtra("pwd", "")
                .putExtra("obj_id", photo.id).putExtra("current_url", b.getUrl()).putParcelableArrayListExtra("beans", beans);
        final PreviewActivity a = Robolectric.buildActivity(PreviewActivity.class, i).setup().get();
        a.findViewById(R.id.btn_save).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        idle(500);
        System.out.println("save toast " + ShadowToast.getTextOfLatestToast() + " found " + server.find("1", "0", "photo.png"));
    }
}
