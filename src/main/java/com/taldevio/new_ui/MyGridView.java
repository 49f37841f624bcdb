/*
 * A GridView whose measured height covers all of its rows rather than a scrolling window of them.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView{
	 public MyGridView(Context context, AttributeSet attrs) {  
	        super(context, attrs);  
	    }
	 
	 public MyGridView(Context context) {  
	        super(context);  
	    }  
	 
	 public MyGridView(Context context, AttributeSet attrs, int defStyle) {  
	        super(context, attrs, defStyle);  
	    }  
	 
	 @Override
	    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        /*
	         * 以最大高度和AT_MOST测量，使GridView完整显示所有内容
	         * */
	        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	                MeasureSpec.AT_MOST);
	        super.onMeasure(widthMeasureSpec, expandSpec); // 这里用到的是AT_MOST
	    }

}
