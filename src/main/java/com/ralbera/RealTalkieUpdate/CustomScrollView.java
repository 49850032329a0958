/*
 * ScrollView whose scrolling can be switched off. While scrollingEnabled is false, both touch
 * hooks return false, so it neither intercepts gestures from its children nor consumes touches
 * itself, and the touches go to the views inside it.
 */
package com.ralbera.RealTalkieUpdate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public boolean scrollingEnabled = true;

    public CustomScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (scrollingEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (scrollingEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }

    }

    public void setEnableScrolling(boolean value) {
        scrollingEnabled = value;
    }

}
