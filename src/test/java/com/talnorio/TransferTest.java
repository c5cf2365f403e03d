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

import android.content.Intent;
import android.widget.ListView;
import com.talnorio.base.NDRequest;
import com.talnorio.base.interrupt.AbstractInterruptable;
import com.talnorio.file.MyFileMainActivity;
import com.talnorio.trans.FileTransfer;
import com.talnorio.trans.bean.UploadFileReq;
import com.talnorio.util.Util;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** Upload, download, offline, the transfer lists and the wifi-only settings, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    private StubServer server;
    private MyFileMainActivity main;

    @Before
    public void logIn() {
        server = server();
        main = Robolectric.buildActivity(MyFileMainActivity.class, login()).setup().get();
    }

    static File file(String dir, String name, int size) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 31);
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(b);
        }
        return f;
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
        // cancelled after the first chunks went out
        AbstractInterruptable cancel = new AbstractInterruptable() {
            int checks;

            @Override
            public boolean isInterrupted() {
                return ++checks > 3;
            }
        };
        assertEquals(1, new FileTransfer(cancel).uploadPostForm(req, new NDRequest<UploadFileReq>(req)));
        assertNull(server.find("1", "0", "big.bin"));
    }
}
