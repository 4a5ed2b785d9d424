/*
 * Base for a tracked identifier: subclasses supply fetchValue, and refresh compares its normalized
 * result with the saved state, writing a new state and appending a change record only when the
 * value differs. state and history are mutable fields that loadFrom fills from a cached proto.c
 * and that getters and setters expose directly; isStale reads the counter kept in state.
 */
package com.umeng.commonsdk.statistics.idtracking;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 所有追踪标识的基类。
 */
public abstract class IdTrackingItem {
    public final String name;

    public com.umeng.commonsdk.statistics.proto.b state;

    public List<com.umeng.commonsdk.statistics.proto.a> history;

    /**
     * Bounds history only on the updateState path; loadFrom and setHistory can leave a longer
     * list.
     */
    public final int MAX_HISTORY = 10;       // 变化列表最大个数

    public final int STALE_LIMIT = 20;       // 不常变化的上限

    public IdTrackingItem(String name) {
        this.name = name;
    }

    /**
     * 获取当前的标识值。
     */
    public abstract String fetchValue();

    /**
     * 如果有变化，更新状态和历史记录。
     */
    public boolean refresh() {
        return updateState();
    }

    public String getName() {
        return name;
    }

    /**
     * 不常变化。
     */
    public boolean isStale() {
        // With STALE_LIMIT 20, a state whose h() is 20 still counts as stale and 21 does not; no
        // state at all also counts.
        return state == null || state.h() <= STALE_LIMIT;
    }

    /**
     * 更新当前值。
     *
     * @return true根据追踪的值是否更新了存储。不更新是因为还是老值，或者值不标准。
     */
    private boolean updateState() {

        String oldVal = state == null ? null : state.b();
        // The value read through h() feeds the counter written back below, so a first change from
        // a null state stores 1.
        int oldCount = state == null ? 0 : state.h();

        String newVal = normalize(fetchValue());
        // Unchanged or rejected values leave state and history untouched and return false.
        if (newVal == null || newVal.equals(oldVal)) {
            return false;
        }

        // 更新状态
        com.umeng.commonsdk.statistics.proto.b _state = state;
        // When state exists, this is the same object, so it is changed in place before the
        // reassignment below.
        if (_state == null) {
            _state = new com.umeng.commonsdk.statistics.proto.b();
        }
        _state.a(newVal);
        _state.a(System.currentTimeMillis());
        _state.a(oldCount + 1);

        // 记录变化历史
        com.umeng.commonsdk.statistics.proto.a history = new com.umeng.commonsdk.statistics.proto.a();
        history.a(name);
        history.c(newVal);
        history.b(oldVal);
        // Read from _state after the new values were set, so the record carries the updated e().
        history.a(_state.e());

        // 更新内存列表
        if (this.history == null) {
            this.history = new ArrayList<com.umeng.commonsdk.statistics.proto.a>(2);
        }
        this.history.add(history);
        // One removal per add: an eleventh entry makes size 11, index 0 is dropped, and size is
        // back to 10.
        if(this.history.size() > MAX_HISTORY) {
            this.history.remove(0);
        }

        state = _state;

        return true;
    }

    public com.umeng.commonsdk.statistics.proto.b getState() {
        return state;
    }

    public void setState(com.umeng.commonsdk.statistics.proto.b state) {
        this.state = state;
    }

    public List<com.umeng.commonsdk.statistics.proto.a> getHistory() {
        return history;
    }

    public void setHistory(List<com.umeng.commonsdk.statistics.proto.a> history) {
        this.history = history;
    }

    /**
     * 去掉多余的空格和空置。
     */
    public String normalize(String value) {
        if (value == null) {
            return null;
        }
        value = value.trim();
        if (value.length() == 0) {
            return null;
        }

        // Compares the trimmed, original-case text with one decoded string; the next check does
        // the same on the US-locale lowercase form, so the device locale cannot alter that
        // comparison.
        if (decode("").intern().equals(value)) {
            return null;
        }

        String lowerValue = value.toLowerCase(Locale.US);
        if (decode("").intern().equals(lowerValue)) {
            return null;
        }

        // 注意：返回原始的，因为还有大小写区分的
        return value;
    }

    /**
     * 合并缓存的状态。
     */
    public void loadFrom(com.umeng.commonsdk.statistics.proto.c peek) {
        // Replaces state outright with the cache entry under this name, which is null when absent;
        // peek must not be null.
        this.state = (com.umeng.commonsdk.statistics.proto.b) peek.c().get(name);

        List<com.umeng.commonsdk.statistics.proto.a> all = peek.h();
        if (all != null && all.size() > 0) {
            if (history == null) {
                history = new ArrayList<com.umeng.commonsdk.statistics.proto.a>();
            }
            for (com.umeng.commonsdk.statistics.proto.a l: all) {
                if (this.name.equals(l.a)) {
                    // Appended to any existing history, so loading the same cache twice duplicates
                    // records, and nothing caps the size here.
                    history.add(l);
                }
            }
        }
    }

    // 解码混淆的字符串
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x4e65f));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x59dec327));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xace162c9));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
