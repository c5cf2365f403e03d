/*
 * A timer task that on each tick sends message 34 to the fragment's handler. It then sends a
 * second 34 when MyApplication.taskIDs is not empty, or 40 when it is.
 */
package com.talnorio.file.fragment;

import com.talnorio.base.MyApplication;
import com.talnorio.util.Util;

import java.util.TimerTask;

/**
 * 离线--离线(计时器)
 */
class MyFileFragment$26$1 extends TimerTask {
    /**
     * 父类
     */
    private final MyFileFragment$26 parent;

    MyFileFragment$26$1(MyFileFragment$26 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Util.sendMsg(parent.fragment.handler, 34, "");
        // taskIDs is read on the timer's thread, so what it holds at each tick decides which
        // second message is sent.
        if (MyApplication.taskIDs.size() != 0) {// 表示不是正常结束
            Util.sendMsg(parent.fragment.handler, 34, "");
        } else {// 表示结束
            Util.sendMsg(parent.fragment.handler, 40, "");
        }
    }

}
