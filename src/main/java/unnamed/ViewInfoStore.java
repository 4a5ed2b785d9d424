/*
 * Collects, for each RecyclerView.ViewHolder, the animation info captured before and after a
 * layout pass, then sorts each holder into one outcome for a ProcessCallback. Each add method ORs
 * a flag into the holder's InfoRecord in recordsByHolder. popPreLayout and popPostLayout take
 * single pieces back out, and process walks all records, dispatches each by its flag combination
 * and recycles it. Records come from one static pool, so a record must not be touched after
 * recycle. A separate map, holdersByItemId, finds holders by item id.
 */
package unnamed;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;

public class ViewInfoStore {

    /**
     * The View Record holds references to the ItemAnimator information for each ViewHolder until
     * a traversal can be run to process the information.
     */
    static class InfoRecord {

        /**
         * Values: DISAPPEARED 1, APPEAR 2, PRE_APPEAR 4, POST 8. The masks below work out to
         * PRE_AND_POST 12, APPEAR_AND_DISAPPEAR 3 and APPEAR_PRE_AND_POST 14.
         */
        static final int FLAG_PRE_APPEAR = 1 << 2;
        static final int FLAG_APPEAR = 1 << 1;
        static final int FLAG_DISAPPEARED = 1;
        static final int FLAG_POST = 1 << 3;
        static final int FLAG_PRE_AND_POST =  FLAG_PRE_APPEAR | FLAG_POST;
        static final int FLAG_APPEAR_AND_DISAPPEAR = FLAG_APPEAR | FLAG_DISAPPEARED;
        static final int FLAG_APPEAR_PRE_AND_POST = FLAG_APPEAR | FLAG_PRE_APPEAR | FLAG_POST;

        private static String decodeString(String encoded) {
            int keyChar;
            StringBuilder stringBuilder = new StringBuilder();
            char[] charArray = encoded.toCharArray();
            for (int i = 0; i < charArray.length; ++i) {
                switch (i % 4) {
                    case 0x0:
                        keyChar = 0x3b41c;
                        stringBuilder.append((char) (charArray[i] ^ keyChar));
                        break;
                    case 0x1:
                        keyChar = 0x5846a46c;
                        stringBuilder.append((char) (charArray[i] ^ keyChar));
                        break;
                    case 0x2:
                        keyChar = 0xe0a049e;
                        stringBuilder.append((char) (charArray[i] ^ keyChar));
                        break;
                    default:
                        stringBuilder.append((char) ~charArray[i]);
                }
            }
            return stringBuilder.toString();
        }

        /**
         * Bit set of the FLAG_* values above; one holder can pass through several stages,
         * so several bits may be set at once.
         */
        public int flags;

        /**
         * Written by both addPreLayout and addAppearedInPreLayout, and whichever runs last wins.
         */
        public ItemHolderInfo preInfo;

        /**
         * Written only by addPostLayout.
         */
        public ItemHolderInfo postInfo;

        /**
         * Static, so all ViewInfoStore instances share it. It keeps at most 20 released records,
         * and releasing a record that is already pooled throws IllegalStateException.
         */
        public static Pools.Pool<InfoRecord> pool = new Pools.SimplePool<>(20);

        public InfoRecord() {}

        /**
         * Reuses a pooled record when one is available and allocates otherwise. A reused record
         * already has flags 0 and null infos because recycle cleared them.
         */
        public static InfoRecord obtain() {
            InfoRecord record = pool.acquire();
            return record == null ? new InfoRecord() : record;
        }

        /**
         * Clears every field before pooling so the next obtain starts empty. Callers must drop
         * their reference, because the same object will be handed out again.
         */
        public static void recycle(InfoRecord record) {
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            pool.release(record);
        }

        /**
         * Acquires until the pool returns null and discards each record, leaving them to the
         * garbage collector.
         */
        public static void drainPool() {
            InfoRecord record;
            do {
                record = pool.acquire();
            } while (record != null);
        }
    }

    /**
     * View holders registered by their item id.
     */
    public final LongSparseArray<RecyclerView.ViewHolder> holdersByItemId;

    /**
     * Receives the outcome process chooses for each holder: unused, persistent, disappeared or
     * changed, together with the pre and post info that apply.
     */
    public interface ProcessCallback {
        private static String decodeString(String encoded) {
            int keyChar;
            StringBuilder stringBuilder = new StringBuilder();
            char[] charArray = encoded.toCharArray();
            for (int i = 0; i < charArray.length; ++i) {
                switch (i % 4) {
                    case 0x0:
                        keyChar = 0x4c103;
                        stringBuilder.append((char) (charArray[i] ^ keyChar));
                        break;
                    case 0x1:
                        keyChar = 0x59d0bb22;
                        stringBuilder.append((char) (charArray[i] ^ keyChar));
                        break;
                    case 0x2:
                        keyChar = 0x7993e333;
                        stringBuilder.append((char) (charArray[i] ^ keyChar));
                        break;
                    default:
                        stringBuilder.append((char) ~charArray[i]);
                }
            }
            return stringBuilder.toString();
        }

