/*
 * Robolectric tests of three com.talnorio.base behaviours. NDResponse delivers observer updates on
 * the main looper even when notified from another thread. MyApplication.registry interrupts only
 * ids it has registered. EditDialog's OK button hands the field's text to its listener. Each test
 * builds its own objects and drives them directly.
 */
package com.talnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import com.talnorio.base.EditDialog;
import com.talnorio.base.MyApplication;
import com.talnorio.base.NDResponse;
import com.talnorio.base.StatusCode;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Rules of com.talnorio.base that the transfer and dialog jobs rest on. */
@RunWith(TestSupport.Runner.class)
public class BaseRulesTest {

    @Test
    public void responseNotifiedFromWorkerReachesObserversOnMainThread() throws Exception {
        final NDResponse<StatusCode> response = new NDResponse<StatusCode>(StatusCode.class);
        // The status code is set before notifying, so the observer gets a filled response, which
        // the last assertion checks by identity.
        response.getResponse().setStatusCode("200");
        final AtomicReference<Thread> seenOn = new AtomicReference<Thread>();
        final AtomicReference<Object> seen = new AtomicReference<Object>();
        response.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                seenOn.set(Thread.currentThread());
                seen.set(((NDResponse) observable).getResponse());
            }
        });
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                response.notifyLoaded();
            }
        });
        worker.start();
        worker.join();
        // The worker has already finished notifyLoaded, yet no observer has run: the update was
        // queued on the main looper, not called on the worker.
        assertNull(seenOn.get());
        // Draining the paused main looper runs the queued update, which must then report the main
        // looper's own thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), seenOn.get());
        assertSame(response.getResponse(), seen.get());
    }

    @Test
    public void registryInterruptsRegisteredTaskOnly() {
        // Registers two ids. Interrupting one must flag only that one, and once it is
        // unregistered, interrupt returns false for it.
        MyApplication.registry.register(Arrays.asList("task-1", "task-2"));
        assertTrue(MyApplication.registry.interrupt("task-1"));
        assertTrue(MyApplication.registry.getInterruptable("task-1").isInterrupted());
        assertFalse(MyApplication.registry.interrupted("task-2"));
        assertTrue(MyApplication.registry.unregister("task-1"));
        assertFalse(MyApplication.registry.interrupt("task-1"));
    }

    @Test
    public void editDialogOkHandsTypedTextToListener() {
        EditDialog dialog = new EditDialog(RuntimeEnvironment.getApplication(), android.R.style.Theme_Dialog);
        dialog.show();
        dialog.setContent("旧名称");
        final AtomicReference<String> typed = new AtomicReference<String>();
        dialog.setOkListener("确定", new EditDialog.onClickListener() {
            @Override
            public void onClick(DialogInterface d, String text) {
                typed.set(text);
                d.dismiss();
            }
        });
        ((EditText) dialog.findViewById(R.id.content)).setText("新文件夹");
        // The typed text replaces the preset 旧名称, so the listener must receive 新文件夹. The
        // listener's own dismiss call is what closes the dialog.
        dialog.findViewById(R.id.commit).performClick();
        assertEquals("新文件夹", typed.get());
        assertFalse(dialog.isShowing());
    }
}
