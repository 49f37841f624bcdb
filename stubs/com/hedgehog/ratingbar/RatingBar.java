// Stand-in for the hedgehog RatingBar widget (com.hedgehog.ratingbar), which no registry this build
// uses serves: a row of five stars drawn as plain circles; tapping star n sets the rating to n and
// tells the listener.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    static final int STARS = 5;
    private OnRatingChangeListener listener;
    private float rating;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < STARS; i++) {
            View star = new View(context);
            final int count = i + 1;
            star.setContentDescription("star " + count);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(count);
                    if (listener != null) {
                        listener.onRatingChange(rating);
                    }
                }
            });
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 8, 0, size / 8, 0);
            addView(star, lp);
        }
        setStar(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the given number of filled stars. */
    public void setStar(float count) {
        rating = Math.max(0, Math.min(STARS, count));
        for (int i = 0; i < STARS; i++) {
            ShapeDrawable shape = new ShapeDrawable(new OvalShape());
            shape.getPaint().setColor(i < rating ? Color.rgb(255, 179, 0) : Color.rgb(224, 224, 224));
            getChildAt(i).setBackground(shape);
        }
    }
}
