/*
 * Binds a folder's list of discussion and activity entries to rows in six layouts, chosen per
 * entry by its action string and by whether the entry's user is the signed-in user. getView reuses
 * or builds a view holder, turns the entry's formatted date into a relative time label, then fills
 * the row by group: chat text with tappable web links, file events with action and file-type icons
 * plus a click handler, or membership and permission events as one composed sentence. Tapping a
 * file row checks the deleted flag and permission, rebuilds the shared preview_images list through
 * getPreviewImage, then calls onClickOpen, which starts a viewer activity chosen by file
 * extension.
 */
package com.talnorio.leftnavigation.discuss;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.base.MyApplication;
import com.talnorio.file.NoteActivity;
import com.talnorio.file.OnLinePreviewActivity;
import com.talnorio.file.PreviewActivity;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.util.ImageLoader;
import com.talnorio.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import the.pdfviewer3.ViewerActivity;

public class DiscussFolderDetailAdapter extends BaseAdapter
{
    /**
     * Caches the views of plain message rows (TYPE_1 and TYPE_4), so a recycled row is filled
     * without calling findViewById again.
     */
    static class ViewHolder1
    {
        TextView tv_name;
        TextView tv_date;
        TextView tv_content;
        ImageView iv_portrait;
        TextView tv_time;
    }

    /**
     * Caches the views of file event rows (TYPE_2 and TYPE_5); ll_content is the area that gets
     * the click handler that opens the file.
     */
    static class ViewHolder2
    {
        TextView tv_name;
        TextView tv_date;
        TextView tv_title_name;
        TextView tv_version_id;
        TextView tv_task;
        ImageView iv_file;
        ImageView iv_state;
        ImageView iv_portrait;
        LinearLayout ll_content;
        TextView tv_time;
    }

    /**
     * Caches the views of membership and permission rows (TYPE_3 and TYPE_6), which show one
     * composed sentence and a state icon.
     */
    static class ViewHolder3
    {
        TextView tv_name;
        TextView tv_date;
        ImageView iv_state;
        ImageView iv_portrait;
        TextView tv_time;
    }

    /**
     * The caller's list is kept by reference, so entries it adds or removes later appear after
     * notifyDataSetChanged.
     */
    private List<DiscussFolderDetailBean> datas;
    private LayoutInflater mInflater;
    /**
     * imageLoader fills avatars on every row group that shows one, while imageLoader2 fills file
     * thumbnails only for file type 1 rows.
     */
    private ImageLoader imageLoader;
    private ImageLoader imageLoader2;
    /**
     * Must stay equal to the number of distinct values getItemViewType returns (0 to 5), because
     * the list only hands back recycled views of the same type index.
     */
    final int VIEW_TYPE = 6;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;
    final int TYPE_4 = 3;
    final int TYPE_5 = 4;
    final int TYPE_6 = 5;
    /**
     * Shared between the click handler and onClickOpen: it is rebuilt right before each open, and
     * onClickOpen passes it to the image preview screen.
     */
    ArrayList<ImageBean> preview_images;
    Context context;
    /**
     * Rewritten on every getView call before the row reads it, so each row shows only its own
     * separator text.
     */
    private String newdata = "";

    /**
     * The context is kept to inflate layouts, read colors, show toasts and start activities.
     */
    public DiscussFolderDetailAdapter(Context context,List<DiscussFolderDetailBean> datas)
    {
        this.datas=datas;
        mInflater=LayoutInflater.from(context);
        imageLoader=new ImageLoader(context,1);
        imageLoader2=new ImageLoader(context,0);
        preview_images=new ArrayList<ImageBean>();
        this.context=context;
    }

    @Override
    public int getCount()
    {
        return datas.size();
    }

    @Override
    public Object getItem(int position)
    {
        return datas.get(position);
    }

