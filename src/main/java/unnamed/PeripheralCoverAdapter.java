/*
 * Supplies a cover-flow view with one cover per position, showing the icon for the peripheral type
 * there in its available or unavailable form. Count, type, availability and icons all come from
 * AirQualityFormatter by position. The item and the id are the position itself.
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

public class PeripheralCoverAdapter extends CoverFlowAdapter {

    /**
     * Cover size given to the constructor; covers get half of each dimension and their icons a
     * quarter, with integer division.
     */
    private int itemWidth;
    private int itemHeight;

    @Override
    public Object getItem(int position) {
        return toItem(position);
    }

    public PeripheralCoverAdapter(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    @Override
    public int getCount() {
        return AirQualityFormatter.INSTANCE.getItemCount();
    }

    /**
     * Boxes the position; the item for a cover is its index.
     */
    public Integer toItem(int position) {
        return position;
    }

    @Override
    public View getCoverFlowItem(int position, View reuseableView, ViewGroup parent) {
        // A recycled view is reused as it is, with its icon rebound to position.
        if (reuseableView != null) {
            // The recycled cover keeps the sizes it got when first built.
            bindIcon((ImageView) reuseableView.findViewById(R.id.peripheral_image), position);
            return ((RelativeLayout) reuseableView);
        } else {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the cover's layout params are set explicitly below.
            RelativeLayout cover = (RelativeLayout) inflater.inflate(R.layout.item_peripheral_cover, null);
            ImageView coverImageView = (ImageView) cover.findViewById(R.id.peripheral_image);
            coverImageView.getLayoutParams().height = itemHeight / 4;
            coverImageView.getLayoutParams().width = itemWidth / 4;
            coverImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            bindIcon(coverImageView, position);

            // For example, width 400 and height 300 give a 200 by 150 cover with a 100 by 75 icon.
            FancyCoverFlow.LayoutParams layoutParams = new FancyCoverFlow.LayoutParams(itemWidth / 2, itemHeight / 2);
            cover.setLayoutParams(layoutParams);

            return cover;
        }
    }

    private void bindIcon(ImageView coverImageView, int position) {
        try {
            DKPeripheralType peripheralType = AirQualityFormatter.INSTANCE.getPeripheralType(position);
            if (AirQualityFormatter.INSTANCE.isAvailable(peripheralType))
                coverImageView.setImageResource(AirQualityFormatter.INSTANCE.getAvailableIcon(position));
            else
                coverImageView.setImageResource(AirQualityFormatter.INSTANCE.getUnavailableIcon(position));

        } catch (PeripheralInfoNotExistException e) {
            // Only logged; the image view keeps whatever image it already had.
            ErrorLogger.log(e);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
