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

    // inside a scroll view the list shows all its rows; the outer view scrolls
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
