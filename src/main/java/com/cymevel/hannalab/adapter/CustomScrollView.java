/*
 * A ScrollView without fading edges that intercepts a gesture only when ScrollView would and the
 * drag is more vertical than horizontal, so horizontal drags reach its children.
 */
package com.cymevel.hannalab.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView{
	
    private GestureDetector mGestureDetector;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e) && mGestureDetector.onTouchEvent(e);
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Uses the last step of the drag: distanceX 10 and distanceY 3 gives false, so there
            // is no interception.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
