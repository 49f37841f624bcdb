/*
 * ViewPager that never intercepts touches and drops scrollTo calls while scrolling is disabled,
 * which is its starting state; setScroll(true) lets pages move again.
 */
package view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
    private static final String TAG = "view.MyViewPager";
    private boolean scrollEnabled;
	
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollEnabled = false;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }
    
    @Override
    public void scrollTo(int x, int y) {
    	// Dropping the call here blocks every page movement routed through scrollTo.
    	if (scrollEnabled) {
        	super.scrollTo(x, y);
    	}
    }
    
    public void setScroll(boolean enabled) {
    	scrollEnabled = enabled;
    }
}
