/*
 * A ScrollView that always passes touches to its own scrolling, but takes the gesture away from
 * its children only once a vertical move goes more than 50 px from the down point.
 */
package com.cymevel.hannalab.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewInterceptor extends ScrollView {

	/**
	 * Y position of the last ACTION_DOWN; drag distance is measured from here.
	 */
	float startY;


	  public ScrollViewInterceptor(Context context, AttributeSet attrs) {
	      super(context, attrs);
	  }

	 // Intercepts only vertical drags longer than 50 px
	 @Override
	 public boolean onInterceptTouchEvent(MotionEvent ev) {
	     // Called first so the scroll view tracks every event, even those it leaves to its
	     // children.
	     onTouchEvent(ev);
	     if(ev.getAction() == MotionEvent.ACTION_DOWN) startY = ev.getY();
	     if(ev.getAction() == MotionEvent.ACTION_MOVE) {
	         if(Math.abs(startY - ev.getY()) > 50)
	            return true;
	         else
	            return false;
	     }
	      
	     return false;
	  }
	 
}
