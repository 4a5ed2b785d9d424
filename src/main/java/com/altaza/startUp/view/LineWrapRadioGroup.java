package com.altaza.startUp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/** A RadioGroup whose buttons the rule screens lay out in rows. */
public class LineWrapRadioGroup extends RadioGroup {

    public LineWrapRadioGroup(Context context) {
        super(context);
    }

    public LineWrapRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
