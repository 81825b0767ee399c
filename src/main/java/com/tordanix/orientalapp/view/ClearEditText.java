/*
 * An EditText with only the constructor that takes attributes, so it can be inflated from layout
 * XML but not built in code from a context alone.
 */
package com.tordanix.orientalapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ClearEditText extends EditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
