/*
 * Records typed values at 1-based field indexes and replays them in index order to another
 * ValueWriter, reusing records through a shared pool keyed by capacity. acquire takes the smallest
 * fitting pooled record or allocates a new one, writes fill it, replayTo emits it, and recycle
 * returns it to the pool and trims the pool. After recycle a record must not be used, since the
 * next acquire may hand it to another caller.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class PooledRecord implements ValueWriter, Tagged {

    private static final int TYPE_NULL = 1;
    private static final int TYPE_LONG = 2;
    private static final int TYPE_DOUBLE = 3;
    private static final int TYPE_STRING = 4;
    private static final int TYPE_BYTES = 5;

    /**
     * Keyed by capacity, with one record per key, so recycling a record whose capacity is already
     * present replaces the earlier entry. Every access synchronizes on this map.
     */
    static final TreeMap<Integer, PooledRecord> POOL = new TreeMap<>();

    final int slot;
    int fieldCount;

    private final int[] valueTypes;
    final long[] longValues;
    final double[] doubleValues;

    final String[] stringValues;
    final byte[][] bytesValues;

    private volatile String tag;

    // Reuses a pooled record with at least the requested capacity, or creates a new one.
    public static PooledRecord acquire(String tag, int fieldCount) {
        synchronized (POOL) {
            // Picks the smallest capacity at or above the request. For example, asking for 3 with
            // keys {2, 5, 8} takes the 5 record, and its fieldCount becomes 3.
            Map.Entry<Integer, PooledRecord> entry = POOL.ceilingEntry(fieldCount);
            if (entry != null) {
                POOL.remove(entry.getKey());
                PooledRecord record = entry.getValue();
                record.init(tag, fieldCount);
                return record;
            }
        }
        PooledRecord record = new PooledRecord(fieldCount);
        record.init(tag, fieldCount);
        return record;
    }

    private PooledRecord(int fieldCount) {
        this.slot = fieldCount;
        // One extra slot is needed because fields are numbered from 1; index 0 can be written but
        // is never replayed.
        int capacity = fieldCount + 1;
        this.valueTypes = new int[capacity];
        this.longValues = new long[capacity];
        this.doubleValues = new double[capacity];
        this.stringValues = new String[capacity];
        this.bytesValues = new byte[capacity][];
    }

    void init(String tag, int fieldCount) {
        this.tag = tag;
        this.fieldCount = fieldCount;
        // Only the type codes are reset to 0, a code no case in replayTo matches, so fields not
        // written since acquire are skipped. Stale values in the other arrays are ignored.
        Arrays.fill(this.valueTypes, 0);
    }

    public void recycle() {
        synchronized (POOL) {
            POOL.put(slot, this);
            trimPool();
        }
    }

    // Once the pool holds more than 15 records, drops the largest ones until 10 remain.
    private static void trimPool() {

        if (POOL.size() > 15) {
            int toRemove = POOL.size() - 10;

            Iterator<Integer> it = POOL.descendingKeySet().iterator();
            for (int i = 0; i < toRemove; i++) {
                it.next();
                it.remove();
            }
        }
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void replayTo(ValueWriter handler) {
        for (int i = 1; i <= fieldCount; i++) {
            switch (this.valueTypes[i]) {
                case TYPE_NULL:
                    handler.writeNull(i);
                    break;
                case TYPE_LONG:
                    handler.writeLong(i, longValues[i]);
                    break;
                case TYPE_DOUBLE:
                    handler.writeDouble(i, doubleValues[i]);
                    break;
                case TYPE_STRING:
                    handler.writeString(i, stringValues[i]);
                    break;
                case TYPE_BYTES:
                    handler.writeBytes(i, bytesValues[i]);
                    break;
            }
        }
    }

    @Override
    public void writeNull(int index) {
        this.valueTypes[index] = TYPE_NULL;
    }

    @Override
    public void writeLong(int index, long value) {
        this.valueTypes[index] = TYPE_LONG;
        longValues[index] = value;
    }

    @Override
    public void writeDouble(int index, double value) {
        this.valueTypes[index] = TYPE_DOUBLE;
        doubleValues[index] = value;
    }

    @Override
    public void writeString(int index, String value) {
        // A null string is recorded as TYPE_STRING, not TYPE_NULL.
        this.valueTypes[index] = TYPE_STRING;
        stringValues[index] = value;
    }

    @Override
    public void writeBytes(int index, byte[] value) {
        this.valueTypes[index] = TYPE_BYTES;
        bytesValues[index] = value;
    }

    @Override
    public void close() {

    }
}
