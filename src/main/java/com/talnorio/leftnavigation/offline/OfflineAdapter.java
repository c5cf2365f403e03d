/*
 * Feeds a list of offline file and folder entries to an Android list view and tracks which entries
 * the user has checked. Each row is filled from one OfflineBean. Folders get a folder icon and
 * name. Files get a size, a discussion count, an icon chosen by extension, and a state badge read
 * from the local "trans" table for the current user. Tapping a row's edit area toggles the bean's
 * selected flag, adds it to or removes it from the shared selection list, and posts a message to
 * the caller's handler. getSelect, setAllFiles and clear_select_files let the caller read or reset
 * that list.
 */
package com.talnorio.leftnavigation.offline;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.DB.MyOpenHelper;
import com.talnorio.base.MyApplication;
import com.talnorio.util.ImageLoader;
import com.talnorio.util.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OfflineAdapter extends BaseAdapter {

	/**
	 * Rows are built by indexing straight into this list, so a list passed to setBeans is used on
	 * the next redraw.
	 */
	private List<OfflineBean> beans;
	private LayoutInflater myInflater;
	/**
	 * Starts as an empty ArrayList and collects the beans checked through row clicks; getSelect
	 * hands out this same object.
	 */
	List<OfflineBean> selected_beans;
	Handler handler;
	
	/** 加载图片的类 */
    private ImageLoader imageLoader ; 
	
    private Context context;
    
    SQLiteDatabase db;

	public OfflineAdapter(Context context, List<OfflineBean> beans, Handler handler, MyOpenHelper helper) {
		// The database is opened once here and queried again for every file row that getView
		// binds.
		db = helper.getReadableDatabase();
		this.context = context;
		this.beans = beans;
		myInflater = LayoutInflater.from(context);
		selected_beans = new ArrayList<OfflineBean>();
		imageLoader=new ImageLoader(context);
		this.handler = handler;
	}
	
	/**
     * 得到list的长度
     */
	@Override
	public int getCount() {
		return beans.size();
	}
	
	/**
     * 得到某个位置的 item
     */
	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	/**
     * 得到item ID
     */
	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it changes whenever the list order changes.
		return position;
	}
	
	public List<OfflineBean> getSelect() {
		return selected_beans;
	}
	
	public void setAllFiles() {
		// Replaces the selection list with a new list holding every current bean; the beans' own
		// selected flags are not touched, and a list obtained earlier from getSelect keeps its old
		// contents.
		selected_beans = new LinkedList<OfflineBean>(beans);
	}
	
	public void clear_select_files() {
		selected_beans.clear();
	}
	
	/*
	 * Enhance performance and speed of showing view by ViewHolder 
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		
		ViewHolder holder = new ViewHolder();
		
		// A layout is inflated only when there is no recycled row; otherwise the holder stored in
		// the row's tag supplies the child views.
		if (convertView == null){
			// 将缓存文件布局xml文件实例化为一个view对象；
			convertView = myInflater.inflate(R.layout.file_item, null);
			
			// 将实例化的View，分别对齐组件赋组件的引用；
			holder.type = (ImageView) convertView.findViewById(R.id.file_item_iv_type);
			holder.name = (TextView) convertView.findViewById(R.id.file_item_tv_filename);
			holder.size = (TextView) convertView.findViewById(R.id.file_item_tv_size);
			holder.date = (TextView) convertView.findViewById(R.id.file_item_tv_date);
			holder.permission = (TextView) convertView.findViewById(R.id.file_item_tv_role);
			holder.operation = (ImageView) convertView.findViewById(R.id.file_item_iv_operation);
			holder.rl_operation = (RelativeLayout)convertView.findViewById(R.id.rl_edit);
			holder.iv_arrow = (ImageView)convertView.findViewById(R.id.iv_cache_arrow);
			holder.tv_count = (TextView)convertView.findViewById(R.id.file_item_tv_count);
			holder.iv_discuss = (ImageView)convertView.findViewById(R.id.file_item_tv_discuss);
			holder.iv_offline_state = (ImageView)convertView.findViewById(R.id.file_item_iv_off_state);
			
			// 将设置好的组件保存到tag中；
			convertView.setTag(holder);
		} else {
			// 通过tag找到缓存的布局；
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 从集合中取出缓存文件
		final OfflineBean bean =  beans.get(position);

		convertView.setVisibility(View.VISIBLE);
		
		// 根据文件类型设置不同的显示图和显示名称
		if (bean.getIsFolder() == 1) {
		    holder.iv_arrow.setVisibility(View.VISIBLE);
			holder.name.setText(bean.getFolder_name());
			holder.size.setVisibility(View.INVISIBLE);
			holder.iv_discuss.setVisibility(View.GONE);
			holder.tv_count.setVisibility(View.GONE);
			holder.size.setVisibility(View.GONE);
			holder.type.setImageResource(R.drawable.offline_icon_folder);
			holder.iv_offline_state.setVisibility(View.GONE);
		} else {
		    // Looks up this file's transfer record for the logged-in user, matching file_id and
		    // the extend1 column against the user id.
		    Cursor cursor = db.query("trans", null, "file_id= ? and extend1 = ?", new String[]{bean.getFile_id(), MyApplication.user_id}, null, null, null);
            // Only the first matching row is read; with no row the bean keeps whatever task_state
            // it already had.
            if(cursor.moveToNext()){
                bean.setTask_state(cursor.getInt(cursor.getColumnIndex("task_state")));
            }
            cursor.close();
		    holder.date.setText(bean.getFormat_date());
		    holder.iv_arrow.setVisibility(View.GONE);
			holder.name.setText(bean.getFile_name());
			// file_size must be a decimal integer string, since Long.parseLong throws
			// NumberFormatException on anything else.
			holder.size.setText(Util.convertStorage(Long.parseLong(bean.getFile_size())) + " ");
			holder.size.setVisibility(View.VISIBLE);
			holder.permission.setVisibility(View.GONE);
			holder.iv_discuss.setVisibility(View.VISIBLE);
			holder.tv_count.setVisibility(View.VISIBLE);
			// discuss_count is a String, so it is shown as text rather than looked up as a
			// resource id.
			holder.tv_count.setText(bean.getDiscuss_count());
			String type_string;
            // The extension runs from the last dot, so "Report.PDF" gives ".PDF" and matches
            // ".pdf" case-insensitively. "archive.tar.gz" gives ".gz" and gets the generic icon. A
            // name with no dot is compared whole and also falls through to the generic icon.
            if(bean.getFile_name().contains(".")){
			    type_string = bean.getFile_name().substring(bean.getFile_name().lastIndexOf("."));
			}else{
			    type_string = bean.getFile_name();
			}
			if (type_string.equalsIgnoreCase(".bmp")||type_string.equalsIgnoreCase(".jpg")||type_string.equalsIgnoreCase(".jpeg")||type_string.equalsIgnoreCase(".gif")||type_string.equalsIgnoreCase(".png")) {
			    // Image files show a remote 64-pixel thumbnail, requested by file id and the
			    // current access token through ImageLoader, instead of a fixed icon.
			    imageLoader.DisplayImage("https://www.filebox.example/api/file/preview/name.ext?token=" + MyApplication.access_token + "&file_id=" + bean.getFile_id() + "&size=64", holder.type);
			} else if (type_string.equalsIgnoreCase(".mp3")) {
				holder.type.setImageResource(R.drawable.offline_mp3);
			} else if (type_string.equalsIgnoreCase(".doc") || type_string.equalsIgnoreCase(".docx")) {
				holder.type.setImageResource(R.drawable.offline_icon_doc);
			} else if (type_string.equalsIgnoreCase(".xls") || type_string.equalsIgnoreCase(".xlsx")) {
				holder.type.setImageResource(R.drawable.offline_icon_xls);
			} else if (type_string.equalsIgnoreCase(".ppt") || type_string.equalsIgnoreCase(".pptx")) {
				holder.type.setImageResource(R.drawable.offline_ppt);
			} else if (type_string.equalsIgnoreCase(".pdf")) {
				holder.type.setImageResource(R.drawable.offline_pdf);
			}  else if (type_string.equalsIgnoreCase(".txt")) {
				holder.type.setImageResource(R.drawable.offline_txt);
			}
			else if (type_string.equalsIgnoreCase(".apk")) {
                holder.type.setImageResource(R.drawable.offline_apk);
            } else if (type_string.equalsIgnoreCase(".rar")) {
                holder.type.setImageResource(R.drawable.offline_rar);
            } else if (type_string.equalsIgnoreCase(".zip")) {
                holder.type.setImageResource(R.drawable.offline_zip);
            } else if (type_string.equalsIgnoreCase(".wma")) {
                holder.type.setImageResource(R.drawable.offline_wma);
            } else if (type_string.equalsIgnoreCase(".3gp") || type_string.equalsIgnoreCase(".mp4")|| type_string.equalsIgnoreCase(".rmvb")|| type_string.equalsIgnoreCase(".avi")) {
                holder.type.setImageResource(R.drawable.offline_3gp);
            } else {
                holder.type.setImageResource(R.drawable.offline_icon_file);
            }
			holder.iv_offline_state.setVisibility(View.VISIBLE);
			// A task state of 70 shows the finished badge, and 20 or 30 shows the uncomplete
			// badge. Any other value hides the badge.
			if(bean.getTask_state() ==70 ){
			    holder.iv_offline_state.setImageResource(R.drawable.offline_file_finished);
			}else if(bean.getTask_state() ==20 || bean.getTask_state() ==30 ){
			    holder.iv_offline_state.setImageResource(R.drawable.offline_file_uncomplete);
			}else{
			    holder.iv_offline_state.setVisibility(View.GONE);
			}
		}
		
		// Any value other than 0 draws the checked box, although the click handler below only
		// toggles between 0 and 1.
		if (bean.getSelected() == 0) {
			holder.operation.setImageResource(R.drawable.offline_checkbox_uncheck);
		} else {
			holder.operation.setImageResource(R.drawable.offline_checkbox_checked);
			
		}
		
		// A new listener is attached on every bind and captures this row's bean, so a recycled row
		// always acts on the bean it currently shows.
		holder.rl_operation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean.getSelected() == 0) {
					selected_beans.add(bean);
					bean.setSelected(1);
					// Handler message 2 is sent when the selection grows to exactly one, 4 when it
					// shrinks to empty, and 3 for every other change.
					if (selected_beans.size() == 1) {
						Util.sendMsg(handler, 2, "");
					} else {
						Util.sendMsg(handler, 3, "");
					}
				} else if (bean.getSelected() == 1) {
					// OfflineBean does not override equals, so this removes the exact object that
					// was added.
					selected_beans.remove(bean);
					bean.setSelected(0);
					if (selected_beans.size() == 0) {
						Util.sendMsg(handler, 4, "");
					} else {
						Util.sendMsg(handler, 3, "");
					}
				}
			}
		});
		
		return convertView;
	}

	public List<OfflineBean> getBeans() {
		return beans;
	}

	public void setBeans(List<OfflineBean> beans) {
		this.beans = beans;
	}
}