    /**
     * Positions are used as ids, so ids are not stable when the list changes.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Chooses the layout from the action and the author: "discuss" gives TYPE_1 or TYPE_4, the
     * four membership actions give TYPE_3 or TYPE_6, and any other action gives TYPE_2 or TYPE_5;
     * the second of each pair applies when the entry's user id equals MyApplication.user_id. For
     * example, an "update" entry by another user is TYPE_2.
     */
    @Override
    public int getItemViewType(int position)
    {
        DiscussFolderDetailBean dfd=datas.get(position);
        if(dfd.getAction().equals("discuss"))
        {
            if(dfd.getUser_id().equals(MyApplication.user_id))
            {
                return TYPE_4;
            }
            else
            {
                return TYPE_1;
            }
        }
        else if(dfd.getAction().equals("alter")||dfd.getAction().equals("join")||dfd.getAction().equals("leave")||dfd.getAction().equals("kickout"))
        {
            if(dfd.getUser_id().equals(MyApplication.user_id))
            {
                return TYPE_6;
            }
            else
            {
                return TYPE_3;
            }
        }
        else
        {
            if(dfd.getUser_id().equals(MyApplication.user_id))
            {
                return TYPE_5;
            }
            else
            {
                return TYPE_2;
            }
        }
    }

    @Override
    public int getViewTypeCount()
    {
        return VIEW_TYPE;
    }

