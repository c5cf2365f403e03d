/*
 * Runnable that carries a chosen permission position and a link id, and passes them to the
 * activity's changeLinkPermission by following the item listener, then the dialog listener, then
 * the handler.
 */
package com.talnorio.file;

class ChangeLinkPermissionTask implements Runnable
{
	final PermissionItemClickListener itemListener;
	private final int type;
	private final String id;

	ChangeLinkPermissionTask(PermissionItemClickListener itemlistener, int type, String id)
	{
		this.itemListener = itemlistener;
		this.type = type;
		this.id = id;
	}

	@Override
	public void run()
	{
		this.itemListener.dialogListener.handler.activity.changeLinkPermission(this.type, this.id);
	}
}
