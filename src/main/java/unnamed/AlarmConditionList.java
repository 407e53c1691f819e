/*
 * Describes a positional list of alarm condition entries that supports checking all entries at
 * once and removal by index. Each entry carries an id, a MAC address, its position, a link action
 * and separate checked and flagged states, and a title through Titled.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKSmartLinkAction;

import java.util.List;

public interface AlarmConditionList {
    AlarmConditionEntry getCondition(int position);

    List<AlarmConditionEntry> getConditions();

    void setAllSelected(boolean checked);

    void removeCondition(int index);

    int getCount();

    abstract class AlarmConditionEntry implements Titled {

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
