package com.altaza.startUp.demo.azlist;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

/** Base of the A–Z sorted lists, whose rows are maps that hold their initial letter under {@link LettersComparator#KEY}. */
public abstract class AZBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public AZBaseAdapter(List<Map<String, Object>> dataList) {
    }
}
