/*
 * Adapter for the transfer task list: each row shows a file's name, its type icon, progress and
 * state. It parses the task's size strings as longs to fill the progress bar, the size text and a
 * two-decimal percentage. It uses state and type codes to pick the labels. Finished tasks, in
 * states 60 and 70, swap the progress views for a completion line. Row views are reused, so every
 * branch sets the visibility of the views it touches. That stops a reused row from keeping an
 * earlier task's layout.
 */
package com.talnorio.leftnavigation.trans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.trans.bean.Task;
import com.talnorio.util.Util;

import java.util.List;

public class DownloadTransAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<Task> tasks;
	
	/**
	 * The task list is kept by reference; the caller changes it and then calls
	 * notifyDataSetChanged.
	 */
	public DownloadTransAdapter(Context context, List<Task> tasks) {
		this.context=context;
		this.tasks = tasks;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// Child views are looked up only when a row is first inflated; a reused row gets them from
		// its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_trans_task, null);
			holder.pb_file = (ProgressBar) convertView.findViewById(R.id.pb_file);
			holder.name = (TextView) convertView.findViewById(R.id.tv_filename);
			holder.size = (TextView) convertView.findViewById(R.id.tv_filesize);
			holder.type = (ImageView) convertView.findViewById(R.id.iv_filetype);
			holder.state = (TextView) convertView.findViewById(R.id.tv_filestate);
			holder.tv_precentage = (TextView) convertView.findViewById(R.id.tv_percentage);
			holder.finish_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.finish_state = (TextView) convertView.findViewById(R.id.tv_finish_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Task task = tasks.get(position);
		// Sizes arrive as decimal strings and are parsed as long. Totals above Integer.MAX_VALUE
		// (2147483647 bytes) are scaled down so the progress bar values fit in an int.
		long total_size = Long.parseLong(task.getFile_size());
		// Example: a total of 5,000,000,000 bytes gives 5,000,000,000 / 2,147,483,647 = 2, plus 1
		// = 3, so the max is 1,666,666,666. Any total below Integer.MAX_VALUE gives a scale of 1.
		long pb_scale = total_size / Integer.MAX_VALUE + 1;
		holder.pb_file.setMax((int) (total_size / pb_scale));
		// Current size is divided by the same scale as the max, so the bar fills in the same
		// proportion.
		holder.pb_file.setProgress((int) (Long.parseLong(task.getCurrent_size()) / pb_scale));
		holder.name.setText(task.getFile_name());
		int task_state = task.getTask_state();
		int task_type = task.getTask_type();
		// States 20, 30 and 50 pick a label by type, and 51 uses one label for both types. Any
		// other state gets no state text.
		holder.state.setText("");
		if (task_state == 20) {
			if(task_type == 2) {
				holder.state.setText("下载中");
			} else if (task_type == 3) {
				holder.state.setText("离线中");
			}
		} else if(task_state == 30) {
			if(task_type == 2) {
				holder.state.setText("下载等待中");
			} else if (task_type == 3) {
				holder.state.setText("离线等待中");
			}
		} else if (task_state == 50) {
			if(task_type == 2) {
				holder.state.setText("下载失败");
			} else if (task_type == 3) {
				holder.state.setText("离线失败");
			}
		} else if (task_state == 51) {
			// Shown for state 51 whatever the task type.
			holder.state.setText("空间不足");
		}
		// states 60 and 70 are finished tasks
		if(task_state == 70 || task_state == 60) {
			holder.state.setVisibility(View.GONE);
			holder.pb_file.setVisibility(View.GONE);
			holder.size.setVisibility(View.GONE);
			holder.finish_state.setVisibility(View.VISIBLE);
			// Type 2 shows where the file was saved; type 3 shows a plain success text. Any other
			// type leaves earlier text.
			if(task_type == 2) {
				holder.finish_state.setText("保存至 SD 卡的" +task.getFile_dir());
			} else if(task_type == 3) {
				holder.finish_state.setText("离线成功");
			}
			holder.tv_precentage.setVisibility(View.GONE);
			holder.finish_time.setVisibility(View.GONE);
		} else {
			holder.finish_state.setVisibility(View.GONE);
			// Fills the trans_size format with current size then total size, each passed through
			// Util.convertStorage.
			String temp_size = String.format(context.getResources().getString(R.string.trans_size), 
					Util.convertStorage(Long.parseLong(task.getCurrent_size())),Util.convertStorage(Long.parseLong(task.getFile_size())));
			holder.size.setText(temp_size);
			holder.size.setVisibility(View.VISIBLE);
			// Float math gives a fraction. Example: 512 of 2048 bytes gives 0.25 × 100 = 25, shown
			// as "25.00%".
			float precentage = Float.parseFloat(task.getCurrent_size()) / Float.parseFloat(task.getFile_size()) * 100;
			String temp_precentage = String.format("%.2f",precentage);
			holder.tv_precentage.setText(temp_precentage + "%");
			holder.state.setVisibility(View.VISIBLE);
			holder.pb_file.setVisibility(View.VISIBLE);
			holder.tv_precentage.setVisibility(View.VISIBLE);
			// The finish time is hidden in both branches.
			holder.finish_time.setVisibility(View.GONE);
		}
		String postfix;
		// The postfix keeps its dot: "a.tar.gz" gives ".gz". A name without a dot is used whole,
		// so it can't match any ".ext" below and falls through to the unknown icon.
		if(task.getFile_name().contains(".")) {
			postfix = task.getFile_name().substring(task.getFile_name().lastIndexOf("."));
		} else {
			postfix = task.getFile_name();
		}
		// All matches ignore case, so ".MP3" and ".mp3" get the same icon.
		if (postfix.equalsIgnoreCase(".mp3")) {
			holder.type.setImageResource(R.drawable.ic_list_mp3);
		} else if (postfix.equalsIgnoreCase(".doc") || postfix.equalsIgnoreCase(".docx")) {
			holder.type.setImageResource(R.drawable.ic_list_doc);
		} else if (postfix.equalsIgnoreCase(".xls") || postfix.equalsIgnoreCase(".xlsx")) {
			holder.type.setImageResource(R.drawable.ic_list_xls);
		} else if (postfix.equalsIgnoreCase(".ppt") || postfix.equalsIgnoreCase(".pptx")) {
			holder.type.setImageResource(R.drawable.ic_list_ppt);
		} else if (postfix.equalsIgnoreCase(".pdf")) {
			holder.type.setImageResource(R.drawable.ic_list_pdf);
		} else if (postfix.equalsIgnoreCase(".txt")) {
			holder.type.setImageResource(R.drawable.ic_list_txt);
		} else if (postfix.equalsIgnoreCase(".apk")) {
			holder.type.setImageResource(R.drawable.ic_list_mp);
		} else if (postfix.equalsIgnoreCase(".rar")) {
			holder.type.setImageResource(R.drawable.ic_list_rar);
		} else if (postfix.equalsIgnoreCase(".zip")) {
			holder.type.setImageResource(R.drawable.ic_list_zip);
		} else if (postfix.equalsIgnoreCase(".wma")) {
			holder.type.setImageResource(R.drawable.ic_list_rm);
		} else if (postfix.equalsIgnoreCase(".3gp") || postfix.equalsIgnoreCase(".mp4") || 
				postfix.equalsIgnoreCase(".rmvb") || postfix.equalsIgnoreCase(".avi")) {
			holder.type.setImageResource(R.drawable.ic_list_rmvb);
		} else if (postfix.equalsIgnoreCase(".jpg") || postfix.equalsIgnoreCase(".jpeg") || postfix.equalsIgnoreCase(".png")
				|| postfix.equalsIgnoreCase(".gif") || postfix.equalsIgnoreCase(".bmp")) {
			holder.type.setImageResource(R.drawable.ic_list_jpg);
		} else {
			holder.type.setImageResource(R.drawable.ic_list_unknow);
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so a reused row skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView type;
		TextView name;
		TextView size;
		TextView state;
		TextView tv_precentage;
		TextView finish_time;
		TextView finish_state;
		ProgressBar pb_file;
	}

}
