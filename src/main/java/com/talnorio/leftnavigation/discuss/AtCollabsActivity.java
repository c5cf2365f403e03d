/*
 * Lists collaborators for picking one and returns the tapped row's position to the caller.
 * onCreate fills the shared static UtilsList.searchcollabs from UtilsList.listatcollabs and binds
 * the adapter to that same list object. Each change of the SearchView text then clears and refills
 * that list in place. A name matches when it contains the query, or when either of its two
 * CharacterParser forms starts with the query. Opening the search hides the title, and closing it
 * shows the title again.
 */
package com.talnorio.leftnavigation.discuss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.file.bean.AtCollabsBean;
import com.talnorio.util.CharacterParser;
import com.talnorio.util.Util;
import com.talnorio.util.UtilsList;

import java.util.ArrayList;
import java.util.Iterator;

public class AtCollabsActivity extends Activity {

	private LinearLayout ll_back;// 后退
	private SearchView search_atcollabs;// 搜索框
	private ListView lv_collabs;// ListView
	private AtCallabsAdapter adapter;
	private CharacterParser mCharacterParser;
	
	TextView tv_title;

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AtCollabsActivity.this.finish();
		}
	};
	
	SearchView.OnQueryTextListener searchlistener=new SearchView.OnQueryTextListener()
	{
		@Override
		public boolean onQueryTextChange(String queryText) {
			 filterData(queryText);
			// Returning false keeps the SearchView's default handling; the filtering has already
			// happened.
			return false;
		}
		@Override
		public boolean onQueryTextSubmit(String queryText) {
			// Submitting adds nothing, because filtering already runs on every text change.
			return false;
		}
	};
	
	SearchView.OnCloseListener closeListener=new SearchView.OnCloseListener()
	{
		@Override
		public boolean onClose() {
			tv_title.setVisibility(View.VISIBLE);
			return false;
		}
	};
	
	View.OnClickListener searchclickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// INVISIBLE hides the title but keeps its space in the layout. closeListener makes it
			// visible again.
			tv_title.setVisibility(View.INVISIBLE);
		}
	};
	
	/**
	 * 搜索过滤数据
	 * @param queryText
	 */
	final void filterData(String queryText)
	{
			// When listatcollabs is null, the list stays empty and notifyDataSetChanged is not
			// called.
			UtilsList.searchcollabs.clear();
				if(UtilsList.listatcollabs!=null){
					Iterator<AtCollabsBean> iterator = UtilsList.listatcollabs.iterator();
					AtCollabsBean authorInfoBean = null;
					String authorName;
			        while (iterator.hasNext()) {
			            authorInfoBean = iterator.next();
			            authorName=authorInfoBean.getUser_name();
			            // Beans with a null or empty name are never matched.
			            if(!TextUtils.isEmpty(authorName))
			            {
			            	//判断名字包含字符，已拼音、简拼包含字符
			                if(authorName.indexOf(queryText.toString()) != -1
			                		||mCharacterParser.getSelling(authorName).startsWith(queryText.toString())
			                		|| CharacterParser.toJP(authorName).startsWith(queryText.toString()))
			                {
			                	// Example: for the query "ab", a name containing "ab" anywhere
			                	// matches, while the two converted forms must start with "ab". An
			                	// empty query matches every named bean, because indexOf("")
			                	// returns 0.
			                	UtilsList.searchcollabs.add(authorInfoBean);
			                }
			            }
			        }
			        adapter.notifyDataSetChanged();
				}
	}

	// 初始化逻辑, 一般为为控件设置监听器
	private void initLogic() {
		ll_back.setOnClickListener(clickListener);
		search_atcollabs.setOnQueryTextListener(searchlistener);
		search_atcollabs.setOnCloseListener(closeListener);
		search_atcollabs.setOnSearchClickListener(searchclickListener);
		// filterData uses both mCharacterParser, set here, and adapter, which onCreate creates
		// after initLogic returns. Query callbacks therefore depend on onCreate having finished.
		mCharacterParser=CharacterParser.getInstance();
	}

	// 初始化控件
	private void initView() {
		lv_collabs = (ListView) findViewById(R.id.lv_collabs);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		search_atcollabs = (SearchView) findViewById(R.id.search_atcollabs);
		tv_title=(TextView) findViewById(R.id.tv_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atcolabs);
		initView();
		initLogic();
		// searchcollabs is rebuilt on every create. It starts empty when there is no source list;
		// otherwise it is set to the result of Util.copyAtCollabsList.
		if(UtilsList.listatcollabs==null)
		{
			UtilsList.searchcollabs=new ArrayList<AtCollabsBean>();
		}else
		{
			UtilsList.searchcollabs=	Util.copyAtCollabsList(UtilsList.listatcollabs);
		}
		// The adapter keeps this exact list object. filterData clears and refills it rather than
		// assigning a new one, which keeps the adapter bound to the data it filters.
		adapter = new AtCallabsAdapter(this, UtilsList.searchcollabs);
		lv_collabs.setAdapter(adapter);
		lv_collabs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the filtered searchcollabs, not listatcollabs. It goes with
				// result code 1 on the Intent that started this screen.
				Intent intent = getIntent();
				intent.putExtra("position", position);
				AtCollabsActivity.this.setResult(1, intent);
				AtCollabsActivity.this.finish();
			}
		});
	}
}
