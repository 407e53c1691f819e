/*
 * Feeds a cover-flow view one cover per position, taking count, peripheral type, availability and
 * icons from ExecutionTypeManager by position. A cover is built from the peripheral cover layout
 * on first use and later rebound in place. Its item and id are the position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.UIUtility.FancyCoverFlow.FancyCoverFlow;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

public class PeripheralTypeCoverAdapter extends CoverFlowAdapter {

    /**
     * Cover size from the constructor: covers use half of each dimension and icons a quarter,
     * rounded down by integer division.
     */
    private int itemWidth;
    private int itemHeight;

    @Override
    public Object getItem(int position) {
        return toItem(position);
    }

    public PeripheralTypeCoverAdapter(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    @Override
    public int getCount() {
        return ExecutionTypeManager.INSTANCE.getItemCount();
    }

    /**
     * The item for a position is the position itself, boxed.
     */
    public Integer toItem(int position) {
        return position;
    }

    @Override
    public View getCoverFlowItem(int position, View reuseableView, ViewGroup parent) {
        // A recycled view is reused, with its icon rebound for the current position.
        if (reuseableView != null) {
            // A recycled cover is not resized, so it keeps the dimensions it was built with.
            bindIcon((ImageView) reuseableView.findViewById(R.id.peripheral_image), position);
            return ((RelativeLayout) reuseableView);
        } else {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // A null parent means the inflated layout params are replaced at the end.
            RelativeLayout cover = (RelativeLayout) inflater.inflate(R.layout.item_peripheral_cover, null);
            ImageView coverImageView = (ImageView) cover.findViewById(R.id.peripheral_image);
            coverImageView.getLayoutParams().height = itemHeight / 4;
            coverImageView.getLayoutParams().width = itemWidth / 4;
            coverImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            bindIcon(coverImageView, position);

            // With width 360 and height 240 the cover is 180 by 120 and its icon 90 by 60.
            FancyCoverFlow.LayoutParams layoutParams = new FancyCoverFlow.LayoutParams(itemWidth / 2, itemHeight / 2);
            cover.setLayoutParams(layoutParams);

            return cover;
        }
    }

    /** A type with no info clears the icon, which a recycled view may still show. */
    private void bindIcon(ImageView coverImageView, int position) {
        try {
            // Availability is judged on the type, while both icons are looked up by position.
            DKPeripheralType peripheralType = ExecutionTypeManager.INSTANCE.getPeripheralType(position);
            if (ExecutionTypeManager.INSTANCE.isAvailable(peripheralType))
                coverImageView.setImageResource(ExecutionTypeManager.INSTANCE.getAvailableIcon(position));
            else
                coverImageView.setImageResource(ExecutionTypeManager.INSTANCE.getUnavailableIcon(position));

        } catch (PeripheralInfoNotExistException e) {
            coverImageView.setImageDrawable(null);
            ErrorLogger.log(e);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
