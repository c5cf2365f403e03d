/*
 * A ViewPager whose swiping can be switched off at runtime. While noScroll is set, the pager
 * neither intercepts nor consumes touches, so the events go to its children and parents instead.
 * scrollTo and setCurrentItem still delegate, so pages can still be changed from code.
 */
package com.talnorio.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** 
 * 通过设置noScroll对滑动事件进行拦截，以达到相关目的
 */
public class NoScrollViewPager extends ViewPager {
	public NoScrollViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public NoScrollViewPager(Context context)
	{
		super(context);
	}
	/**
	 * 是否禁止滑动
	 */
	private boolean noScroll = false;

	@Override
	public void scrollTo(int x, int y)
	{
		super.scrollTo(x, y);
	}
	
	/**
	 * 设置是否禁止滑动
	 * @param noScroll
	 */
	public void setNoScroll(boolean noScroll)
	{
		this.noScroll = noScroll;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent arg0)
	{
		// Returning false leaves the gesture unconsumed, so it passes back up to the parent views
		// instead of turning pages.
		if(noScroll)
			return false;
		else
			return super.onTouchEvent(arg0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0)
	{
 	  // Not intercepting lets child views keep the whole touch stream instead of the pager taking
 	  // it over for paging.
 	  if(noScroll )
 	     return false;
 	   else
           return super.onInterceptTouchEvent(arg0);
	}
	
	@Override
	public void setCurrentItem(int item, boolean smoothScroll)
	{
		super.setCurrentItem(item, smoothScroll);
	}
	
	@Override
	public void setCurrentItem(int item)
	{
		super.setCurrentItem(item);
	}

}
