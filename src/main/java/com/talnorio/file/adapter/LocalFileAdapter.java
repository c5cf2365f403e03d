/*
 * Feeds a ListView with rows for a list of LocalFileBean entries, folders and files alike. getView
 * inflates or reuses a row, then fills it from the bean. A file row gets its name, date, size, a
 * selection toggle and an icon chosen by file suffix, with image and some video suffixes handed to
 * LocalThumbnailLoader. A folder row gets a fixed icon and hides the size and toggle. Tapping a
 * file's toggle flips the bean's checked flag, adds or removes its path in the shared
 * MyApplication.paths collection and sends message 0 to the Handler passed in.
 */
package com.talnorio.file.adapter;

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
import com.talnorio.file.bean.LocalFileBean;
import com.talnorio.util.LocalThumbnailLoader;

import java.util.List;

public class LocalFileAdapter extends BaseAdapter {
	private List<LocalFileBean> files;
	/**
	 * One loader is created per adapter and serves the thumbnails of every row.
	 */
	private LocalThumbnailLoader loader;
	private LayoutInflater mInflater;
	/**
	 * Receives an empty message with what 0 after each toggle tap, whether the file was checked or
	 * unchecked.
	 */
	Handler handler;
	public LocalFileAdapter(Context context, List<LocalFileBean> files,Handler handler) {
		this.files = files;
		mInflater = LayoutInflater.from(context);
		loader = new LocalThumbnailLoader(context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// Reads the current list each time, so after setData the count follows the new list.
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This new holder is only kept when a row is inflated; for a recycled row it is replaced
		// by the holder stored in the view's tag.
		LocalFileViewHolder holder = new LocalFileViewHolder(this);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.local_file_list_item, null);
			holder.file_type = (ImageView) convertView.findViewById(R.id.file_type);
			holder.file_name = (TextView) convertView.findViewById(R.id.tv_title);
			holder.file_update_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.file_size = (TextView)convertView.findViewById(R.id.tv_size);
			holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
			convertView.setTag(holder);
		} else {
			holder = (LocalFileViewHolder) convertView.getTag();
		}
		// 用户每次滚动时，都要重新设置内容，避免发生错位
		final LocalFileBean bean = files.get(position);
		// Visibility is set in both branches because rows are recycled: a folder row reusing a
		// file row must hide the size and toggle, and a file row must show them again.
		if(bean.isFile()){
			String suffix = null;
			// The suffix starts at the last dot, so "photo.v2.JPG" gives ".JPG", which still
			// matches .jpg below because every test ignores case; a name without a dot is compared
			// whole and normally ends in icon_undefine.
			if(bean.getFile_name().contains(".")){
				suffix = bean.getFile_name().substring(bean.getFile_name().lastIndexOf("."));
			}else{
				suffix = bean.getFile_name();
			}
			holder.file_name.setText(bean.getFile_name());
			holder.file_update_date.setText(bean.getUpdate_date());
			holder.file_size.setVisibility(View.VISIBLE);
			holder.file_size.setText(bean.getFile_size());
			holder.iv_select.setVisibility(View.VISIBLE);
			holder.iv_select.setSelected(bean.isChecked());
			// A new listener is set on each bind and replaces the one left from the row's previous
			// bean, so a tap always acts on the bean shown now.
			holder.iv_select.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boolean isChecked = bean.isChecked();
					if(!isChecked){
						// The path goes in when moving from unchecked to checked and comes out on
						// the way back, so paths and checked flags stay in step while toggles pass
						// through this listener.
						MyApplication.paths.add(bean.getFile_path());
						handler.sendEmptyMessage(0);
					}else{
						MyApplication.paths.remove(bean.getFile_path());
						handler.sendEmptyMessage(0);
					}
					// The toggle's selected look is applied from this flag the next time the row
					// is bound in getView.
					bean.setChecked(!isChecked);
				}
			});
			if(suffix.equalsIgnoreCase(".jpg") || suffix.equalsIgnoreCase(".png") ||
					suffix.equalsIgnoreCase(".gif") || suffix.equalsIgnoreCase(".bmp") ||
					suffix.equalsIgnoreCase(".jpeg")){
				// Image suffixes pass 1 as the third argument and .3gp or .mp4 pass 2; every other
				// type gets a fixed drawable.
				loader.DisplayImage(bean.getFile_path(), holder.file_type,1);
			}else if(suffix.equalsIgnoreCase(".3gp") || suffix.equalsIgnoreCase(".mp4")){
				loader.DisplayImage(bean.getFile_path(), holder.file_type,2);
			}else if(suffix.equalsIgnoreCase(".doc") || suffix.equalsIgnoreCase(".docx")){
				holder.file_type.setImageResource(R.drawable.icon_doc);
			}else if(suffix.equalsIgnoreCase(".xls") || suffix.equalsIgnoreCase(".xlsx")){
				holder.file_type.setImageResource(R.drawable.icon_excel);
			}else if(suffix.equalsIgnoreCase(".ppt") || suffix.equalsIgnoreCase(".pptx")){
				holder.file_type.setImageResource(R.drawable.icon_ppt);
			}else if(suffix.equalsIgnoreCase(".pdf")){
				holder.file_type.setImageResource(R.drawable.icon_pdf);
			}else if (suffix.equalsIgnoreCase(".mp3")) {  //  mp3    
				holder.file_type.setImageResource(R.drawable.icon_mp3);
	        } else if (suffix.equalsIgnoreCase(".apk")) {  //  手机软件  
	        	holder.file_type.setImageResource(R.drawable.icon_apk);
	        } else if (suffix.equalsIgnoreCase(".rar")) {  //  rar    
	        	holder.file_type.setImageResource(R.drawable.icon_rar);
	        } else if (suffix.equalsIgnoreCase( ".zip")) {   //  zip  
	           
	        	holder.file_type.setImageResource(R.drawable.icon_zip);
	        } else if (suffix.equalsIgnoreCase(".wma")) {  //  wma    
	        	holder.file_type.setImageResource(R.drawable.icon_wma);
	        } else if (suffix.equalsIgnoreCase(".txt")) {  //  txt    
	        	holder.file_type.setImageResource(R.drawable.icon_txt);
	        } else if (suffix.equalsIgnoreCase(".rmvb")||suffix.equalsIgnoreCase(".avi")) {   
                  
	        	holder.file_type.setImageResource(R.drawable.icon_video);
	        }else{
	        	holder.file_type.setImageResource(R.drawable.icon_undefine);
	        }
		}else{
			holder.file_type.setImageResource(R.drawable.icon_back_last);
			holder.file_name.setText(bean.getFile_name());
			holder.file_update_date.setText(bean.getUpdate_date());
			holder.file_size.setVisibility(View.GONE);
			holder.iv_select.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	public void setData(List<LocalFileBean> files){
		// Only swaps the list reference; nothing here calls notifyDataSetChanged, so the list
		// redraws only once the caller does.
		this.files = files;
	}

}
