package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;

import com.velrobex.smarthome.ui.ViewController.Setting.Setting_Account_Option;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting_Account_User_Management_List;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting_Account_User_Management_Start;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKUserRole;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;

/**
 * The two pages of the account screen: the account options on the left, the family on the right.
 * The family page lists the members once the home has one besides its host; until then it offers
 * to invite one. After notifyDataSetChanged a family page of the wrong kind is made again.
 */
public class AccountPagerAdapter extends FragmentPagerBase {

    private static final long OPTIONS = 0, MEMBERS = 1, START = 2;

    public AccountPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new Setting_Account_Option();
        }
        return hasFamily() ? new Setting_Account_User_Management_List() : new Setting_Account_User_Management_Start();
    }

    @Override
    public long getItemId(int position) {
        if (position == 0) {
            return OPTIONS;
        }
        return hasFamily() ? MEMBERS : START;
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof Setting_Account_Option) {
            return 0;
        }
        boolean members = object instanceof Setting_Account_User_Management_List;
        return members == hasFamily() ? 1 : POSITION_NONE;
    }

    /** Host and family members together are more than the user alone. */
    public static boolean hasFamily() {
        int members = 0;
        try {
            for (DKUserInfo user : DKCentralController.getInstance().getAllUser()) {
                if (user != null && (user.getUserRole() == DKUserRole.HOST_USER || user.getUserRole() == DKUserRole.SUB_USER)) {
                    members++;
                }
            }
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
        return members > 1;
    }
}
