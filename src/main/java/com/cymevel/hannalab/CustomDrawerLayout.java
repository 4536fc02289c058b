/*
 * Extends the drawer layout so it remembers the latest disallow-intercept request, and for
 * multi-pointer events lifts that request for the length of one dispatch.
 */
package com.cymevel.hannalab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

public class CustomDrawerLayout extends DrawerLayout {

    /**
     * Holds the last value passed to requestDisallowInterceptTouchEvent; it stays false until
     * something first asks.
     */
    private boolean mIsDisallowIntercept = false;

    public CustomDrawerLayout(@NonNull Context context) {
        super(context);
    }

    public CustomDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
    }

    public CustomDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Recorded before super runs so dispatchTouchEvent can check it; super then passes the
        // request up to the parent chain.
        mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Let multi-touch gestures reach the drawer even when a child disallowed interception
        if (ev.getPointerCount() > 1 && mIsDisallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            // This branch runs only when the flag was true, so setting true again leaves the
            // recorded state as it was before the dispatch.
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
