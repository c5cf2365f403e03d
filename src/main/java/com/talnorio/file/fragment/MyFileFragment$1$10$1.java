/*
 * Background task that applies a chosen permission string to one collaborator of the current
 * folder. It passes current_id as both folder arguments and reads the user id, record id and group
 * flag from the collaborator at the captured position.
 */
package com.talnorio.file.fragment;

class MyFileFragment$1$10$1 implements Runnable {
    final MyFileFragment$1$10 outer;
    private final int position;
    private final String permission;

    MyFileFragment$1$10$1(MyFileFragment$1$10 myFileFragment$1$10,
	    int position, String permission) {
	super();
	outer = myFileFragment$1$10;
	this.position = position;
	this.permission = permission;
    }

    @Override
    public void run() {
	// position must still index collabs when this runs on the worker thread, since the list is
	// read only now.
	outer.outer.fragment.ChangePermission(
		outer.outer.fragment.current_id,
		outer.outer.fragment.current_id, "folder",
		outer.outer.fragment.collabs.get(position).getUser_id(),
		outer.outer.fragment.collabs.get(position).getId(),
		permission, position,
		outer.outer.fragment.collabs.get(position).isIsgroup());
    }
}
