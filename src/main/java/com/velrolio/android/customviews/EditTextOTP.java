/*
 * An EditText for one-time codes whose input-method connection is wrapped. onCreateInputConnection
 * hands this view, the superclass's standard connection and the flag true to OtpInputConnection.
 * The keyboard then talks to that wrapper.
 */
package com.velrolio.android.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import unnamed.OtpInputConnection;

public class EditTextOTP extends AppCompatEditText {
    public EditTextOTP(Context context) {
        super(context);
    }

    public EditTextOTP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextOTP(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        return new OtpInputConnection(this, super.onCreateInputConnection(editorInfo), true);
    }
}
