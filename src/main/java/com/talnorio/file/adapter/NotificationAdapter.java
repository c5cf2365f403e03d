/*
 * Renders notification or discussion rows from DisAndNotiBean entries, with the layout chosen by
 * the type passed in. Type 1 shows the sender's name and the raw content on one line. Any other
 * type parses the content as a JSON array of lines, and the title may become a folder-activity
 * message. Every row also gets a date, an avatar loaded from the server and a read or unread look
 * driven by the message count string.
 */
package com.talnorio.file.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talnorio.R;
import com.talnorio.file.bean.DisAndNotiBean;
import com.talnorio.util.ImageLoader;

import java.util.List;

public class NotificationAdapter
  extends BaseAdapter
{
  private List<DisAndNotiBean> datas;
  private LayoutInflater mInflater;
  private Context context;
  /**
   * 1 selects the sender-and-message layout; every other value selects the multi-line JSON layout.
   */
  private int type;
  private ImageLoader imageLoader;
  public NotificationAdapter(Context context, List<DisAndNotiBean> datas, int type)
  {
    this.mInflater = LayoutInflater.from(context);
    this.datas = datas;
    this.context = context;
    this.imageLoader = new ImageLoader(context,1);
    this.type = type;
  }

  public int getCount()
  {
    return this.datas.size();
  }

  public Object getItem(int position)
  {
    return this.datas.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    NotificationViewHolder holder = new NotificationViewHolder(this);
    if (convertView == null)
    {
      convertView = this.mInflater.inflate(R.layout.notification_list_item, null);
      holder.iv_file_type = ((ImageView)convertView.findViewById(R.id.iv_file_type));
      holder.tv_file_name = ((TextView)convertView.findViewById(R.id.tv_file_name));
      holder.tv_name = ((TextView)convertView.findViewById(R.id.tv_name));
      holder.tv_content = ((TextView)convertView.findViewById(R.id.tv_content));
      holder.tv_date = ((TextView)convertView.findViewById(R.id.tv_noti_date));
      holder.tv_last_count = ((TextView)convertView.findViewById(R.id.tv_last_count));
      convertView.setTag(holder);
    }else{
    	holder = (NotificationViewHolder)convertView.getTag();
    }
    final DisAndNotiBean data = (DisAndNotiBean)this.datas.get(position);
    String content;
    if (this.type != 1)
    {
      // With no share key and a non-empty config the title reads "[cloud] 文件夹<obj>有新的动态"; every
      // other case shows "[cloud]" followed by the bean's title.
      if (TextUtils.isEmpty(data.getShare_key()))
      {
        if ((!TextUtils.isEmpty(data.getConfig())) && (TextUtils.isEmpty(data.getShare_key())))
          holder.tv_file_name.setText(new StringBuilder("[").append(data.getCloud_name()).append("] 文件夹").append(data.getObj_name()).append("有新的动态").toString());
        else
          holder.tv_file_name.setText(new StringBuilder("[").append(data.getCloud_name()).append("]").append(data.getTitle()).toString());
      }
      else {
    	  holder.tv_file_name.setText(new StringBuilder("[").append(data.getCloud_name()).append("]").append(data.getTitle()).toString());
    	}
      // the content is a JSON array of lines
      content = "";
      // Parsed with fastjson and joined with "\n" between items and none after the last, e.g.
      // ["a","b"] gives "a\nb"; an empty array leaves content as "".
      JSONArray contentArray = JSONObject.parseArray(data.getContent());
      for (int i = 0; i < contentArray.size(); i++) {
        if (i != contentArray.size() - 1)
          content = new StringBuilder(String.valueOf(content)).append(contentArray.getString(i)).append("\n").toString();
        else
          content = new StringBuilder(String.valueOf(content)).append(contentArray.getString(i)).toString();
      }
      holder.tv_name.setText("");
      holder.tv_content.setText(content);
      // This content may span several lines, so single-line mode is turned off explicitly.
      holder.tv_content.setSingleLine(false);
    } else {
	    holder.tv_file_name.setText(new StringBuilder("[").append(data.getCloud_name()).append("]").append(data.getTitle()).toString());
	    // The real name is preferred; the user name is used only when the real name is null or
	    // empty.
	    if (TextUtils.isEmpty(data.getReal_name()))
	    	holder.tv_name.setText(new StringBuilder(String.valueOf(data.getUser_name())).append(":").toString());
	    else
	    	holder.tv_name.setText(new StringBuilder(String.valueOf(data.getReal_name())).append(":").toString());
	    holder.tv_content.setText(data.getContent());
	    holder.tv_content.setSingleLine(true);
    }
    holder.tv_date.setText(data.getFormat_date());
    // The avatar value is appended directly to the server base address.
    imageLoader.DisplayImage("http://www.filecloud.example" + data.getAvatar(), holder.iv_file_type);
    // Compared as a string: only exactly "0" gives the read look, with the count hidden, the muted
    // colour and image alpha 100 of 255; null, empty or any other text is unread and shows the
    // count at full alpha.
    if ("0".equals(data.getMessage_count()))
    {
      holder.tv_last_count.setVisibility(View.GONE);
      holder.tv_file_name.setTextColor(-5658199);
      holder.tv_date.setTextColor(-5658199);
      holder.tv_content.setTextColor(-5658199);
      holder.tv_name.setTextColor(-5658199);
      holder.iv_file_type.setAlpha(100);
    }else{
    	holder.tv_last_count.setVisibility(View.VISIBLE);
    	holder.tv_file_name.setTextColor(-11908534);
    	holder.tv_date.setTextColor(-11908534);
    	holder.tv_content.setTextColor(-11908534);
    	holder.tv_name.setTextColor(-11908534);
    	holder.tv_last_count.setText(data.getMessage_count());
    	holder.iv_file_type.setAlpha(255);
    }

    return convertView;
  }
}
