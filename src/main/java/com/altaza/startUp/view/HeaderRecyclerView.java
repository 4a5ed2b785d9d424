package com.altaza.startUp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.HeaderFooterAdapter;
import unnamed.SpanGridLayoutManager;

public class HeaderRecyclerView extends RecyclerView {

    public HeaderFooterAdapter headerAdapter;

    public HeaderRecyclerView(Context context) {
        super(context);
        initAdapter();
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter();
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAdapter();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if ((layout instanceof GridLayoutManager)
                && !(layout instanceof SpanGridLayoutManager)) {
            super.setLayoutManager(new SpanGridLayoutManager(getContext(),
                    ((GridLayoutManager) layout).getSpanCount(), headerAdapter));
        } else {
            super.setLayoutManager(layout);
        }
    }

    public final void initAdapter() {
        headerAdapter = new HeaderFooterAdapter(super.getAdapter());
        super.setAdapter(headerAdapter);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        headerAdapter.setAdapter(adapter);
    }

    @Override
    public Adapter getAdapter() {
        return headerAdapter.getAdapter();
    }

    public int getHeadersCount() {
        return headerAdapter.getHeadersCount();
    }

    public int getFootersCount() {
        return headerAdapter.getFootersCount();
    }

    public void addFooterView(View v) {
        headerAdapter.addFooterView(v);
    }

    private static String decodeHeaderText(String text) {
        StringBuilder builder = new StringBuilder();
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3a78a));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x583bb13b));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xde276a94));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
