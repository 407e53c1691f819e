/*
 * Builds a new tab item for a TabType and gives it the context stored at construction; each call
 * returns a fresh instance.
 */
package unnamed;

import android.content.Context;

import com.velrobex.smarthome.ui.UIUtility.Tab.DeviceTab;
import com.velrobex.smarthome.ui.UIUtility.Tab.LinkTab;
import com.velrobex.smarthome.ui.UIUtility.Tab.LoginTab;
import com.velrobex.smarthome.ui.UIUtility.Tab.ReturnTab;
import com.velrobex.smarthome.ui.UIUtility.Tab.SettingTab;
import com.velrobex.smarthome.ui.UIUtility.Tab.SignupTab;
import com.velrobex.smarthome.ui.UIUtility.Tab.TabItem;

/**
 * Simple factory for creating a specific Tab.
 */
public final class TabFactory {
    private final Context context;

    public TabFactory(Context context) {
        this.context = context;
    }

    public TabItem createTab(TabType type) {
        // A null type throws NullPointerException here. JOB has no case, so it falls out of the
        // switch and gets null, which callers must check for.
        switch (type) {
            case RETURN:
                return new ReturnTab(this.context);
            case LOGIN:
                return new LoginTab(this.context);
            case SIGNUP:
                return new SignupTab(this.context);
            case DEVICE:
                return new DeviceTab(this.context);
            case SETTING:
                return new SettingTab(this.context);
            case LINK:
                return new LinkTab(this.context);
        }
        return null;
    }
}
