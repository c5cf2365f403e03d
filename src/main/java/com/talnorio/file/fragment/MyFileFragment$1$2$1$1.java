/*
 * Worker-thread task that passes the clicked row index of the link-permission list as the type
 * argument, with the link id, to changeLinkPermission.
 */
package com.talnorio.file.fragment;

class MyFileFragment$1$2$1$1 implements Runnable {
    final MyFileFragment$1$2$1 outer;
    private final int type;
    private final String link_id;

    MyFileFragment$1$2$1$1(MyFileFragment$1$2$1 myFileFragment$1$2$1,
	    int type, String link_id) {
	super();
	outer = myFileFragment$1$2$1;
	this.type = type;
	this.link_id = link_id;
    }

    @Override
    public void run() {
	outer.outer.outer.fragment.changeLinkPermission(type, link_id);
    }
}
