/*
 * Recolors the tabs inside a fragment's view to mark the selected one. select stores the
 * fragment's root view in a static field shared by every TabStyle and dispatches by type. Login,
 * signup and return update two text titles and the indicator inside the return tab. Device,
 * setting and link swap each icon between its pressed and normal image and set each title color.
 * Views are found by resource id. A missing layout either ends the update early or leaves that tab
 * out.
 */
package unnamed;

import android.app.Fragment;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrobex.smarthome.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines the styles of tabs.
 */
public abstract class TabStyle {
    /**
     * These fields are static, so each constructor call resets the colors for every instance, and
     * currentView always holds the view from the most recent select.
     */
    protected static int selectedColor;
    protected static int normalColor;
    protected static View currentView;

    TabStyle() {
        // Both colors come from the same resource, so they are equal. Selected icon tabs stand out
        // by their pressed icon and because unselected titles turn dark gray, while the selected
        // auth title stands out by turning white.
        normalColor = AppContext.getInstance().getResources().getColor(R.color.blue);
        selectedColor = AppContext.getInstance().getResources().getColor(R.color.blue);
    }

    public void select(Fragment fragment, TabType type) {
        // If the fragment is null or has no view yet, nothing changes.
        if (fragment == null)
            return;

        currentView = fragment.getView();
        if (currentView == null)
            return;

        // JOB has no case here, so selecting it leaves every tab unchanged.
        switch (type) {
            case LINK:
            case SETTING:
            case DEVICE:
                updateIconTabs(type);
                break;
            case LOGIN:
            case SIGNUP:
            case RETURN:
                updateAuthTabs(type);
                break;

        }
    }

    private void updateAuthTabs(TabType type) {
        if (currentView == null)
            return;
        RelativeLayout loginTab = (RelativeLayout) currentView.findViewById(R.id.layout_tab_login);
        RelativeLayout signupTab = (RelativeLayout) currentView.findViewById(R.id.layout_tab_signup);
        RelativeLayout returnTab = (RelativeLayout) currentView.findViewById(R.id.layout_tab_return);
        // All three auth layouts and both titles and the indicator must be present; if any is
        // missing, no color or visibility changes.
        if (loginTab == null || signupTab == null)
            return;
        if (returnTab == null)
            return;
        TextView loginText = (TextView) loginTab.findViewById(R.id.tab_title);
        TextView signupText = (TextView) signupTab.findViewById(R.id.tab_title);
        final ImageView indicator = (ImageView) returnTab.findViewById(R.id.ic_indicator);

        if (loginText == null || signupText == null)
            return;
        if (indicator == null)
            return;
        // For LOGIN, the login title turns white, the signup title gets normalColor, and the
        // indicator is shown. RETURN gives both titles normalColor and hides the indicator with
        // INVISIBLE, which keeps its space in the layout.
        switch (type) {
            case LOGIN:
                loginText.setTextColor(Color.WHITE);
                signupText.setTextColor(normalColor);
                indicator.setVisibility(View.VISIBLE);
                break;
            case SIGNUP:
                loginText.setTextColor(normalColor);
                signupText.setTextColor(Color.WHITE);
                indicator.setVisibility(View.VISIBLE);
                break;
            case RETURN:
                loginText.setTextColor(normalColor);
                signupText.setTextColor(normalColor);
                indicator.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Set the specific tab item for the selected.
     *
     * @param type The specific type of the Tab.
     */
    public void updateIconTabs(TabType type) {
        // This method is public but relies on currentView set by select, so calling it before any
        // successful select does nothing.
        if (currentView == null)
            return;
        // The map holds only the icon tabs present in this layout. HashMap order is unspecified,
        // but each tab is updated on its own, so the order doesn't affect the result.
        Map<TabType, RelativeLayout> iconTabsMapping = new HashMap<>();

        RelativeLayout deviceTab = (RelativeLayout) currentView.findViewById(R.id.layout_tab_device);
        if (deviceTab != null) {
            iconTabsMapping.put(TabType.DEVICE, deviceTab);
        }

        RelativeLayout settingsTab = (RelativeLayout) currentView.findViewById(R.id.layout_tab_setting);
        if (settingsTab != null) {
            iconTabsMapping.put(TabType.SETTING, settingsTab);
        }

        RelativeLayout linkTab = (RelativeLayout) currentView.findViewById(R.id.layout_tab_link);
        if (linkTab != null) {
            iconTabsMapping.put(TabType.LINK, linkTab);
        }

        int finalColor;
        for (Map.Entry<TabType, RelativeLayout> entry : iconTabsMapping.entrySet()) {
            if (entry == null) {
                continue;
            }

            ImageView imageView = (ImageView) entry.getValue().findViewById(R.id.image_view);
            TextView textView = (TextView) entry.getValue().findViewById(R.id.tab_title);

            // Only the entry whose key equals type gets its pressed icon and selectedColor; for
            // example, with DEVICE selected, setting and link show normal icons with dark gray
            // titles.
            if (entry.getKey().equals(type)) {
                switch (entry.getKey()) {
                    case SETTING:
                        imageView.setImageResource(R.drawable.ic_mine_pressed);
                        break;
                    case DEVICE:
                        imageView.setImageResource(R.drawable.ic_device_pressed);
                        break;
                    case LINK:
                        imageView.setImageResource(R.drawable.ic_center_pressed);
                        break;
                }

                finalColor = selectedColor;
            } else {
                switch (entry.getKey()) {
                    case SETTING:
                        imageView.setImageResource(R.drawable.ic_mine_normal);
                        break;
                    case DEVICE:
                        imageView.setImageResource(R.drawable.ic_device_normal);
                        break;
                    case LINK:
                        imageView.setImageResource(R.drawable.ic_center_normal);
                        break;
                }

                finalColor = Color.DKGRAY;
            }

            textView.setTextColor(finalColor);
        }
    }
}
