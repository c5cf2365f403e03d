package com.talnorio;

import static com.talnorio.TestSupport.*;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import com.talnorio.file.MyFileMainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchMainTest {
    @Test
    public void pull() throws Exception {
        server();
        MyFileMainActivity main = Robolectric.buildActivity(MyFileMainActivity.class, login()).setup().get();
        ListView list = (ListView) main.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 3);
        System.out.println("loading vis " + main.findViewById(R.id.ll_loading).getVisibility() + " fvp " + list.getFirstVisiblePosition() + " h " + list.getHeight());
        java.lang.reflect.Field f = com.talnorio.base.RefreshListView.class.getDeclaredField("state"); f.setAccessible(true);
        java.lang.reflect.Field h = com.talnorio.base.RefreshListView.class.getDeclaredField("headContentHeight"); h.setAccessible(true);
        java.lang.reflect.Field r = com.talnorio.base.RefreshListView.class.getDeclaredField("isRefreshable"); r.setAccessible(true);
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        System.out.println("after down state " + f.get(list) + " hh " + h.get(list) + " r " + r.get(list));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
        System.out.println("after move state " + f.get(list));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 600, 0));
        System.out.println("after up state " + f.get(list));
    }
}
