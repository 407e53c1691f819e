/*
 * Feeds peripheral-type icons to a cover-flow view. The constructor fixes the list shown (only the
 * required types when greyOut is set, the full type list otherwise) and keeps the required types
 * as the supported set. getCoverFlowItem then dims icons to 0.25 alpha according to the current
 * system type, connection state and alarm setup permission. The lookups for type, title and
 * description by position all index the same list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.UIUtility.FancyCoverFlow.FancyCoverFlow;
import com.velrobex.smarthome.ui.ViewController.Setting.Setting_AddDevice;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import java.util.List;

public class PeripheralAdapter extends CoverFlowAdapter {

    private final int itemWidth;
    private final int itemHeight;
    private final boolean greyOut;

    private List<DKPeripheralType> peripheralTypes;
    private List<DKPeripheralType> supportedTypes;

    public PeripheralAdapter(int width, int height, boolean greyOut) {
        this.itemWidth = width;
        this.itemHeight = height;
        this.greyOut = greyOut;
        this.peripheralTypes = this.greyOut ? PeripheralTypes.requiredPeripheralTypes() : PeripheralTypes.getPeripheralTypes();
        this.supportedTypes = PeripheralTypes.requiredPeripheralTypes();
    }

    @Override
    public View getCoverFlowItem(int position, View reuseableView, ViewGroup parent) {
        DKPeripheralType type = getPeripheralType(position);
        ImageView imageView = null;

        // The icon is set for every item, inflated or recycled.
        if (reuseableView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; the layout params set before returning are what size the
            // item.
            reuseableView = inflater.inflate(R.layout.view_coverflow_item, null);

            imageView = (ImageView) reuseableView.findViewById(R.id.imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        else {
            imageView = (ImageView) reuseableView.findViewById(R.id.imageView);
        }

        // If the type has no resource info the error is logged and the image keeps whatever a
        // recycled view last showed.
        try {
            int resId = PeripheralResources.INSTANCE.getSmallIconResId(type);
            imageView.setImageResource(resId);
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.log(e);
        }

        // CENTRAL: an unsupported type is dimmed when greyOut is set or the connection is
        // DISCONNECT, and left at full opacity otherwise. A supported type is shown at full
        // opacity.
        if (HomeSettings.INSTANCE.getSystemType() == HomeSettings.SystemType.CENTRAL) {
            // Every branch sets alpha explicitly because a recycled view keeps the alpha of the
            // item it last showed.
            if (!supportedTypes.contains(type)) {
                if (greyOut || PeripheralManager.INSTANCE.getConnectionState() == PeripheralManager.ConnectionState.DISCONNECT) {
                    imageView.setAlpha(0.25f);
                } else {
                    imageView.setAlpha(1.0f);
                }
            } else {
                imageView.setAlpha(1.0f);
            }
        } else {
            // Outside CENTRAL, including when no system type is set, alarm-central types follow
            // the alarm setup permission and all other types dim only when greyOut is set.
            if (AlarmSystemManager.INSTANCE.isAlarmCentralType(type)) {
                if (Setting_AddDevice.isAlarmSetupAllowed()) {
                    imageView.setAlpha(1.0f);
                } else {
                    imageView.setAlpha(0.25f);
                }
            } else {
                if (greyOut) {
                    imageView.setAlpha(0.25f);
                } else {
                    imageView.setAlpha(1.0f);
                }
            }
        }

        // Items take a quarter of the given size; e.g. 800 by 600 yields 200 by 150 with integer
        // division.
        reuseableView.setLayoutParams(new FancyCoverFlow.LayoutParams(itemWidth / 4, itemHeight / 4));
        return reuseableView;
    }

    @Override
    public int getCount() {
        return peripheralTypes.size();
    }

    @Override
    public Object getItem(int position) {
        // The position itself serves as the item; getPeripheralType maps it to a type.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns 0 after logging when the type has no resource info; getPeripheralDescRes below
     * behaves the same way.
     */
    public int getPeripheralTitleRes(int position) {
        int resId = 0;
        try {
            resId = PeripheralResources.INSTANCE.getDetailResId(getPeripheralType(position));
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.log(e);
        }

        return resId;
    }

    public int getPeripheralDescRes(int position) {
        int resId = 0;
        try {
            resId = PeripheralResources.INSTANCE.getListResId(getPeripheralType(position));
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.log(e);
        }

        return resId;
    }

    public DKPeripheralType getPeripheralType(int position) {
        // Throws IndexOutOfBoundsException for positions outside 0 to getCount() - 1.
        return peripheralTypes.get(position);
    }
}
