package unnamed;

import android.widget.BaseAdapter;

/** A list of smart-link condition or execution rows for one peripheral type. */
public abstract class JobListAdapter extends BaseAdapter {
}
