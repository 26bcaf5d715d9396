// Stand-in for the ad SDK's root container of ad views: a FrameLayout that reports every touch
// event to its XMTouchListener before handing it on to its children.
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class XMContainer extends FrameLayout {
    public interface XMTouchListener {
        void onTouch(View view, MotionEvent e);
    }

    private XMTouchListener touchListener;

    public XMContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setXMOnTouchListener(XMTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