    /**
     * Fills one row in three steps: get a holder for the row's type, compute the date label and
     * separator text shared by all groups, then bind the fields of that group.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2=null;
        ViewHolder3 holder3=null;
        final DiscussFolderDetailBean bean=datas.get(position);
        int type=getItemViewType(position);
        // A new row is inflated with a null parent, and its holder is stored as the tag so later
        // calls can reuse it.
        if(convertView==null)
        {
            switch(type)
            {
                case TYPE_1:
                    holder1=new ViewHolder1();
                    convertView = mInflater.inflate(R.layout.discuss_leftpageitem1, null);
                    holder1.iv_portrait=(ImageView)convertView.findViewById(R.id.iv_portrait);
                    holder1.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
                    holder1.tv_date=(TextView)convertView.findViewById(R.id.tv_date);
                    holder1.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
                    holder1.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
                    convertView.setTag(holder1);
                    break;
                case TYPE_2:
                    holder2=new ViewHolder2();
                    convertView = mInflater.inflate(R.layout.discuss_leftpageitem2, null);
                    holder2.iv_portrait=(ImageView)convertView.findViewById(R.id.iv_portrait);
                    holder2.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
                    holder2.tv_date=(TextView)convertView.findViewById(R.id.tv_date);
                    holder2.tv_title_name=(TextView)convertView.findViewById(R.id.tv_title_name);
                    holder2.tv_version_id=(TextView)convertView.findViewById(R.id.tv_version_id);
                    holder2.iv_file=(ImageView)convertView.findViewById(R.id.iv_file);
                    holder2.tv_task=(TextView)convertView.findViewById(R.id.tv_task);
                    holder2.ll_content=(LinearLayout)convertView.findViewById(R.id.ll_content);
                    holder2.iv_state=(ImageView)convertView.findViewById(R.id.iv_state);
                    holder2.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
                    convertView.setTag(holder2);
                    break;
                case TYPE_3:
                    holder3=new ViewHolder3();
                    convertView=mInflater.inflate(R.layout.discuss_leftpageitem3, null);
                    holder3.iv_portrait=(ImageView)convertView.findViewById(R.id.iv_portrait);
                    holder3.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
                    holder3.tv_date=(TextView)convertView.findViewById(R.id.tv_date);
                    holder3.iv_state=(ImageView)convertView.findViewById(R.id.iv_state);
                    holder3.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
                    convertView.setTag(holder3);
                    break;
                case TYPE_4:
                    holder1=new ViewHolder1();
                    convertView = mInflater.inflate(R.layout.discuss_leftpageitem4, null);
                    holder1.iv_portrait=(ImageView)convertView.findViewById(R.id.iv_portrait);
                    holder1.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
                    holder1.tv_date=(TextView)convertView.findViewById(R.id.tv_date);
                    holder1.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
                    holder1.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
                    convertView.setTag(holder1);
                    break;
                case TYPE_5:
                    holder2=new ViewHolder2();
                    convertView = mInflater.inflate(R.layout.discuss_leftpageitem5, null);
                    holder2.iv_portrait=(ImageView)convertView.findViewById(R.id.iv_portrait);
                    holder2.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
                    holder2.tv_date=(TextView)convertView.findViewById(R.id.tv_date);
                    holder2.tv_title_name=(TextView)convertView.findViewById(R.id.tv_title_name);
                    holder2.tv_version_id=(TextView)convertView.findViewById(R.id.tv_version_id);
                    holder2.iv_file=(ImageView)convertView.findViewById(R.id.iv_file);
                    holder2.tv_task=(TextView)convertView.findViewById(R.id.tv_task);
                    holder2.ll_content=(LinearLayout)convertView.findViewById(R.id.ll_content);
                    holder2.iv_state=(ImageView)convertView.findViewById(R.id.iv_state);
                    holder2.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
                    convertView.setTag(holder2);
                    break;
                case TYPE_6:
                    holder3=new ViewHolder3();
                    convertView=mInflater.inflate(R.layout.discuss_leftpageitem6, null);
                    holder3.iv_portrait=(ImageView)convertView.findViewById(R.id.iv_portrait);
                    holder3.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
                    holder3.tv_date=(TextView)convertView.findViewById(R.id.tv_date);
                    holder3.iv_state=(ImageView)convertView.findViewById(R.id.iv_state);
                    holder3.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
                    convertView.setTag(holder3);
                    break;
            }
        }
        else
        {
            // The cast matches because getViewTypeCount makes the list recycle a view only into a
            // row of the same type, and paired types share a holder class.
            switch(type)
            {
                case TYPE_1:
                case TYPE_4:
                    holder1=(ViewHolder1)convertView.getTag();
                    break;
                case TYPE_2:
                case TYPE_5:
                    holder2=(ViewHolder2)convertView.getTag();
                    break;
                case TYPE_3:
                case TYPE_6:
                    holder3=(ViewHolder3)convertView.getTag();
                    break;
            }
        }
        // One calendar first supplies the current time fields, then is reset to the message time,
        // so the now values must be read before the parse below.
        final Calendar ca = GregorianCalendar.getInstance();
        // 获取当前的年、月、日、时、分
        int nowYear = ca.get(Calendar.YEAR);
        int nowMonth = ca.get(Calendar.MONTH) + 1;
        int nowDay = ca.get(Calendar.DAY_OF_MONTH);
        int nowHour = ca.get(Calendar.HOUR_OF_DAY);
        int nowMinute = ca.get(Calendar.MINUTE);
        // 获取消息的年、月、日、时、分
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        // If the date string does not parse, the calendar still holds the current time, so the
        // message fields equal the now fields, diffMinutes is 0 and the row shows the just-now
        // label.
        try
        {
            ca.setTime(sdf.parse(bean.getFormat_date()));
        }
        catch (ParseException e)
        {
            System.out.println(e);
        }
        int msgYear = ca.get(Calendar.YEAR);
        int msgMonth = ca.get(Calendar.MONTH) + 1;
        int msgDay = ca.get(Calendar.DAY_OF_MONTH);
        int msgHour = ca.get(Calendar.HOUR_OF_DAY);
        int msgMinute = ca.get(Calendar.MINUTE);
        // Pads to two digits; for example, month 3, day 7, 9:05 becomes "03/07 09:05".
        String smonth = msgMonth > 9 ? msgMonth + "" : "0" + msgMonth;
        String sday = msgDay > 9 ? msgDay + "" : "0" + msgDay;
        String shour = msgHour > 9 ? msgHour + "" : "0" + msgHour;
        String sminute = msgMinute > 9 ? msgMinute + "" : "0" + msgMinute;
        // Counts only hour and minute differences, which the date label uses once year, month and
        // day have all failed to be later. For example, now 14:30 and message 12:10 give
        // (14-12)*60+30-10 = 140, shown as 140/60 = 2 hours ago; message 14:05 gives 25 minutes
        // ago.
        int diffMinutes = (nowHour - msgHour) * 60 + nowMinute - msgMinute;
        // A non-empty breakline date is wrapped in ten dashes on each side and shown in tv_time;
        // otherwise tv_time is cleared.
        if(TextUtils.isEmpty(bean.getBreakline_date()))
        {
            newdata="";
        }
        else
        {
            newdata="----------"+bean.getBreakline_date()+"----------";
        }
        switch(type)
        {
            case TYPE_1:
            case TYPE_4:
                // The first rule that holds wins: a later current year shows the full formatted
                // date, a later month or day shows month/day and time, and within the same day the
                // label falls to hours ago, minutes ago or just now. The two file and membership
                // groups below use the same rules.
                if (nowYear > msgYear)
                {
                    holder1.tv_date.setText(bean.getFormat_date());
                }
                else if (nowMonth > msgMonth)
                {
                    holder1.tv_date.setText(smonth+"/"+sday+" "+shour+":"+sminute);
                }
                else if (nowDay > msgDay)
                {
                    holder1.tv_date.setText(smonth+"/"+sday+" "+shour+":"+sminute);// 显示月日
                }
                else if (diffMinutes >= 60)
                {
                    holder1.tv_date.setText(diffMinutes / 60 + "小时前");// 显示几小时
                }
                else if (diffMinutes > 0)
                {
                    holder1.tv_date.setText(diffMinutes + "分钟前");// 显示几分钟
                }
                else
                {
                    holder1.tv_date.setText("刚刚");// 显示刚刚
                }
                // The real name is preferred, and the user name is shown when the real name is
                // null or empty.
                if(TextUtils.isEmpty(bean.getReal_name()))
                {
                    holder1.tv_name.setText(bean.getUser_name());
                }
                else
                {
                    holder1.tv_name.setText(bean.getReal_name());
                }
                // The avatar value is appended to a fixed host, so it is expected to be a path
                // starting with a slash.
                imageLoader.DisplayImage("http://www.filebox.example"+bean.getAvatar(), holder1.iv_portrait);
                holder1.tv_time.setText(newdata);
                SpannableString spannableString = new SpannableString(bean.getContent());
                // This span is created but never attached to the text.
                ForegroundColorSpan span=new ForegroundColorSpan(context.getResources().getColor(R.color.openBoxTitle));
                // Matches http or https in any case, then at least one word character, dot,
                // hyphen, slash or colon, then any run of characters that are neither CJK
                // ideographs in the range U+4E00 to U+9FA5 nor whitespace. The match therefore
                // stops at a space or at the first Chinese character.
                Pattern p = Pattern.compile("(?i)(http|https)://[\\w\\.\\-/:]+[^\u4e00-\u9fa5\\s]*");
                Matcher m = p.matcher(bean.getContent());

                while (m.find())
                {
                    spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), m.start(),
                            m.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new URLSpan(m.group(1).toLowerCase() + m.group().substring(m.group(1).length())), m.start(),
                            m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.ITALIC), m.start(), m.end(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                holder1.tv_content.setText(spannableString);
                // Without a link movement method, the URL spans would be colored but would not
                // respond to taps.
                holder1.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            case TYPE_2:
            case TYPE_5:
                holder2.tv_time.setText(newdata);
                if (nowYear > msgYear)
                {
                    holder2.tv_date.setText(bean.getFormat_date());
                }
                else if (nowMonth > msgMonth)
                {
                    holder2.tv_date.setText(smonth+"/"+sday+" "+shour+":"+sminute);
                }
                else if (nowDay > msgDay)
                {
                    holder2.tv_date.setText(smonth+"/"+sday+" "+shour+":"+sminute);// 显示月日
                }
                else if (diffMinutes >= 60)
                {
                    holder2.tv_date.setText(diffMinutes / 60 + "小时前");// 显示几小时
                }
                else if (diffMinutes > 0)
                {
                    holder2.tv_date.setText(diffMinutes + "分钟前");// 显示几分钟
                }
                else
                {
                    holder2.tv_date.setText("刚刚");// 显示刚刚
                }
                if(TextUtils.isEmpty(bean.getReal_name()))
                {
                    holder2.tv_name.setText(bean.getUser_name());
                }
                else
                {
                    holder2.tv_name.setText(bean.getReal_name());
                }
                imageLoader.DisplayImage("http://www.filebox.example"+bean.getAvatar(), holder2.iv_portrait);
                // The version label wraps the number in fixed text, for example version 3 becomes
                // "第3版".
                holder2.tv_title_name.setText(bean.getAction_obj_name());
                holder2.tv_version_id.setText("第"+bean.getVersion_num()+"版");
                holder2.tv_task.setText(bean.getContent());
                // Visibility is reset first because recycled rows may carry INVISIBLE from an
                // earlier entry whose action had no icon.
                holder2.iv_state.setVisibility(View.VISIBLE);
                if(bean.getAction().equals("create"))
                {
                    // A created item whose file type is 3 gets the upload icon instead of the
                    // create icon.
                    if (Util.getFileTypeByName(bean.getAction_obj_name()) == 3)
                    {
                        holder2.iv_state.setImageResource(R.drawable.flybox_elist_summary_img_upload);
                    }
                    else
                    {
                        holder2.iv_state.setImageResource(R.drawable.flybox_elist_summary_img_create);
                    }
                }
                else if(bean.getAction().equals("update"))
                {
                    holder2.iv_state.setImageResource(R.drawable.flybox_elist_summary_img_update);
                }
                else if(bean.getAction().equals("delete"))
                {
                    holder2.iv_state.setImageResource(R.drawable.flybox_elist_summary_img_delete);
                }
                else if(bean.getAction().equals("revert"))
                {
                    holder2.iv_state.setImageResource(R.drawable.flybox_elist_summary_img_revert);
                }
                else if(bean.getAction().equals("download"))
                {
                    holder2.iv_state.setImageResource(R.drawable.flybox_elist_summary_img_download);
                }
                else
                {
                    holder2.iv_state.setVisibility(View.INVISIBLE);
                }
                // The version label is made visible again before the type switch, because types 0
                // and 3 and deleted items hide it on recycled rows.
                int filetype= Util.getFileTypeByName(bean.getAction_obj_name());
                holder2.tv_version_id.setVisibility(View.VISIBLE);
                switch(filetype)
                {
                    case 0:
                        holder2.iv_file.setImageResource(R.drawable.file_base_folder);
                        holder2.tv_version_id.setVisibility(View.GONE);
                        // Type 0 shows the larger folder icon unless the action object type is
                        // exactly "folder", which switches to the small one.
                        if(bean.getAction_obj_type().equals("folder"))
                            holder2.iv_file.setImageResource(R.drawable.file_base_folder_small);
                        break;
                    case 1:
                        // For a deleted type 1 item a static icon is used, so no thumbnail is
                        // requested; otherwise imageLoader2 loads a 64-size preview by object id
                        // with the access token.
                        if(bean.getAction().equals("delete"))
                        {
                            holder2.tv_version_id.setVisibility(View.GONE);
                            holder2.iv_file.setImageResource(R.drawable.file_base_file);
                        }
                        else
                        {
                            imageLoader2.DisplayImage("http://www.filebox.example/api/file/preview/"+bean.getAction_obj_id()+"?token="+MyApplication.access_token+"&size=64", holder2.iv_file);
                        }
                        break;
                    case 2:
                        holder2.iv_file.setImageResource(R.drawable.file_base_audio);
                        break;
                    case 3:
                        holder2.iv_file.setImageResource(R.drawable.file_base_installer);
                        holder2.tv_version_id.setVisibility(View.GONE);
                        break;
                    case 4:
                        holder2.iv_file.setImageResource(R.drawable.file_base_pdf);
                        break;
                    case 5:
                        holder2.iv_file.setImageResource(R.drawable.file_base_video);
                        break;
                    case 6:
                        holder2.iv_file.setImageResource(R.drawable.file_base_ppt);
                        break;
                    case 7:
                        holder2.iv_file.setImageResource(R.drawable.file_base_other);
                        break;
                    case 8:
                        holder2.iv_file.setImageResource(R.drawable.file_base_text);
                        break;
                    case 9:
                        holder2.iv_file.setImageResource(R.drawable.file_base_archive);
                        break;
                    case 10:
                        holder2.iv_file.setImageResource(R.drawable.file_base_note);
                        break;
                    case 11:
                        holder2.iv_file.setImageResource(R.drawable.file_base_xls);
                        break;
                    case 12:
                        holder2.iv_file.setImageResource(R.drawable.file_base_xlsx);
                        break;
                    case 13:
                        holder2.iv_file.setImageResource(R.drawable.file_base_docx);
                        break;
                }
                // Applied after the switch, this hides the version label for every deleted item
                // whatever its file type.
                if(bean.getAction().equals("delete"))
                {
                    holder2.tv_version_id.setVisibility(View.GONE);
                }
                // A new listener is set on each bind, replacing the one from the view's earlier
                // entry; it captures the final bean of this position.
                holder2.ll_content.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Checks run in order: a deleted file shows a toast, then a permission
                        // equal to "0000001" shows a refusal toast, and only when both pass is the
                        // file opened.
                        if(bean.isFile_deleted())
                        {
                            Toast.makeText(context, "此文件被删除", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if("0000001".equals(bean.getPermission()))
                            {
                                Toast.makeText(context, "无权限查看!", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                // getPreviewImage must run before onClickOpen, because onClickOpen
                                // reads preview_images when it builds the image preview intent.
                                preview_images.clear();
                                preview_images=getPreviewImage(bean);
                                onClickOpen(bean);
                            }
                        }
                    }
                });
                break;
            case TYPE_3:
            case TYPE_6:
                holder3.tv_time.setText(newdata);
                if (nowYear > msgYear)
                {
                    holder3.tv_date.setText(bean.getFormat_date());
                }
                else if (nowMonth > msgMonth)
                {
                    holder3.tv_date.setText(smonth+"/"+sday+" "+shour+":"+sminute);
                }
                else if (nowDay > msgDay)
                {
                    holder3.tv_date.setText(smonth+"/"+sday+" "+shour+":"+sminute);// 显示月日
                }
                else if (diffMinutes >= 60)
                {
                    holder3.tv_date.setText(diffMinutes / 60 + "小时前");// 显示几小时
                }
                else if (diffMinutes > 0)
                {
                    holder3.tv_date.setText(diffMinutes + "分钟前");// 显示几分钟
                }
                else
                {
                    holder3.tv_date.setText("刚刚");// 显示刚刚
                }
                // Starts as the display name, real name first, then is replaced below by a
                // sentence for the action in which that name is the actor.
                String user_name = "";
                if(TextUtils.isEmpty(bean.getReal_name()))
                {
                    user_name = bean.getUser_name();
                }
                else
                {
                    user_name=bean.getReal_name();
                }
                // Every membership row uses the same fixed portrait drawable instead of loading
                // the user's avatar.
                holder3.iv_portrait.setImageResource(R.drawable.flybox_elist_summary_img_linkage);
                if(bean.getAction().equals("alter"))
                {
                    // "alter" names the object, the actor, and the from and to permissions, each
                    // turned into display text by Util.getPermissionName; "join" and "kickout" put
                    // the object name first, while "leave" uses only the actor.
                    user_name= bean.getAction_obj_name()+"被"+user_name+"从"+Util.getPermissionName(context, bean.getFrom_permission())+"更改为"+Util.getPermissionName(context, bean.getTo_permission());
                }
                else if(bean.getAction().equals("join"))
                {
                    user_name= bean.getAction_obj_name()+"\t\t被"+user_name+"邀请进入了该文件夹";
                }
                else if(bean.getAction().equals("leave"))
                {
                    user_name=user_name+"退出了该文件夹";
                }
                else if(bean.getAction().equals("kickout"))
                {
                    user_name= bean.getAction_obj_name()+"\t\t被"+user_name+"从该文件中移除了";
                }
                holder3.tv_name.setText(user_name);
                // Made visible again for recycled rows; each of the four actions maps to its own
                // icon, and any other action hides the icon.
                holder3.iv_state.setVisibility(View.VISIBLE);
                if(bean.getAction().equals("alter"))
                {
                    holder3.iv_state.setImageResource(R.drawable.flybox_elist_summary_img_authorize);
                }
                else if(bean.getAction().equals("join"))
                {
                    holder3.iv_state.setImageResource(R.drawable.flybox_elist_summary_img_join);
                }
                else if(bean.getAction().equals("kickout"))
                {
                    holder3.iv_state.setImageResource(R.drawable.flybox_elist_summary_img_kickout);
                }
                else if(bean.getAction().equals("leave"))
                {
                    holder3.iv_state.setImageResource(R.drawable.flybox_elist_summary_img_welcome);
                }
                else
                {
                    holder3.iv_state.setVisibility(View.INVISIBLE);
                }
                break;
        }
        return convertView;

    }

    /**
     * Takes the extension from the last dot of the object name and chooses a screen: image
     * extensions open PreviewActivity, ".pdf" opens ViewerActivity within a size limit, ".note"
     * opens NoteActivity on SDK 14 and up, and anything else opens OnLinePreviewActivity.
     */
    public void onClickOpen(DiscussFolderDetailBean bean)
    {
        String name;
        // The extension keeps its dot, for example "a.b.PNG" gives ".PNG"; a name without a dot is
        // kept whole, so it matches no extension and takes the last branch.
        if (bean.getAction_obj_name().contains("."))
        {
            name = bean.getAction_obj_name().substring(bean.getAction_obj_name().lastIndexOf("."));
        }
        else
        {
            name = bean.getAction_obj_name();
        }
        // Extensions are compared ignoring case, so ".JPG" and ".jpg" both open the image preview.
        if (name.equalsIgnoreCase(".jpg") || name.equalsIgnoreCase(".png") || name.equalsIgnoreCase(".gif") || name.equalsIgnoreCase(".bmp")||name.equalsIgnoreCase(".jpeg"))
        {
            String imageurl = "http://www.filebox.example/api/file/get/" + bean.getAction_obj_id() + "?token="
                    + MyApplication.access_token;
            Intent intent = new Intent();
            intent.putExtra("current_url", imageurl);
            Bundle bundle = new Bundle();
            // The list built by getPreviewImage holds this one image, or is empty.
            bundle.putParcelableArrayList("beans", preview_images);
            intent.putExtras(bundle);
            intent.setClass(context, PreviewActivity.class);
            intent.putExtra("current_id", bean.getAction_obj_id());
            intent.putExtra("current_folder_name",bean.getAction_obj_name());
            context.startActivity(intent);
        }
        else
        {
            if (name.equalsIgnoreCase(".pdf"))
            {
                // The size string must parse as an int; the limit is 50*1024*1024 = 52,428,800, so
                // a size of 52,428,801 shows the too-large toast and opens nothing.
                int size=Integer.parseInt(bean.getFile_size());
                if(size>50*1024*1024)
                {
                    Toast.makeText(context, "文件超过50M,不支持预览", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Intent intent = new Intent();
                    intent.putExtra("current_id", bean.getAction_obj_id());
                    intent.putExtra("current_folder_name",bean.getAction_obj_name());
                    intent.putExtra("file_id", bean.getAction_obj_id());
                    intent.putExtra("file_name", bean.getAction_obj_name());
                    intent.putExtra("file_size", bean.getFile_size());//文件大小
                    intent.putExtra("permission", bean.getTo_permission());
                    intent.putExtra("format_date", bean.getFormat_date());//格式化时间
                    intent.putExtra("link_id", bean.getLink_id());
                    intent.putExtra("discuss_count", bean.getDiscuss_count());
                    intent.putExtra("version_id", bean.getVersion_id());
                    intent.setClass(context, ViewerActivity.class);
                    context.startActivity(intent);
                }

            }
            else if (name.equalsIgnoreCase(".note"))
            {
                // Below SDK 14 the note falls back to the same online preview used for other
                // files, with the same extras.
                if (Build.VERSION.SDK_INT >= 14)
                {
                    Intent intent = new Intent();
                    intent.putExtra("file_id", bean.getAction_obj_id());
                    // This branch is reached only when the extension is ".note", so a dot is
                    // always present and the stored name loses its extension, for example
                    // "plan.note" becomes "plan".
                    intent.putExtra("file_name", bean.getAction_obj_name().substring(0, bean.getAction_obj_name().lastIndexOf(".")));
                    intent.putExtra("file_permission",bean.getTo_permission());
                    intent.putExtra("link_id",bean.getLink_id());
                    intent.setClass(context, NoteActivity.class);
                    intent.putExtra("current_id", bean.getAction_obj_id());
                    intent.putExtra("current_folder_name",bean.getAction_obj_name());
                    context.startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setClass(context, OnLinePreviewActivity.class);
                    intent.putExtra("file_id", bean.getAction_obj_id());
                    intent.putExtra("file_name", bean.getAction_obj_name());
                    intent.putExtra("file_size", bean.getFile_size());//文件大小
                    intent.putExtra("format_size", bean.getFile_size());//格式化文件大小
                    intent.putExtra("permission", bean.getTo_permission());
                    intent.putExtra("format_date", bean.getFormat_date());
                    intent.putExtra("link_id", bean.getLink_id());
                    intent.putExtra("discuss_count", bean.getDiscuss_count());
                    intent.putExtra("current_id", bean.getAction_obj_id());
                    intent.putExtra("current_folder_name",bean.getAction_obj_name());
                    context.startActivity(intent);
                }
            }
            else
            {
                // Unmatched extensions and names without a dot all go to the online preview, with
                // the raw size string sent as both file_size and format_size.
                Intent intent = new Intent();
                intent.setClass(context, OnLinePreviewActivity.class);
                intent.putExtra("file_id", bean.getAction_obj_id());
                intent.putExtra("file_name", bean.getAction_obj_name());
                intent.putExtra("file_size", bean.getFile_size());
                intent.putExtra("format_size", bean.getFile_size());
                intent.putExtra("permission", bean.getTo_permission());
                intent.putExtra("format_date", bean.getFormat_date());
                intent.putExtra("link_id", bean.getLink_id());
                intent.putExtra("discuss_count", bean.getDiscuss_count());
                intent.putExtra("current_id", bean.getAction_obj_id());
                intent.putExtra("current_folder_name",bean.getAction_obj_name());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Uses the same extension test as onClickOpen and returns a list holding one ImageBean for an
     * image file, or an empty list for anything else; the bean is built from the entry's fields
     * and a download URL that includes the access token.
     */
    final ArrayList<ImageBean> getPreviewImage(DiscussFolderDetailBean bean)
    {
        ArrayList<ImageBean> array=new ArrayList<ImageBean>();
        String name;
        if (bean.getAction_obj_name().contains("."))
        {
            name = bean.getAction_obj_name().substring(bean.getAction_obj_name().lastIndexOf("."));
        }
        else
        {
            name = bean.getAction_obj_name();
        }
        if (name.equalsIgnoreCase(".jpg") || name.equalsIgnoreCase(".png") || name.equalsIgnoreCase(".gif") || name.equalsIgnoreCase(".bmp")||name.equalsIgnoreCase(".jpeg"))
        {
            ImageBean bean1=new ImageBean();
            bean1.setUrl("http://www.filebox.example/api/file/get/" + bean.getAction_obj_id() + "?token="
                    + MyApplication.access_token);
            bean1.setFile_id(bean.getAction_obj_id());
            bean1.setFile_name(bean.getAction_obj_name());
            bean1.setFile_size(bean.getFile_size());
            // The raw size string is used for both the size and the formatted size.
            bean1.setFormat_size(bean.getFile_size());
            bean1.setPermission(bean.getTo_permission());
            bean1.setFormat_date(bean.getFormat_date());
            bean1.setVersion_id(bean.getVersion_id());
            bean1.setDiscuss_count(bean.getDiscuss_count());
            // link_id must be a numeric string here, since it is parsed to an int for the image
            // bean.
            bean1.setLink_id(Integer.parseInt(bean.getLink_id()));
            array.add(bean1);
        }
        return array;
    }

}
