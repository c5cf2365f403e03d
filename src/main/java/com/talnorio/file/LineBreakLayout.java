package com.talnorio.file;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places children left to right and wraps to a new row when the next child would pass the right
 * edge.
 */
public class LineBreakLayout extends ViewGroup 
{ 
private static final String TAG = "LineBreakLayout";

private static final int VIEW_MARGIN = 2; // view间距 

public LineBreakLayout(Context context, AttributeSet attrs, int defStyle) 
{ 
     super(context, attrs, defStyle); 
}

public LineBreakLayout(Context context, AttributeSet attrs) 
{ 
     super(context, attrs); 
}

public LineBreakLayout(Context context) 
{ 
    super(context); 
}

@Override 
protected void onLayout(boolean changed, int l, int t, int r, int b)
{ 
	int childCount = this.getChildCount(); 
	// x tracks the right edge of the current child and y its bottom, both relative to this
	// view.
	int x = 0; 
    int rows = 0; 
    for (int i = 0; i < childCount; i++)
    { 
         View childView = this.getChildAt(i);
         if (childView.getVisibility() == View.GONE)
         {
             continue;
         }
         int width = childView.getMeasuredWidth();
         int height = childView.getMeasuredHeight();
         x += width + VIEW_MARGIN; 
         // With height 30 and VIEW_MARGIN 2, row 0 ends at y=32 and row 1 at y=64. Row height
         // comes from the current child, so rows line up only when children share one height.
         int y = rows * (height + VIEW_MARGIN) + VIEW_MARGIN + height; 
         if (x > r - l)
         { 
        	 // The wrapping child starts the new row at the left edge plus the margin.
        	 x = VIEW_MARGIN + width; 
             rows++; 
             y = rows * (height + VIEW_MARGIN) + VIEW_MARGIN + height; 
         } 
         childView.layout(x-width, y-height, x, y); 
     } 
}

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
{
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        
        int childCount = this.getChildCount();
        int rows = 0;
        int rowsWidth=0;
        int rowsHeight=0;
        
        for (int index = 0; index < childCount; index++)
        {
                final View childView = this.getChildAt(index);
                if (childView.getVisibility() == View.GONE)
                { // 忽略GONE状态的子View
                        continue;
                }
                // 测量每一个child的宽和高
                childView.measure(0, 0);
                // 得到child的測量宽
                int childWidth = childView.getMeasuredWidth();
                // Each row is counted at the child's measured height plus the margin.
                int childHeight =childView.getMeasuredHeight() + VIEW_MARGIN;
                System.out.print("height="+childHeight);
                rowsWidth+= childWidth + VIEW_MARGIN; // 叠加宽度
                rowsHeight = rows * childHeight + childHeight;

                if (rowsWidth > sizeWidth)
                {
                        // 换行，宽度从当前child重新计算
                        rows++;
                        // After a wrap the row width restarts from the child that did not fit.
                        rowsWidth = childWidth + VIEW_MARGIN;
                        rowsHeight = rows * childHeight + childHeight;
                }
        }
        
        // Width is always the full spec size. Height is the row count times the last visible
        // child's height plus the margin: three rows of 20 px children give 3 * 22 = 66. It is 0
        // when no child is visible.
        this.setMeasuredDimension(sizeWidth,rowsHeight);
}
}
