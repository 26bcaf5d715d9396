// Stand-in for the mediation SDK's media view: shows a loaded material's image (a plain placeholder colour, the
// networks being stand-ins) and its title.
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvenex.shadow.mediation.display.a.d_2;
import com.fenvenex.shadow.mediation.g.j;

public class MediaView extends FrameLayout implements d_2 {
    private final ImageView labelView;
    public j material;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelView = new ImageView(context);
    }

    @Override
    public android.view.View getRoot() {
        return this;
    }

    @Override
    public ImageView getLabelView() {
        return labelView;
    }

    @Override
    public void showAsStyle(int style, a_2 options, j material) {
        this.material = material;
        removeAllViews();
        if (material == null) return;
        ImageView image = new ImageView(getContext());
        image.setBackgroundColor(Color.rgb(Math.abs(material.slot.hashCode()) % 200, 120, 200));
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView title = new TextView(getContext());
        title.setText(material.title);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
