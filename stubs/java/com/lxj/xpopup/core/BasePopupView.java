// Stand-in for the XPopup library's popup base (com.lxj.xpopup.core.BasePopupView): shows the popup as a
// full-size overlay in the activity's content view.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    /**
     * Stored but never read in this stub, so back never dismisses the popup, unlike XPopup, which
     * dismisses on back while this is true.
     */
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#80000000"));
        setOnClickListener(v -> {
            if (dismissOnTouchOutside) dismiss();
        });
    }

    /** Layout of the popup's content. */
    protected abstract int getImplLayoutId();

    /** Called once, after the content is inflated. */
    protected void onCreate() {
    }

    /** Shows the popup. */
    public BasePopupView oo() {
        Activity activity = findActivity(getContext());
        if (activity == null || showing) return this;
        if (!created) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            content.setClickable(true);
            addView(content, contentParams(content));
            created = true;
            onCreate();
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        return this;
    }

    protected LayoutParams contentParams(View content) {
        ViewGroup.LayoutParams p = content.getLayoutParams();
        LayoutParams params = new LayoutParams(p.width, p.height);
        params.gravity = android.view.Gravity.CENTER;
        return params;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        // Removes the popup at once, unlike XPopup, which plays its dismiss animation first.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    public boolean isShowing() {
        return showing;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
