package com.altaza.startUp.demo.azlist;

import java.util.Comparator;
import java.util.Map;

/** Sorts rows by their initial letter, A to Z, with "#" (no letter) last. */
public class LettersComparator implements Comparator<Map<String, Object>> {
    public static final String KEY = "letters";

    @Override
    public int compare(Map<String, Object> first, Map<String, Object> second) {
        String a = (String) first.get(KEY);
        String b = (String) second.get(KEY);
        if (a.equals("#")) {
            return b.equals("#") ? 0 : 1;
        }
        if (b.equals("#")) {
            return -1;
        }
        return a.compareTo(b);
    }
}
