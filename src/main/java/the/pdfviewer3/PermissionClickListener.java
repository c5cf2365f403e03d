/*
 * Opens a dialog listing two link permission choices for the given link and marks the one whose
 * title matches the activity's statusView text. Picking an entry goes to
 * PermissionItemClickListener, which hands it to PermissionApplyTask through ThreadUtil. The
 * dialog is kept in activity.shareDialog, and its back button uses the activity's
 * toolbarClickListener.
 */
package the.pdfviewer3;

import com.talnorio.R;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.talnorio.file.adapter.SelectPermissionAdapter;
import com.talnorio.file.bean.PermissionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理列表点击事件
 */
class PermissionClickListener implements View.OnClickListener {
    final ViewerMessageHandler activity;
    private final String link;

    PermissionClickListener(ViewerMessageHandler activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    /**
     * Shows the two link permission options for the given link, unless permission is one of the three
     * refused codes.
     */
    @Override
    public void onClick(View v) {
        if ("0000100".equals(activity.activity.permission) || "0000101".equals(activity.activity.permission) || "0000001".equals(activity.activity.permission)) {
            Toast.makeText(activity.activity, "无权限修改!", Toast.LENGTH_SHORT).show();
        } else {
            activity.activity.shareDialog = new Dialog(activity.activity, R.style.dialog_style);
            activity.activity.shareDialog.show();
            LayoutInflater li = LayoutInflater.from(activity.activity);
            View listView = li.inflate(R.layout.permission_list, null);
            Button btnBackView = (Button) listView.findViewById(R.id.btn_back);
            btnBackView.setOnClickListener(activity.activity.toolbarClickListener);
            //权限设置列表项
            ListView list = (ListView) listView.findViewById(R.id.permission_list);
            // List order fixes the position passed on later: 0 is the preview-only choice, 1 is
            // preview and download.
            List<PermissionBean> beans = new ArrayList<>();
            PermissionBean bean1 = new PermissionBean();
            bean1.setTitle("预览文件");
            bean1.setContent("仅可预览文件");
            // If the status text matches neither title, neither entry starts selected.
            bean1.setSelect(activity.activity.statusView.getText().equals("预览文件"));
            beans.add(bean1);
            PermissionBean bean3 = new PermissionBean();
            bean3.setTitle("预览和下载文件");
            bean3.setContent("可预览和下载文件");
            bean3.setSelect(activity.activity.statusView.getText().equals("预览和下载文件"));
            beans.add(bean3);
            SelectPermissionAdapter adapter = new SelectPermissionAdapter(activity.activity, beans);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new PermissionItemClickListener(this, link));
            activity.activity.shareDialog.setContentView(listView);
            // Touching outside the dialog cancels it.
            activity.activity.shareDialog.setCanceledOnTouchOutside(true);
        }
    }
}
