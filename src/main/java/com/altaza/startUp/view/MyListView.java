package com.altaza.startUp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The ListView of the rule lists. */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
