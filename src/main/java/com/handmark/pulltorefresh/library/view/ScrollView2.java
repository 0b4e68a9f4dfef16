/*
 * Adds a switch that turns off the touch-driven scrolling of a ScrollView at runtime; it is on by
 * default.
 */
package com.handmark.pulltorefresh.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollView2 extends ScrollView{

	public ScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	boolean isScrollable = true;
	
	@Override 
    public boolean onTouchEvent(MotionEvent ev) { 
        if(isScrollable){
        	return super.onTouchEvent(ev); 
        }else{
        	// Returning false reports the touch as unhandled, so the view does not scroll.
        	return false;
        }
    } 
	
	public void setScrollable(boolean isScrollable){
		this.isScrollable = isScrollable;
	}
}
