package unnamed;

import com.velrobex.smarthomesdk.def.DKSmartLinkAction;

/**
 * Indexed view over peripheral entries with select-all. Unlike AlarmConditionList, it has no
 * removal.
 */
public interface PeripheralSelectionList {

    PeripheralSelectionEntry getItem(int position);

    void setAllSelected(boolean checked);

    int getCount();

    /**
     * An entry has an id, display name, position and link action, plus mutable checked and flagged
     * states.
     */
    abstract class PeripheralSelectionEntry implements NamedIconItem {

        public abstract long getId();

        public abstract String getMacAddress();

        public abstract int getPosition();

        public abstract DKSmartLinkAction getAction();

        public abstract boolean isChecked();

        public abstract void setChecked(boolean checked);

        public abstract boolean isFlagged();

        public abstract void setFlagged(boolean flagged);
    }
}
