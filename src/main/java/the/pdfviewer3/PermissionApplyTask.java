package the.pdfviewer3;

/**
 * Runnable that forwards the chosen list position and link to updateLinkPermission on the viewer
 * activity, reached through the item listener, the click listener and the handler.
 */
class PermissionApplyTask implements Runnable {
    final PermissionItemClickListener listener;
    private final int position;
    private final String link;

    PermissionApplyTask(PermissionItemClickListener listener, int position, String link) {
        this.listener = listener;
        this.position = position;
        this.link = link;
    }

    @Override
    public void run() {
        //设置权限，执行操作
        listener.activity.activity.activity.updateLinkPermission(position, link);
    }
}
