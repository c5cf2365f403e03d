/*
 * Binds a list of transfer Task records to list rows. Each row shows the file name and a type icon
 * chosen from the name's extension. Tasks in state 60 or 70 show a single finish label; every
 * other task shows a progress bar, byte counts, a percentage and a state label. Rows are recycled
 * through a ViewHolder stored as the view's tag.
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

public class UploadTransAdapter extends BaseAdapter {
	/**
	 * This is the caller's own list, held by reference, so the count, items and rows always come
	 * from its current contents.
	 */
	private List<Task> tasks;
	private Context context;
	private LayoutInflater mInflater;

	public UploadTransAdapter(Context context, List<Task> tasks) {
		this.context = context;
		this.tasks = tasks;
		mInflater = LayoutInflater.from(context);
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

		// The id is just the position, so an id does not follow a task when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A newly inflated row looks up its widgets once and caches them in the tag. A recycled
		// row takes that cached holder, so the holder made just above is dropped.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.uploadtranslistitem, null);
			holder.pb_file = (ProgressBar) convertView
					.findViewById(R.id.pb_file);
			holder.name = (TextView) convertView.findViewById(R.id.fileName);
			holder.size = (TextView) convertView.findViewById(R.id.fileSize);
			holder.type = (ImageView) convertView.findViewById(R.id.fileType);
			holder.state = (TextView) convertView.findViewById(R.id.fileState);
			holder.tv_precentage = (TextView) convertView
					.findViewById(R.id.tv_precentage);
			holder.finish_time = (TextView) convertView
					.findViewById(R.id.tv_finish_time);
			holder.finish_state = (TextView) convertView
					.findViewById(R.id.tv_finish_state);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Task task = tasks.get(position);
		// 设置进度条
		long total_size = Long.parseLong(task.getFile_size());
		long pb_scale = total_size / Integer.MAX_VALUE + 1;
		holder.pb_file.setMax((int) (total_size / pb_scale));
		holder.pb_file.setProgress((int) (Long.parseLong(task.getCurrent_size()) / pb_scale));

		// 设置TextView的内容
		holder.name.setText(task.getFile_name());

		// Codes 10, 31, 40 and 60 get upload labels, and 20, 30, 50 and 70 get the matching
		// download labels. Any other code leaves the label untouched, so a recycled row keeps the
		// previous task's text.
		int task_state = task.getTask_state();
		if (task_state == 20) {
			holder.state.setText("下载中");
		} else if (task_state == 30) {
			holder.state.setText("等待中");
		} else if (task_state == 50) {
			holder.state.setText("下载失败");
		} else if (task_state == 70) {
			holder.state.setText("下载成功");
		} else if (task_state == 10) {
			holder.state.setText("上传中");
		} else if (task_state == 31) {
			holder.state.setText("等待中");
		} else if (task_state == 40) {
			holder.state.setText("上传失败");
		} else if (task_state == 60) {
			holder.state.setText("上传成功");
		}

		// Both success states reduce the row to the finish label. Every other state makes the
		// progress views visible again, because a recycled row may have hidden them.
		if (task_state == 70
				|| task_state == 60) {
			holder.state.setVisibility(View.GONE);
			holder.pb_file.setVisibility(View.GONE);
			holder.size.setVisibility(View.GONE);
			holder.tv_precentage.setVisibility(View.GONE);
			holder.finish_time.setVisibility(View.GONE);
			holder.finish_state.setVisibility(View.VISIBLE);
			holder.finish_state.setText("上传完成");
		} else {
			holder.finish_state.setVisibility(View.GONE);
			String size = String.format(context.getResources().getString(
					R.string.upload_size), Util.convertStorage(Long
					.parseLong(task.getCurrent_size())), Util
					.convertStorage(Long.parseLong(task.getFile_size())));
			holder.size.setText(size);
			holder.size.setVisibility(View.VISIBLE);
			// Float division is used here, so 512 of 2048 bytes gives "25.00%". A zero file size
			// gives a non-finite value, not an exception.
			String tv_precentage = new StringBuilder(String.format("%.2f",
					Float.parseFloat(task.getCurrent_size())
							/ Float.parseFloat(task.getFile_size()) * 100))
					.append("%").toString();
			holder.tv_precentage.setText(tv_precentage);
			holder.state.setVisibility(View.VISIBLE);
			holder.pb_file.setVisibility(View.VISIBLE);
			holder.tv_precentage.setVisibility(View.VISIBLE);
			holder.finish_time.setVisibility(View.GONE);
		}

		// The key runs from the last dot, dot included, so "report.final.DOCX" gives ".DOCX" and,
		// ignoring case, the word icon. A name with no dot never equals a key and gets the other
		// icon.
		String task_name;
		if (task.getFile_name().contains(".")) {
			task_name = task.getFile_name().substring(
					task.getFile_name().lastIndexOf("."));
		} else {
			task_name = task.getFile_name();
		}
		if (task_name.equalsIgnoreCase(".mp3")) {
			holder.type.setImageResource(R.drawable.audio);
		} else if (task_name.equalsIgnoreCase(".doc")
				|| task_name.equalsIgnoreCase(".docx")) {
			holder.type.setImageResource(R.drawable.word);
		} else if (task_name.equalsIgnoreCase(".xls")
				|| task_name.equalsIgnoreCase(".xlsx")) {
			holder.type.setImageResource(R.drawable.excel);
		} else if (task_name.equalsIgnoreCase(".ppt")
				|| task_name.equalsIgnoreCase(".pptx")) {
			holder.type.setImageResource(R.drawable.ppt);
		} else if (task_name.equalsIgnoreCase(".pdf")) {
			holder.type.setImageResource(R.drawable.pdf);
		} else if (task_name.equalsIgnoreCase(".txt")) {
			holder.type.setImageResource(R.drawable.txt);
		} else if (task_name.equalsIgnoreCase(".apk")) {
			holder.type.setImageResource(R.drawable.apk);
		} else if (task_name.equalsIgnoreCase(".rar")) {
			holder.type.setImageResource(R.drawable.rar);
		} else if (task_name.equalsIgnoreCase(".zip")) {
			holder.type.setImageResource(R.drawable.zip);
		} else if (task_name.equalsIgnoreCase(".wma")) {
			holder.type.setImageResource(R.drawable.wma);
		} else if (task_name.equalsIgnoreCase(".3gp")
				|| task_name.equalsIgnoreCase(".mp4")
				|| task_name.equalsIgnoreCase(".rmvb")
				|| task_name.equalsIgnoreCase(".avi")) {
			holder.type.setImageResource(R.drawable.video);
		} else if (task_name.equalsIgnoreCase(".jpg")
				|| task_name.equalsIgnoreCase(".jpeg")
				|| task_name.equalsIgnoreCase(".png")
				|| task_name.equalsIgnoreCase(".gif")
				|| task_name.equalsIgnoreCase(".bmp")) {
			holder.type.setImageResource(R.drawable.photo);
		} else
			holder.type.setImageResource(R.drawable.other);

		return convertView;
	}

	/**
	 * Holds one row's widgets, looked up when the row is inflated and reused while the row is
	 * recycled.
	 */
	class ViewHolder {
		TextView name;
		ImageView type;
		TextView state;
		ProgressBar pb_file;
		TextView size;
		TextView tv_precentage;
		TextView finish_time;
		TextView finish_state;
	}

}
