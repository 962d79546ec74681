package com.velrolio.android.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.SaferUtils;

/**
 * A TextView in the app's regular font (assets/fonts/Roboto-Regular.ttf).
 */
public class TextViewRegular extends TextView {

    public TextViewRegular(Context context) {
        super(context);
        init(context);
    }

    public TextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextViewRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (!isInEditMode()) {
            setTypeface(SaferUtils.getRobotoRegularFont(context));
        }
    }
}
