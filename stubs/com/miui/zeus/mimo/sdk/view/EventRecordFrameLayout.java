// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout (no registry
// serves the SDK): a FrameLayout that remembers where the last gesture on it went down and up;
// getViewEventInfo() gives that touch (sent with a CLICK).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import touch.TouchInfo;

public class EventRecordFrameLayout extends FrameLayout {
    private final TouchInfo touchInfo = new TouchInfo();

    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchInfo.downX = (int) event.getX();
            touchInfo.downY = (int) event.getY();
            touchInfo.screenX = (int) event.getRawX();
            touchInfo.screenY = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.upX = (int) event.getX();
            touchInfo.upY = (int) event.getY();
            touchInfo.width = getWidth();
            touchInfo.height = getHeight();
        }
        return super.dispatchTouchEvent(event);
    }

    public TouchInfo getViewEventInfo() {
        return touchInfo;
    }
}
