package unnamed;

/** Attributes of the editable list adapters. */
public class AdapterAttributes {

    /** How many rows may be open for editing (their remove control shown) at one time. */
    public enum Mode {
        Single,
        Multiple
    }
}
