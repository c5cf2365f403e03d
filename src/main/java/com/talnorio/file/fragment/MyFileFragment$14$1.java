/*
 * Runnable queued by MyFileFragment$14 that calls the fragment's getShareCollabs.
 */
package com.talnorio.file.fragment;

class MyFileFragment$14$1 implements Runnable {

    final MyFileFragment$14 listener;

    MyFileFragment$14$1(MyFileFragment$14 listener) {
        this.listener = listener;
    }

    public void run() {
        listener.fragment.getShareCollabs();
    }

}
