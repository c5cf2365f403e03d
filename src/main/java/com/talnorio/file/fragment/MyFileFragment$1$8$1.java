/*
 * Worker-thread task that clears isRefresh and reloads the listing through getFile, passing "0"
 * (the current_id the click handler just set) with empty or zero values for the other arguments.
 */
package com.talnorio.file.fragment;

class MyFileFragment$1$8$1 implements Runnable {
    final MyFileFragment$1$8 outer;

    MyFileFragment$1$8$1(MyFileFragment$1$8 myFileFragment$1$8) {
	super();
	outer = myFileFragment$1$8;
    }

    @Override
    public void run() {
	outer.outer.fragment.isRefresh = false;
	outer.outer.fragment.getFile("0", "", "", 0, "", 0);
    }
}
