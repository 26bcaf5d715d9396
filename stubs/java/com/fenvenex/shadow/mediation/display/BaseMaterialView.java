// Stand-in for the mediation SDK's material view base: inflates the host's layout and binds a loaded material
// into it (title adv_title_view, description adv_desc_view, media adv_media_view).
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.mediation.display.a.d_2;
import com.fenvenex.shadow.mediation.g.j;

public abstract class BaseMaterialView extends FrameLayout {
    private j material;

    public BaseMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    public abstract int getLayoutId();

    /** The layout's media view, or null without one. */
    public d_2 getMediaView() {
        View view = findViewById(R.id.adv_media_view);
        return view instanceof d_2 ? (d_2) view : null;
    }

    public j getMaterial() {
        return material;
    }

    /** Shows the material (null empties the view). */
    public void bind(j material, a_2 options) {
        this.material = material;
        setText(R.id.adv_title_view, material == null ? "" : material.title);
        setText(R.id.adv_desc_view, material == null ? "" : material.desc);
        d_2 media = getMediaView();
        if (media != null) media.showAsStyle(0, options, material);
        setVisibility(material == null ? GONE : VISIBLE);
    }

    private void setText(int id, String text) {
        View view = findViewById(id);
        if (view instanceof TextView) ((TextView) view).setText(text);
    }
}
