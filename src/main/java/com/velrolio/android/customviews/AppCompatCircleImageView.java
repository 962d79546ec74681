package com.velrolio.android.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.velrolio.core.CircularImageView;

/**
 * An image view that draws its picture as a circle with a border.
 */
public class AppCompatCircleImageView extends CircularImageView {

    public AppCompatCircleImageView(Context context) {
        super(context);
    }

    public AppCompatCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
