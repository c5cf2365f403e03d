/*
 * Binds a list of RecycleFile entries to rows inflated from recycle_file_row, showing each entry's
 * date, name, size and type icon. getView inflates a row only when no recycled view is offered,
 * stores its looked-up child views in a ViewHolder tag, and later rebinds recycled rows through
 * that tag. Folders get a plain or shared folder icon and no size. Files get an icon chosen by
 * their extension, and image extensions load a server thumbnail through ImageLoader. setList swaps
 * the backing list, and getPositions exposes a set of integers kept beside it.
 */
package com.talnorio.leftnavigation.recycle;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.base.MyApplication;
import com.talnorio.util.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecycleAdapter extends BaseAdapter {
	
	private List<RecycleFile> files;
	private Context context;
	private Handler handler;
	/**
	 * Starts empty. getPositions hands out this same instance, so callers change it in place.
	 */
	private Set<Integer> positions;
	private LayoutInflater myInflater;
	private ImageLoader imageLoader;
	
	public RecycleAdapter(Context context, List<RecycleFile> files, Handler handler) {
		this.context = context;
		this.files = files;
		this.handler = handler;
		this.positions = new HashSet<Integer>();
		this.myInflater = LayoutInflater.from(context);
		this.imageLoader = new ImageLoader(context);
		
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so an entry's id changes whenever the list is reordered or
		// replaced.
		return position;
	}
	
	public Set<Integer> getPositions() {
		return positions;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = new ViewHolder(this);
		// Child views are looked up only for a newly inflated row. A recycled row already carries
		// its filled holder in its tag.
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.recycle_file_row, null);
			holder.type = (ImageView) convertView.findViewById(R.id.recycle_file_row_type);
			holder.name = (TextView) convertView.findViewById(R.id.recycle_file_row_name);
			holder.size = (TextView) convertView.findViewById(R.id.recycle_file_row_size);
			holder.date = (TextView) convertView.findViewById(R.id.recycle_file_row_date);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		RecycleFile file = files.get(position);
		
		holder.date.setText(file.getFormat_date());
		// Only exactly 1 counts as a folder; any other value is drawn as a file.
		if (file.getIsFolder() == 1) {
			holder.name.setText(file.getFolder_name());
			// Size is hidden for folders and set visible again in the file branch, because a
			// recycled row may still carry the other state.
			holder.size.setVisibility(View.GONE);
			// 0 selects the plain folder icon; any other value selects the shared one.
			if (file.getIsShared() == 0) {
				holder.type.setImageResource(R.drawable.folder);
			}
			else{
				holder.type.setImageResource(R.drawable.shared_folder);
			}
		}
		else{
			holder.name.setText(file.getFile_name());
			holder.size.setText(file.getFormat_size()+" ");
			holder.size.setVisibility(View.VISIBLE);
			String fileFormat = "";
			// The extension keeps its dot and starts at the last dot, e.g. "report.v2.PDF" gives
			// ".PDF", which matches ".pdf" case-insensitively. A name without a dot, such as
			// "README", is compared whole and falls through to the unknown icon.
			if(file.getFile_name().contains(".")){
				fileFormat = file.getFile_name().substring(file.getFile_name().lastIndexOf("."));
			}
			else{
				fileFormat = file.getFile_name();
			}
			// images get a server-side thumbnail, other types a fixed icon
			if (fileFormat.equalsIgnoreCase(".bmp") || fileFormat.equalsIgnoreCase(".jpg")
					|| fileFormat.equalsIgnoreCase(".jpeg") || fileFormat.equalsIgnoreCase(".gif")
					|| fileFormat.equalsIgnoreCase(".png")) {
				// The thumbnail request carries the current access token, the file id and size 64,
				// and ImageLoader puts the result into the type view.
				imageLoader.DisplayImage("https://www.filecloud.example/api/file/preview/name.ext?token="+MyApplication.access_token+"&file_id="+file.getFile_id()+"&size=64", holder.type);
			}
			else if (fileFormat.equalsIgnoreCase(".mp3")) {
				holder.type.setImageResource(R.drawable.format_mp3);
			}
			else if (fileFormat.equalsIgnoreCase(".doc") || fileFormat.equalsIgnoreCase(".docx")) {
				holder.type.setImageResource(R.drawable.format_doc);
			}
			else if (fileFormat.equalsIgnoreCase(".xls") || fileFormat.equalsIgnoreCase(".xlsx")) {
				holder.type.setImageResource(R.drawable.format_xls);
			}
			else if (fileFormat.equalsIgnoreCase(".ppt") || fileFormat.equalsIgnoreCase(".pptx")) {
				holder.type.setImageResource(R.drawable.format_ppt);
			}
			else if (fileFormat.equalsIgnoreCase(".pdf")) {
				holder.type.setImageResource(R.drawable.format_pdf);
			}
			else if (fileFormat.equalsIgnoreCase(".txt")) {
				holder.type.setImageResource(R.drawable.format_txt);
			}
			else if (fileFormat.equalsIgnoreCase(".apk")) {
				holder.type.setImageResource(R.drawable.format_apk);
			}
			else if (fileFormat.equalsIgnoreCase(".rar")) {
				holder.type.setImageResource(R.drawable.format_rar);
			}
			else if (fileFormat.equalsIgnoreCase(".zip")) {
				holder.type.setImageResource(R.drawable.format_zip);
			}
			else if (fileFormat.equalsIgnoreCase(".wma")) {
				holder.type.setImageResource(R.drawable.format_wma);
			}
			else if (fileFormat.equalsIgnoreCase(".3gp") || fileFormat.equalsIgnoreCase(".mp4")
					|| fileFormat.equalsIgnoreCase(".rmvb")|| fileFormat.equalsIgnoreCase(".avi")) {
				holder.type.setImageResource(R.drawable.format_3gp);
			}
			else{
				holder.type.setImageResource(R.drawable.format_unknown);
			}
		}
		
		return convertView;
	}

	/**
	 * Only the reference is replaced; the caller must call notifyDataSetChanged for visible rows
	 * to redraw.
	 */
	public void setList(List<RecycleFile> files) {
		this.files = files;
		
	}



}
