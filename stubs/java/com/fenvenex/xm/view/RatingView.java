// Stand-in for the xm ad SDK's star rating view: the framework RatingBar, read-only.
package com.fenvenex.xm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class RatingView extends RatingBar {
    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setIsIndicator(true);
        setStepSize(0.1f);
    }

    /** Both values as text, e.g. ("5", "4.5"); text that is not a number leaves the view as it is. */
    public void setRating(String max, String value) {
        try {
            setNumStars(Integer.parseInt(max));
            setRating(Float.parseFloat(value));
        } catch (NumberFormatException ignored) {
        }
    }
}
