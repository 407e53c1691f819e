/*
 * List item exposing its row type, a settable editing flag and a read-only selection flag.
 */
package unnamed;

public interface EditableItem {
    boolean isEditing();
    boolean isSelected();
    void setEditing(boolean editing);
    GroupItemType getType();
}
