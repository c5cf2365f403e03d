/*
 * Binds a list of ServerFileBean entries, folders and files, to ListView rows in one of two modes
 * fixed by the constructor: the user's own files, or a share opened with a key and password.
 * Folder rows show the sharing owner and map the exact permission string to a role label. File
 * rows show size, discussion count, an offline badge read from the local "trans" table in
 * own-files mode, and either a server thumbnail or a suffix icon. A separate selection list is
 * kept through the add, delete, clear and setAllFiles methods, while setFileState switches the
 * selection column on or off; its icon follows each bean's state.
 */
package com.talnorio.file.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crypto.digest.MD5;
import com.talnorio.R;
import com.talnorio.DB.MyOpenHelper;
import com.talnorio.base.MyApplication;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.util.ImageLoader;
import com.talnorio.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MyFileAdapter extends BaseAdapter
{
  private List<ServerFileBean> files;
  private LayoutInflater myInflater;
  private ImageLoader imageLoader;
  private Context context;
  /**
   * Kept apart from files; getView never reads it, because the selection icon follows each bean's
   * getState instead.
   */
  private List<ServerFileBean> selected_files;
  /**
   * When true every row shows rl_operation with a selection icon; it changes only through
   * setFileState.
   */
  private boolean isshow;
  private Handler handler;
  /**
   * Readable database from the MyOpenHelper singleton, queried once for every file row bound in
   * own-files mode.
   */
  private SQLiteDatabase db;
  /**
   * key and pwd are set only by the share constructor and used only to build share preview
   * requests.
   */
  private String key;
  private MD5 md5 = new MD5();
  private String pwd;
  /**
   * Chooses the mode: false from the three-argument constructor, true from the five-argument one.
   */
  private boolean isShare = false;

  /**
   * Own-files mode: thumbnails authenticate with MyApplication.access_token, and the offline badge
   * is looked up for each file.
   */
  public MyFileAdapter(Context context, List<ServerFileBean> files, Handler handler)
  {
    this.isShare = false;
    this.context = context;
    this.files = files;
    this.handler = handler;
    this.myInflater = LayoutInflater.from(context);
    this.selected_files = new ArrayList<ServerFileBean>();
    this.imageLoader = new ImageLoader(context);
    this.db = MyOpenHelper.getInstance(context).getReadableDatabase();
    this.isshow = false;
  }

  /**
   * Share mode: no offline lookup is made, and thumbnail requests carry key and pwd instead of the
   * access token.
   */
  public MyFileAdapter(Context context, List<ServerFileBean> files, Handler handler, String key, String pwd)
  {
    this.key = key;
    this.pwd = pwd;
    this.isShare = true;
    this.context = context;
    this.files = files;
    this.handler = handler;
    this.myInflater = LayoutInflater.from(context);
    this.selected_files = new ArrayList<ServerFileBean>();
    this.imageLoader = new ImageLoader(context);
    this.db = MyOpenHelper.getInstance(context).getReadableDatabase();
    this.isshow = false;
  }

  /**
   * This is a plain list add, so the same bean can be added twice; deleteSelected_files removes
   * one matching occurrence, found by equals.
   */
  public void addSelected_files(ServerFileBean bean)
  {
    this.selected_files.add(bean);
  }

  public void clear_select_files()
  {
    this.selected_files.clear();
  }

  public void deleteSelected_files(ServerFileBean bean)
  {
    this.selected_files.remove(bean);
  }

  public int getCount()
  {
    return this.files.size();
  }

  public Object getItem(int position)
  {
    return this.files.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public List<ServerFileBean> getSelectFiles()
  {
    // Returns the held list itself, so later add, delete and clear calls show through it; a list
    // taken before setAllFiles keeps the old reference.
    return this.selected_files;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    MyFileViewHolder myFileViewHolder = new MyFileViewHolder(this);

    if (convertView == null)
    {
      convertView = this.myInflater.inflate(R.layout.sort_list_item, null);
      myFileViewHolder.type = ((ImageView)convertView.findViewById(R.id.imageLogo));
      myFileViewHolder.name = ((TextView)convertView.findViewById(R.id.textTitile));
      myFileViewHolder.owner_name = ((TextView)convertView.findViewById(R.id.tv_owner_name));
      myFileViewHolder.size = ((TextView)convertView.findViewById(R.id.textTime));
      myFileViewHolder.date = ((TextView)convertView.findViewById(R.id.textAction));
      myFileViewHolder.permission = ((TextView)convertView.findViewById(R.id.tv_permission));
      myFileViewHolder.operation = ((ImageView)convertView.findViewById(R.id.operation));
      myFileViewHolder.rl_operation = ((RelativeLayout)convertView.findViewById(R.id.rl_operation));
      myFileViewHolder.iv_arrow = ((ImageView)convertView.findViewById(R.id.iv_arrow));
      myFileViewHolder.tv_count = ((TextView)convertView.findViewById(R.id.tv_count));
      myFileViewHolder.iv_discuss = ((ImageView)convertView.findViewById(R.id.iv_discuss));
      myFileViewHolder.iv_offline_state = (ImageView)convertView.findViewById(R.id.iv_offline_state);
      convertView.setTag(myFileViewHolder);
    }else{
    	myFileViewHolder = (MyFileViewHolder)convertView.getTag();
    }

    ServerFileBean serverFileBean = (ServerFileBean)this.files.get(position);
    
    // owner_name is hidden first because a recycled row may still show it; only shared folders
    // turn it back on.
    myFileViewHolder.owner_name.setVisibility(View.GONE);
    // getIsFolder() must be exactly 1 for the folder layout; any other value is drawn as a file.
    if (serverFileBean.getIsFolder() == 1)
    {
    	myFileViewHolder.iv_offline_state.setVisibility(View.GONE);
    	myFileViewHolder.iv_arrow.setVisibility(View.VISIBLE);
    	myFileViewHolder.size.setVisibility(View.INVISIBLE);
    	myFileViewHolder.iv_discuss.setVisibility(View.GONE);
    	myFileViewHolder.tv_count.setVisibility(View.GONE);
    	myFileViewHolder.size.setVisibility(View.GONE);
    	myFileViewHolder.type.setImageResource(R.drawable.icon_back_last);
    	myFileViewHolder.name.setText(serverFileBean.getFolder_name());
    	myFileViewHolder.date.setText(serverFileBean.getAction());
      // Unshared folders keep the back icon set above and show no owner or permission; shared ones
      // switch to the folder icon and show both.
      if (serverFileBean.getIsShared() == 0) {
    	  myFileViewHolder.permission.setVisibility(View.GONE);
      } else {
    	  myFileViewHolder.owner_name.setVisibility(View.VISIBLE);
    	  myFileViewHolder.owner_name.setText(new StringBuilder(String.valueOf(serverFileBean.getOwner_real_name())).append("拥有").toString());
    	  myFileViewHolder.type.setImageResource(R.drawable.icon_folder);
    	  myFileViewHolder.permission.setVisibility(View.VISIBLE);
        // the permission string maps to a role label
        if ("1111111".equals(serverFileBean.getPermission()))
        {
          // Reached only for the exact string "1111111"; if the owner uid equals
          // MyApplication.user_id the label is current_manage and the owner text becomes "我拥有",
          // otherwise the label is my_manage.
          if (serverFileBean.getOwner_uid().equals(MyApplication.user_id)) {
            myFileViewHolder.permission.setText(new StringBuilder(String.valueOf(this.context.getString(R.string.current_manage))).append(" ").toString());
            myFileViewHolder.owner_name.setText("我拥有");
          } else {
        	  myFileViewHolder.permission.setText(new StringBuilder(String.valueOf(this.context.getString(R.string.my_manage))).append(" ").toString());
          }
        } else if ("0111111".equals(serverFileBean.getPermission())) {
        	myFileViewHolder.permission.setText(new StringBuilder(String.valueOf(this.context.getString(R.string.only_read))).append(" ").toString());
        } else if ("0001111".equals(serverFileBean.getPermission())) {
        	myFileViewHolder.permission.setText(new StringBuilder(String.valueOf(this.context.getString(R.string.write))).append(" ").toString());
        } else if ("0000101".equals(serverFileBean.getPermission())) {
        	myFileViewHolder.permission.setText(new StringBuilder(String.valueOf(this.context.getString(R.string.only_write))).append(" ").toString());
        } else if ("0001110".equals(serverFileBean.getPermission())) {
        	myFileViewHolder.permission.setText(new StringBuilder(String.valueOf(this.context.getString(R.string.upload))).append(" ").toString());
        } else if ("0000100".equals(serverFileBean.getPermission())) {
        	myFileViewHolder.permission.setText(new StringBuilder(String.valueOf(this.context.getString(R.string.only_uplode))).append(" ").toString());
        } else if ("0000001".equals(serverFileBean.getPermission())) {
        	myFileViewHolder.permission.setText(new StringBuilder(String.valueOf(this.context.getString(R.string.only_look))).append(" ").toString());
        } else {
        	// Any permission string not listed above, null included, leaves the label visible but
        	// empty.
        	myFileViewHolder.permission.setText("");
        }
      }
    } else {
	    	// Own-files mode only; rows in share mode always hide the badge.
	    	if(!isShare){
	    		// offline state from the local transfer records
	    		Cursor cursor = this.db.query("trans",new String[]{"task_state"}, "file_id = ? and task_type = ? and has_delete != ?",
	    				new String[]{serverFileBean.getFile_id(),"3","3"}, null, null, null);
	    		
	    		// Only the first matching record is read: task_state 70 shows the complete image,
	    		// 20 or 30 shows the waiting image, and any other value hides the badge, as does
	    		// finding no record.
	    		if(cursor.moveToFirst()){
	    			myFileViewHolder.iv_offline_state.setVisibility(View.VISIBLE);
	    			int state = cursor.getInt(cursor.getColumnIndex("task_state"));
	    			if(state == 70){
	    				myFileViewHolder.iv_offline_state.setImageResource(R.drawable.complete);
	    			}else if(state == 20 || state == 30){
	    				myFileViewHolder.iv_offline_state.setImageResource(R.drawable.waiting);
	    			}else{
	    				myFileViewHolder.iv_offline_state.setVisibility(View.GONE);
	    			}	
	    		}else{
	    			myFileViewHolder.iv_offline_state.setVisibility(View.GONE);
	    		}
	    		// Reached after both outcomes, since neither branch returns early, so the cursor
	    		// is closed for every file row.
	    		cursor.close();
	    	}else{
	    		myFileViewHolder.iv_offline_state.setVisibility(View.GONE);
	    	}
	      
	    	// Rows recycled from folders had the arrow, permission, discussion and count views
	    	// toggled, so each one is reset here.
	    	myFileViewHolder.date.setText(serverFileBean.getAction());
	    	myFileViewHolder.iv_arrow.setVisibility(View.GONE);
	    	myFileViewHolder.name.setText(serverFileBean.getFile_name());
	    	myFileViewHolder.size.setText(new StringBuilder(String.valueOf(serverFileBean.getFormat_size())).append(" ").toString());
	    	myFileViewHolder.size.setVisibility(View.VISIBLE);
	    	myFileViewHolder.permission.setVisibility(View.GONE);
	    	myFileViewHolder.iv_discuss.setVisibility(View.VISIBLE);
	    	myFileViewHolder.tv_count.setVisibility(View.VISIBLE);
	    	myFileViewHolder.tv_count.setText(serverFileBean.getDiscuss_count());
	      String suffix;
	      // The suffix starts at the last dot, e.g. "Scan.2.PNG" gives ".PNG", matched
	      // case-insensitively; a dotless name is compared whole and normally ends in
	      // icon_undefine.
	      if (serverFileBean.getFile_name().contains("."))
	    	  suffix = serverFileBean.getFile_name().substring(serverFileBean.getFile_name().lastIndexOf("."));
	      else
	    	  suffix = serverFileBean.getFile_name();
	      
	      // The outer if has no braces; it works because the inner chain ends in a plain else, so
	      // the next else binds to this suffix test, and a brace-less branch added inside would
	      // change that binding.
	      if (suffix.equalsIgnoreCase(".bmp") || suffix.equalsIgnoreCase(".jpg") || suffix.equalsIgnoreCase(".jpeg") || suffix.equalsIgnoreCase(".gif") || suffix.equalsIgnoreCase(".png"))
	        if(!isShare){
	        	// Thumbnails are fetched from the server at size 64; own files send the access
	        	// token and the file id.
	        	imageLoader.DisplayImage(new StringBuilder("http://www.filecloud.example/api/file/preview/name.ext?token=").append(MyApplication.access_token).append("&file_id=").append(serverFileBean.getFile_id()).append("&size=64").toString(), myFileViewHolder.type);
	        }else if(TextUtils.isEmpty(pwd)){
	        	// An empty pwd is appended as it is, while a non-empty pwd is URI-encoded so that
	        	// characters such as & or = do not split the query.
	        	imageLoader.DisplayImage(new StringBuilder("http://www.filecloud.example/api/share/key?act=preview&key=").append(key).append("&pwd=").append(pwd).append("&file_id=").append(serverFileBean.getFile_id()).append("&size=64").toString(), myFileViewHolder.type);
	        }else{
	        	imageLoader.DisplayImage(new StringBuilder("http://www.filecloud.example/api/share/key?act=preview&key=").append(key).append("&pwd=").append(Uri.encode(pwd)).append("&file_id=").append(serverFileBean.getFile_id()).append("&size=64").toString(), myFileViewHolder.type);
	        }
	      else if (suffix.equalsIgnoreCase(".mp3"))
	    	  myFileViewHolder.type.setImageResource(R.drawable.icon_mp3);
	      else if (suffix.equalsIgnoreCase(".note"))
	    	  myFileViewHolder.type.setImageResource(R.drawable.icon_note);
	      else if ((suffix.equalsIgnoreCase(".doc")) || (suffix.equalsIgnoreCase(".docx")))
	    	  myFileViewHolder.type.setImageResource(R.drawable.icon_doc);
	      else if ((suffix.equalsIgnoreCase(".xls")) || (suffix.equalsIgnoreCase(".xlsx")))
	    	  myFileViewHolder.type.setImageResource(R.drawable.icon_excel);
	      else if ((suffix.equalsIgnoreCase(".ppt")) || (suffix.equalsIgnoreCase(".pptx")))
	    	  myFileViewHolder.type.setImageResource(R.drawable.icon_ppt);
	      else if (suffix.equalsIgnoreCase(".pdf"))
	    	  myFileViewHolder.type.setImageResource(R.drawable.icon_pdf);
	      else if (suffix.equalsIgnoreCase(".txt"))
	    	  myFileViewHolder.type.setImageResource(R.drawable.icon_txt);
	      else if (suffix.equalsIgnoreCase(".apk"))
	    	  myFileViewHolder.type.setImageResource(R.drawable.icon_apk);
	      else if (suffix.equalsIgnoreCase(".rar"))
	    	  myFileViewHolder.type.setImageResource(R.drawable.icon_rar);
	      else if (suffix.equalsIgnoreCase(".zip"))
	    	  myFileViewHolder.type.setImageResource(R.drawable.icon_zip);
	      else if (suffix.equalsIgnoreCase(".wma"))
	    	  myFileViewHolder.type.setImageResource(R.drawable.icon_wma);
	      else if ((suffix.equalsIgnoreCase(".rmvb")) || (suffix.equalsIgnoreCase(".avi")) || (suffix.equalsIgnoreCase(".3gp")) || (suffix.equalsIgnoreCase(".mp4")))
	    	  myFileViewHolder.type.setImageResource(R.drawable.icon_video);
	      else
	    	  myFileViewHolder.type.setImageResource(R.drawable.icon_undefine);
    }

    // Set on every bind, shown or hidden, so recycled rows match the current mode; the icon is
    // icon_choice when state is 0 and icon_choice_down for any other value.
    if (this.isshow)
    {
      myFileViewHolder.rl_operation.setVisibility(View.VISIBLE);
      if (serverFileBean.getState() == 0)
      	myFileViewHolder.operation.setImageResource(R.drawable.icon_choice);
      else
      	myFileViewHolder.operation.setImageResource(R.drawable.icon_choice_down);
    } else{
    	myFileViewHolder.rl_operation.setVisibility(View.GONE);
    }

    return convertView;
  }

  public void setAllFiles()
  {
    // Replaces the selection with the result of Util.copyList(files); the reference changes, so
    // lists returned earlier by getSelectFiles are not updated.
    this.selected_files = Util.copyList(this.files);
  }

  public void setFileState(boolean isshow, List<ServerFileBean> files)
  {
    // The current selection is cleared before mode and list are swapped, so both entering and
    // leaving selection mode start with nothing selected.
    this.selected_files.clear();
    this.isshow = isshow;
    this.files = files;
  }

  public void setList(List<ServerFileBean> files)
  {
    // Swaps only the list and keeps mode and selection; nothing here calls notifyDataSetChanged.
    this.files = files;
  }
}
