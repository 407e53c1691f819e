package unnamed;

/**
 * Defines what type the Tab is.
 * To define a new Tab, the type should be added to enum.
 * After adding the new type, the content for the new type
 * should be added to {@link TabFactory#createTab(TabType)}
 * for creating the corresponding TabItem.
 */
public enum TabType {
    DEVICE,
    /**
     * JOB has no case in TabFactory.createTab or TabStyle.select.
     */
    JOB,
    SETTING,
    RETURN,
    LOGIN,
    SIGNUP,
    LINK
}
