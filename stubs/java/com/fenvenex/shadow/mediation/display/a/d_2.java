// Stand-in for the mediation SDK's media view contract (obfuscated com.fenvenex.shadow.mediation.display.a.d_2).
package com.fenvenex.shadow.mediation.display.a;

import android.view.View;
import android.widget.ImageView;

import com.fenvenex.shadow.mediation.display.a_2;
import com.fenvenex.shadow.mediation.g.j;

public interface d_2 {
    View getRoot();

    ImageView getLabelView();

    /** Shows the material in the given style. */
    void showAsStyle(int style, a_2 options, j material);
}
