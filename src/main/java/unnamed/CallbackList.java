/*
 * Keeps an ordered list of callbacks and hands each one, with a target, an int id and an argument,
 * to a single dispatcher. Removals asked for while a dispatch is running are only recorded as one
 * bit per list index, so the indices stay stable for the loops in progress; the outermost dispatch
 * then deletes the marked entries. Bits for indices 0–63 live in one long and each later group of
 * 64 in one array element, and every check, mark and sweep maps an index to a word and a bit the
 * same way. All public methods are synchronized, and since that lock is reentrant a callback may
 * register, unregister or dispatch again on the same thread.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class CallbackList<C, T, A> implements Cloneable {
    /**
     * Removal bits for index 64 and up: element b covers indices (b+1)*64 to (b+1)*64+63. It stays
     * null until the first such mark.
     */
    private long[] extraBits;
    /**
     * Number of dispatch calls now on the stack; removals are deferred while it is above zero.
     */
    private int dispatchDepth;
    private List<C> callbacks = new ArrayList();
    /**
     * Removal bits for indices 0–63, bit i standing for index i.
     */
    private long firstBits = 0;
    private final Callback<C, T, A> dispatcher;

    public static abstract class Callback<C, T, A> {
        public abstract void onCallback( C callback, T target, int id, A arg);
    }

    @Override
    public Object clone() {
        return copy();
    }

    public CallbackList( Callback<C, T, A> dispatcher) {
        this.dispatcher = dispatcher;
    }

    public synchronized void dispatch( T target, int id, A arg) {
        this.dispatchDepth++;
        dispatchAll(target, id, arg);
        this.dispatchDepth--;
        // Only the outermost call sweeps, because inner loops would otherwise see indices shift
        // under them.
        if (this.dispatchDepth == 0) {
            if (this.extraBits != null) {
                // Blocks are swept from the highest down and the first 64 last, because a removal
                // at a high index never shifts a lower one. Each word is cleared after its sweep
                // so stale bits cannot hit entries that have moved.
                int block = this.extraBits.length - 1;
                while (block >= 0) {
                    long bits = this.extraBits[block];
                    if (bits != 0) {
                        removeMarkedBlock((block + 1) * 64, bits);
                        this.extraBits[block] = 0;
                    }
                    block--;
                }
            }
            if (this.firstBits != 0) {
                removeMarkedBlock(0, this.firstBits);
                this.firstBits = 0;
            }
        }
    }

    private void dispatchFirst64( T target, int id, A arg) {
        dispatchRange(target, id, arg, 0, Math.min(64, this.callbacks.size()),this.firstBits);
    }

    /**
     * Delivers in index order: first 64, then each extraBits block, then the rest with no removal
     * bits. Example: with extraBits of length 1, lastBlock is 0, the blocks cover 0–127 and the
     * tail starts at (0+2)*64 = 128; with no array the tail starts at 64.
     */
    private void dispatchAll( T target, int id, A arg) {
        int size = this.callbacks.size();
        int lastBlock = -1;
        if (this.extraBits != null) {
            lastBlock = this.extraBits.length - 1;
        }
        dispatchBlocks(target, id, arg, lastBlock);
        // The tail ends at the size read before any callback ran.
        dispatchRange(target, id, arg, (lastBlock + 2) * 64, size, 0);
    }

    /**
     * Recurses down to the first 64 before its own block, so lower blocks are always delivered
     * first.
     */
    private void dispatchBlocks( T target, int id, A arg, int block) {
        if (block < 0) {
            dispatchFirst64(target, id, arg);
            return;
        }
        long bits = this.extraBits[block];
        int start = (block + 1) * 64;
        int end = Math.min(this.callbacks.size(), start + 64);
        dispatchBlocks(target, id, arg, block - 1);
        dispatchRange(target, id, arg, start, end, bits);
    }

    /**
     * Bit 0 of removedBits stands for start; a set bit skips that index, so a callback
     * unregistered mid-dispatch gets no further calls in this pass.
     */
    private void dispatchRange( T target, int id, A arg, int start, int end, long removedBits) {
        long mask = 1;
        int index = start;
        while (index < end) {
            if ((mask & removedBits) == 0) {
                this.dispatcher.onCallback(this.callbacks.get(index), target, id, arg);
            }
            index++;
            mask <<= 1;
        }
    }

    public synchronized void register( C callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null");
        }
        // A callback already present is added again only if its last occurrence is marked removed;
        // the marked entry is then dropped at the sweep.
        int lastIndexOf = this.callbacks.lastIndexOf(callback);
        if (lastIndexOf < 0 || isRemovedAt(lastIndexOf)) {
            this.callbacks.add(callback);
        }
    }

    /**
     * Example: index 130 maps to extraBits[1] bit 2. An index past the array, or with no array, is
     * not marked.
     */
    private boolean isRemovedAt( int index) {
        if (index < 64) {
            if ((this.firstBits & (1L << index)) == 0) {
                return false;
            }
        } else if (this.extraBits == null) {
            return false;
        } else {
            int block = (index / 64) - 1;
            if (block >= this.extraBits.length) {
                return false;
            }
            if ((this.extraBits[block] & (1L << (index % 64))) == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks the 64 indices from the top, bit 63 matching start+63, so each removal leaves the
     * lower indices still to check in place. Example: bits 0b101 from start 0 remove index 2, then
     * index 0.
     */
    private void removeMarkedBlock( int start, long removedBits) {
        long mask = Long.MIN_VALUE;
        for (int index = (start + 64) - 1; index >= start; index--) {
            if ((removedBits & mask) != 0) {
                this.callbacks.remove(index);
            }
            mask >>>= 1;
        }
    }

    /**
     * Outside a dispatch the first equal entry is removed at once; during one, the last occurrence
     * is only marked. An unknown callback is ignored.
     */
    public synchronized void unregister( C callback) {
        if (this.dispatchDepth == 0) {
            this.callbacks.remove(callback);
        } else {
            int lastIndexOf = this.callbacks.lastIndexOf(callback);
            if (lastIndexOf >= 0) {
                markRemoved(lastIndexOf);
            }
        }
    }

    private void markRemoved( int index) {
        if (index < 64) {
            this.firstBits = (1L << index) | this.firstBits;
            return;
        }
        int block = (index / 64) - 1;
        if (this.extraBits == null) {
            // The array is sized callbacks.size()/64. Example: with 130 callbacks, marking index
            // 129 uses block 1 of an array of length 2. Growth copies the old bits.
            this.extraBits = new long[(this.callbacks.size() / 64)];
        } else if (this.extraBits.length <= block) {
            long[] grown = new long[(this.callbacks.size() / 64)];
            System.arraycopy(this.extraBits, 0, grown, 0, this.extraBits.length);
            this.extraBits = grown;
        }
        long[] bits = this.extraBits;
        bits[block] = (1L << (index % 64)) | bits[block];
    }

    /**
     * Builds a separate list holding only unmarked callbacks, with no marks and zero depth; the
     * dispatcher is shared. If clone throws, the error is logged and null is returned.
     */
    public synchronized CallbackList<C, T, A> copy() {
        CallbackList<C, T, A> local = null;
        try {
            local = (CallbackList) super.clone();
            local.firstBits = 0;
            local.extraBits = null;
            local.dispatchDepth = 0;
            local.callbacks = new ArrayList<>();
            int size = this.callbacks.size();
            for (int i = 0; i < size; i++) {
                if (!isRemovedAt(i)) {
                    local.callbacks.add(this.callbacks.get(i));
                }
            }
        } catch (CloneNotSupportedException e) {
            ErrorLogger.log(e);
        }
        return local;
    }
}
