package unnamed;

import android.app.FragmentManager;

/**
 * A pager over framework fragments whose pages read their data when their view is made: on
 * notifyDataSetChanged every page is taken down and made again, so it shows the new data.
 */
public abstract class BasePagerAdapter extends FragmentPagerBase {

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
