package com.altaza.startUp.demo.azlist;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

/** Base of the A–Z sorted lists: the rows, each a map that holds its initial letter under {@link LettersComparator#KEY}. */
public abstract class AZBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final List<Map<String, Object>> mDataList;

    public AZBaseAdapter(List<Map<String, Object>> dataList) {
        this.mDataList = dataList;
    }
}
