/*
 * Renders discussion messages, each with avatar, display name, a relative or absolute time and
 * linkified content. getView takes the current time and the message time, parsed from "yyyy/MM/dd
 * HH:mm" text, and compares their fields from the year down to pick the date text. It then wraps
 * every http or https run in the content with colour, link and italic spans. LinkMovementMethod
 * lets a tap open the link.
 */
package com.talnorio.file.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.file.bean.DiscussDetailBean;
import com.talnorio.util.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiscussDetailAdapter extends BaseAdapter {

	private List<DiscussDetailBean> datas;
	private LayoutInflater mInflater;
	private Context context;
	private ImageLoader imageLoader;

	public DiscussDetailAdapter(Context context, List<DiscussDetailBean> datas) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context, 1);
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscussDetailViewHolder holder = new DiscussDetailViewHolder(this);
		if (null == convertView) {
			convertView = mInflater.inflate(
					R.layout.discuss_detail_list_item, null);
			holder.iv_portrait = (ImageView) convertView
					.findViewById(R.id.iv_portrait);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (DiscussDetailViewHolder) convertView.getTag();
		}
		// The extra time view is hidden on every bind.
		holder.tv_time.setVisibility(View.GONE);
		DiscussDetailBean data = datas.get(position);

		Calendar cal = GregorianCalendar.getInstance();
		int nowYear = cal.get(Calendar.YEAR);
		int nowMonth = cal.get(Calendar.MONTH) + 1; // 0~11,都要加1
		int nowDay = cal.get(Calendar.DATE);
		int nowHour = cal.get(Calendar.HOUR_OF_DAY);
		int nowMin = cal.get(Calendar.MINUTE);

		// If the stored date fails to parse, cal still holds the current time, so every field
		// matches now and the row shows "刚刚".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm",
				Locale.getDefault());
		try {
			cal.setTime(sdf.parse(data.getFormat_date()));
		} catch (ParseException e) {
			System.out.println(e);
		}
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1; // 0~11,都要加1
		int day = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);

		// Each field is zero-padded to two digits, e.g. month 7 becomes "07" and 12 stays "12".
		String month_s;
		if (month > 9) {
			month_s = month + "";
		} else {
			month_s = "0" + month;
		}
		String day_s;
		if (day > 9) {
			day_s = day + "";
		} else {
			day_s = "0" + day;
		}
		String hour_s;
		if (hour > 9) {
			hour_s = hour + "";
		} else {
			hour_s = "0" + hour;
		}
		String min_s;
		if (min > 9) {
			min_s = min + "";
		} else {
			min_s = "0" + min;
		}

		// Fields are compared from the year down, stopping at the first where now is larger. An
		// older year shows the stored date as is, and an older month or day shows "MM/dd HH:mm".
		// On the same day, a message from 13:50 seen at 15:20 shows "1小时前", and 14:50 seen at
		// 15:20 shows "30分钟前".
		int diff = (nowHour - hour) * 60 + nowMin - min;
		if (nowYear > year) {
			holder.tv_date.setText(data.getFormat_date());
		} else if (nowMonth > month) {
			holder.tv_date.setText(month_s + "/" + day_s + " " + hour_s + ":"
					+ min_s);
		} else if (nowDay > day) {
			holder.tv_date.setText(month_s + "/" + day_s + " " + hour_s + ":"
					+ min_s);
		} else if (diff >= 60) {
			holder.tv_date.setText((diff / 60) + "小时前");
		} else if (diff > 0) {
			holder.tv_date.setText(diff + "分钟前");
		} else {
			holder.tv_date.setText("刚刚");
		}

		if (TextUtils.isEmpty(data.getReal_name())) {
			holder.tv_name.setText(data.getUser_name());
		} else {
			holder.tv_name.setText(data.getReal_name());
		}
		imageLoader.DisplayImage("http://www.cloud-host.example"
				+ data.getAvatar(), holder.iv_portrait);

		String weburl;
		String message = data.getContent();

		// Spans go on a copy of the content, and the plain text itself is unchanged.
		SpannableString sub = new SpannableString(message);
		ForegroundColorSpan fontcolor = new ForegroundColorSpan(context
				.getResources().getColor(R.color.blue));
		Pattern webpattern = Pattern
				.compile("(?i)(http|https)://[\\w\\.\\-/:]+[^一-龥\\s]*");

		Matcher webmatcher = webpattern.matcher(message);// 搜索

		while (webmatcher.find()) {
			weburl = webmatcher.group();
			sub.setSpan(new ForegroundColorSpan(Color.BLUE),
					webmatcher.start(), webmatcher.end(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			// The link target has its scheme lowercased while the shown text keeps its case.
			URLSpan span = new URLSpan(webmatcher.group(1).toLowerCase(Locale.ROOT)
					+ weburl.substring(webmatcher.group(1).length()));
			sub.setSpan(span, webmatcher.start(), webmatcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sub.setSpan(
					new StyleSpan(android.graphics.Typeface.ITALIC),
					webmatcher.start(),
					webmatcher.end(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);// 斜体
		}

		holder.tv_content.setText(sub);
		// Without this movement method a tap on a URLSpan does nothing.
		holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());

		return convertView;
	}
}