        void processUnused(RecyclerView.ViewHolder viewHolder);

        void processPersistent(RecyclerView.ViewHolder viewHolder, ItemHolderInfo preInfo,
                              ItemHolderInfo postInfo);

        void processDisappeared(RecyclerView.ViewHolder viewHolder, ItemHolderInfo info,
                                ItemHolderInfo postInfo);

        void processChanged(RecyclerView.ViewHolder viewHolder, ItemHolderInfo preInfo,
                               ItemHolderInfo postInfo);
    }

    /**
     * Creates a record the first time a holder is seen, then stores info and sets PRE_APPEAR.
     * Existing flags are kept, so the same holder can gain POST later.
     */
    public void addPreLayout(RecyclerView.ViewHolder viewHolder, ItemHolderInfo info) {
        InfoRecord record = recordsByHolder.get(viewHolder);
        if (record == null) {
            record = InfoRecord.obtain();
            recordsByHolder.put(viewHolder, record);
        }
        record.preInfo = info;
        record.flags |= InfoRecord.FLAG_PRE_APPEAR;
    }

    /**
     * True only while DISAPPEARED is set. clearDisappearing turns it off again without removing
     * the record.
     */
    public boolean isDisappearing(RecyclerView.ViewHolder holder) {
        InfoRecord record = recordsByHolder.get(holder);
        return record != null && (record.flags & InfoRecord.FLAG_DISAPPEARED) != 0;
    }

    public ItemHolderInfo popPreLayout(RecyclerView.ViewHolder holder) {
        return popInfo(holder, InfoRecord.FLAG_PRE_APPEAR);
    }

    public ItemHolderInfo popPostLayout(RecyclerView.ViewHolder holder) {
        return popInfo(holder, InfoRecord.FLAG_POST);
    }

    /**
     * Returns one stage's info for the holder and clears that stage's bit. It returns null when
     * the holder has no record or the bit is not set. Only FLAG_PRE_APPEAR and FLAG_POST select a
     * value; any other flag that is set in the record throws IllegalArgumentException.
     */
    public final ItemHolderInfo popInfo(RecyclerView.ViewHolder holder, int flag) {
        // The index is used both to read the record and to remove it, without a second lookup.
        final int index = recordsByHolder.indexOfKey(holder);
        if (index < 0) {
            return null;
        }
        final InfoRecord record = recordsByHolder.valueAt(index);
        if (record != null && (record.flags & flag) != 0) {
            record.flags &= ~flag;
            final ItemHolderInfo info;
            if (flag == InfoRecord.FLAG_PRE_APPEAR) {
                info = record.preInfo;
            } else if (flag == InfoRecord.FLAG_POST) {
                info = record.postInfo;
            } else {
                throw new IllegalArgumentException(decodeString("").intern());
            }
            // if no pre or post flag is left, recycle the record.
            if ((record.flags & InfoRecord.FLAG_PRE_AND_POST) == 0) {
                // Example: flags 12, popping PRE_APPEAR, leaves 8, so the record stays; popping
                // POST next leaves 0, and the record is removed. Flags 6 popped for PRE_APPEAR
                // leave 2, which is also removed, because only the PRE and POST bits are tested.
                recordsByHolder.removeAt(index);
                // recycle nulls preInfo and postInfo, which is why info was read out first.
                InfoRecord.recycle(record);
            }
            return info;
        }
        return null;
    }

    /**
     * A later holder with the same key replaces the earlier one.
     */
    public void addHolderForKey(long key, RecyclerView.ViewHolder holder) {
        holdersByItemId.put(key, holder);
    }

