/*
 * Abstract contract for a list of sensor entries addressed by position, with holder-level setters
 * for level and enabled state, and per-entry timestamp, count and active, muted, triggered and
 * bypassed flags.
 */
package unnamed;

public abstract class SensorStateHolder {
    public abstract int getSize();

    public abstract SensorEntry getItem(int position);

    public abstract void setLevel(int capability, int status);

    public abstract void setEnabled(boolean isChecked);

    public static abstract class SensorEntry implements ContactInfo {
        public abstract long getTimestamp();

        public abstract void setActive(boolean isChecked);

        public abstract int getCount();

        public abstract void setMuted(boolean muted);

        public abstract boolean isTriggered();

        public abstract boolean isBypassed();
    }
}