    /**
     * Sets APPEAR rather than PRE_APPEAR while still storing info as preInfo, so hasPreLayout and
     * popPreLayout do not see this info.
     */
    public void addAppearedInPreLayout(RecyclerView.ViewHolder holder, ItemHolderInfo info) {
        InfoRecord record = recordsByHolder.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            recordsByHolder.put(holder, record);
        }
        record.flags |= InfoRecord.FLAG_APPEAR;
        record.preInfo = info;
    }

    public boolean hasPreLayout(RecyclerView.ViewHolder viewHolder) {
        InfoRecord record = recordsByHolder.get(viewHolder);
        return record != null && (record.flags & InfoRecord.FLAG_PRE_APPEAR) != 0;
    }

    /**
     * Returns null when no holder is registered under the key.
     */
    public RecyclerView.ViewHolder getHolderByItemId(long key) {
        return holdersByItemId.get(key);
    }

    /**
     * Sets POST and stores postInfo. A record holding only this flag is sent to processPersistent
     * by process.
     */
    public void addPostLayout(RecyclerView.ViewHolder viewHolder, ItemHolderInfo info) {
        InfoRecord record = recordsByHolder.get(viewHolder);
        if (record == null) {
            record = InfoRecord.obtain();
            recordsByHolder.put(viewHolder, record);
        }
        record.postInfo = info;
        record.flags |= InfoRecord.FLAG_POST;
    }

    /**
     * Adds DISAPPEARED without any info, creating the record if needed.
     */
    public void addDisappearing(RecyclerView.ViewHolder holder) {
        InfoRecord record = recordsByHolder.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            recordsByHolder.put(holder, record);
        }
        record.flags |= InfoRecord.FLAG_DISAPPEARED;
    }

    /**
     * Clears only this bit. The record, its other flags and its infos remain until they are
     * popped, processed or removed.
     */
    public void clearDisappearing(RecyclerView.ViewHolder holder) {
        InfoRecord record = recordsByHolder.get(holder);
        if (record == null) {
            return;
        }
        record.flags &= ~InfoRecord.FLAG_DISAPPEARED;
    }

    /**
     * Has the same effect as clearDisappearing.
     */
    public void removeDisappearing(RecyclerView.ViewHolder holder) {
        clearDisappearing(holder);
    }

    /**
     * Hands every record to the callback according to its flags, then recycles it.
     */
    public void process(ProcessCallback callback) {
        // Walks backwards so that removeAt does not shift entries not yet visited. Every record is
        // removed, leaving the map empty.
        for (int index = recordsByHolder.size() - 1; index >= 0; index--) {
            final RecyclerView.ViewHolder viewHolder = recordsByHolder.keyAt(index);
            final InfoRecord record = recordsByHolder.removeAt(index);
            // The checks run in order and the first match wins. Flags containing 3 go to
            // processUnused even if PRE or POST is also set. Flags 14 and flags 8 go to
            // processPersistent, 12 to processChanged, and 4 or 6 to processDisappeared with null
            // post info. Flags 2 alone match nothing and are recycled without a callback.
            if ((record.flags & InfoRecord.FLAG_APPEAR_AND_DISAPPEAR) == InfoRecord.FLAG_APPEAR_AND_DISAPPEAR) {
                // Appeared then disappeared.
                callback.processUnused(viewHolder);
            } else if ((record.flags & InfoRecord.FLAG_DISAPPEARED) != 0) {
                // A disappearing holder without pre info counts as unused even if it has post
                // info.
                if (record.preInfo == null) {
                    // no pre-layout info to start from
                    callback.processUnused(viewHolder);
                } else {
                    callback.processDisappeared(viewHolder, record.preInfo, record.postInfo);
                }
            } else if ((record.flags & InfoRecord.FLAG_APPEAR_PRE_AND_POST)
                    == InfoRecord.FLAG_APPEAR_PRE_AND_POST) {
                callback.processPersistent(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & InfoRecord.FLAG_PRE_AND_POST) == InfoRecord.FLAG_PRE_AND_POST) {
                // Present in both pre and post layout.
                callback.processChanged(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & InfoRecord.FLAG_PRE_APPEAR) != 0) {
                // Only present in pre layout.
                callback.processDisappeared(viewHolder, record.preInfo, null);
            } else if ((record.flags & InfoRecord.FLAG_POST) != 0) {
                // Only present in post layout.
                callback.processPersistent(viewHolder, record.preInfo, record.postInfo);
            }
            // Recycled after the callback returns, so callbacks must keep only the info objects,
            // never the record.
            InfoRecord.recycle(record);
        }
    }

    /**
     * Removes the holder from both maps: from holdersByItemId, the first entry found from the end
     * that holds this exact instance, and from recordsByHolder, its record, which goes back to the
     * pool.
     */
    public void removeViewHolder(RecyclerView.ViewHolder holder) {
        for (int i = holdersByItemId.size() - 1; i >= 0; i--) {
            if (holder == holdersByItemId.valueAt(i)) {
                holdersByItemId.removeAt(i);
                break;
            }
        }
        final InfoRecord info = recordsByHolder.remove(holder);
        if (info != null) {
            InfoRecord.recycle(info);
        }
    }

    /**
     * Empties the shared static pool. Records still held in recordsByHolder are not affected.
     */
    public void onDetach() {
        InfoRecord.drainPool();
    }

    /**
     * Records are dropped without recycle, so they do not return to the pool.
     */
    public void clear() {
        recordsByHolder.clear();
        holdersByItemId.clear();
    }

    /**
     * Builds a same-length string by XORing chars at positions 0, 1 and 2 of every four with the
     * low 16 bits of separate keys and inverting the fourth.
     */
    private static String decodeString(String encoded) {
        int keyChar;
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = encoded.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            switch (i % 4) {
                case 0x0:
                    keyChar = 0x3c4c0;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                case 0x1:
                    keyChar = 0x58487e24;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                case 0x2:
                    keyChar = 0xfdb88fb;
                    stringBuilder.append((char) (charArray[i] ^ keyChar));
                    break;
                default:
                    stringBuilder.append((char) ~charArray[i]);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Holds one InfoRecord per holder, each taken from InfoRecord.obtain. popInfo, process and
     * removeViewHolder recycle the records they remove, but clear does not.
     */
    public final ArrayMap<RecyclerView.ViewHolder, InfoRecord> recordsByHolder = new ArrayMap<>();

    public ViewInfoStore() {
        this.holdersByItemId = new LongSparseArray<>();
    }
}
