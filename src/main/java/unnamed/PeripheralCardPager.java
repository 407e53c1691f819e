/*
 * Builds the card views shown with a ViewPager of peripherals of one type and keeps their page-dot
 * row and group label in step with the selected page. The constructor hooks the pager's page
 * changes to updatePage. addPage inflates a card through createPageView and redraws for page 0.
 * updatePage draws one dot per adapter item on the first card. The groupName field connects
 * updatePage to the group button's click listener. addPage has to run before the first page
 * change, because updatePage reads the first stored card.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;

public class PeripheralCardPager {
    private static final String    logTag              = "bux";

    private Activity               activity            = null;
    private DKPeripheralType       peripheralType;
    private FragmentPagerBase      adapter;
    /**
     * Cards made by addPage, in order; updatePage only ever redraws the first one.
     */
    private ArrayList<View>        pageViews           = new ArrayList<>();
    /**
     * Set by updatePage for types that support groups and read when the group button is clicked.
     * It stays null until updatePage sets it, which never happens for the four types supportsGroup
     * rejects.
     */
    private String                 groupName;
    private ViewPager pager;

    public PeripheralCardPager(Activity activity, ViewPager pager, FragmentPagerBase adapter, DKPeripheralType peripheralType) {
        this.activity = activity;
        this.pager = pager;
        this.adapter = adapter;
        this.peripheralType = peripheralType;

        if (this.pager != null) {
            // Page changes reach updatePage outside the try block in addPage. A change that
            // arrives while no card is stored therefore throws from here.
            this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updatePage(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            });
        }

        pageViews.clear();
    }

    public View addPage() {
        View v;

        // If updatePage throws after the add, the card stays in pageViews even though null is
        // returned. Any failure is only logged.
        try {
            v = createPageView();
            pageViews.add(v);
            updatePage(0);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
            return null;
        }

        return v;
    }

    /**
     * Requires at least one page view; the pager is moved only when set. The dots and group label always live
     * on the first page view, not on the page at position.
     */
    private void updatePage(int position) {
        if (pager != null) {
            pager.setCurrentItem(position);
        }

        if (adapter != null) {
            // With a size of 0, the dot row is only emptied and the label keeps its old text and
            // visibility.
            int         size = adapter.getCount();
            View        tmpView = pageViews.get(0);
            LinearLayout pageDotsView = (LinearLayout)tmpView.findViewById(R.id.pagerDotLayout);
            TextView groupText = (TextView)tmpView.findViewById(R.id.groupNameText);

            pageDotsView.removeAllViewsInLayout();
            ImageView images[] = new ImageView[size];

            // Example: a size of 3 and position 1 give the icons dot1, dot2, dot1, in that order.
            for(int position1 = 0; position1 < size; position1++) {
                images[position1] = new ImageView(activity);

                if(position1 == position) {
                    images[position1].setImageResource(R.drawable.dot2);
                } else {
                    images[position1].setImageResource(R.drawable.dot1);
                }

                pageDotsView.addView(images[position1]);

                if(position1 == position) {
                    pageDotsView.setSelected(true);
                }

                // The lookup uses position, not the loop index, so each pass sets the same label.
                // A null info or any other failure falls back to the text_empty_group string.
                if (supportsGroup()) {
                    try {
                        DKPeripheralInfo info = PeripheralManager.INSTANCE.getPeripheralInfo(position, peripheralType);

                        groupName = RegionManager.INSTANCE.getRegionName(info.getMacAddress());
                    } catch (Exception e) {
                        groupName = activity.getString(R.string.text_empty_group);
                    }

                    groupText.setText(groupName);
                } else {
                    groupText.setVisibility(View.INVISIBLE);
                }
            }

            tmpView.invalidate();
        }

        // This runs even when there is no adapter, so it also needs a stored card.
        pageViews.get(0).setSelected(true);
    }

    /**
     * Excludes the same four types whose group button createPageView hides. A null type throws
     * here.
     */
    public boolean supportsGroup() {
        return !peripheralType.equals(DKPeripheralType.DOOR_LOCK) &&
               !peripheralType.equals(DKPeripheralType.IR_REMOTE) &&
               !peripheralType.equals(DKPeripheralType.ALARM_CENTRAL) &&
               !peripheralType.equals(DKPeripheralType.ALARM_LITE);
    }

    private View createPageView() {
        LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
        // Inflating with no parent drops the layout root's own params. They are replaced below by
        // wrap-content width and a height taken from device_padding, cut to whole pixels by the
        // cast.
        View pageView = inflater.inflate(R.layout.peripheral_card, null);
        LinearLayout.LayoutParams viewPaddingLayoutParams = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                (int)activity.getResources().getDimension(R.dimen.device_padding));
        pageView.setLayoutParams(viewPaddingLayoutParams);

        /* Set ui images */
        ImageView groupImageView = (ImageView)pageView.findViewById(R.id.groupButton);
        ImageView peripheralImageView = (ImageView)pageView.findViewById(R.id.peripheralImageView);

        // A type with no case keeps the layout's default image. POWER_PLUG is the only case whose
        // image depends on BaseConfig.hasAltIcons().
        switch (peripheralType) {
            case WEATHER:
                peripheralImageView.setImageResource(R.drawable.rect_menu_weather);
                break;
            case HOME_DOOR:
                peripheralImageView.setImageResource(R.drawable.rect_menu_door);
                break;
            case POWER_PLUG:
                peripheralImageView.setImageResource(BaseConfig.hasAltIcons()
                        ? R.drawable.rect_menu_power_plug_alt
                        : R.drawable.rect_menu_power_plug);
                break;
            case LIGHT_BULB:
                peripheralImageView.setImageResource(R.drawable.rect_menu_light);
                break;
            case SMOKE_DETECTOR:
                peripheralImageView.setImageResource(R.drawable.rect_menu_smoke);
                break;
            case SHOCK_DETECTOR:
                peripheralImageView.setImageResource(R.drawable.rect_menu_shock);
                break;
            case INLET_SWITCH:
                peripheralImageView.setImageResource(R.drawable.rect_menu_switch);
                break;
            case MOTION_SENSOR:
                peripheralImageView.setImageResource(R.drawable.rect_menu_motion);
                break;
            case THERMOSTAT:
                peripheralImageView.setImageResource(R.drawable.rect_menu_thermostat);
                break;
            case AIR_DETECTOR:
                peripheralImageView.setImageResource(R.drawable.rect_menu_air);
                break;
            case POWER_SOCKET:
                peripheralImageView.setImageResource(R.drawable.rect_menu_power_socket);
                break;
            case DOOR_LOCK:
                peripheralImageView.setImageResource(R.drawable.rect_menu_door_lock);
                groupImageView.setVisibility(View.INVISIBLE);
                break;
            case IR_REMOTE:
                peripheralImageView.setImageResource(R.drawable.rect_menu_ir_remote);
                groupImageView.setVisibility(View.INVISIBLE);
                break;
            case ALARM_CENTRAL:
            case ALARM_LITE:
                peripheralImageView.setImageResource(R.drawable.rect_menu_alarm_central);
                groupImageView.setVisibility(View.INVISIBLE);
                break;
            case SIREN:
                peripheralImageView.setImageResource(R.drawable.rect_menu_siren);
                break;
            case ALARM_REMOTE_KEY:
                peripheralImageView.setImageResource(R.drawable.rect_menu_remote_key);
                break;
            case LED_ADAPTER:
                peripheralImageView.setImageResource(R.drawable.rect_menu_led_adapter);
                break;
            case RGB_LIGHT:
                peripheralImageView.setImageResource(R.drawable.rect_menu_rgb_light);
                break;
            case IP_CAM:
                peripheralImageView.setImageResource(R.drawable.rect_menu_ip_cam);
                break;
            case TAISEIA_AIR_CON:
                peripheralImageView.setImageResource(R.drawable.rect_menu_taiseia_air_con);
                break;
            case RGB_LIGHT_STRIP:
                peripheralImageView.setImageResource(R.drawable.rect_menu_rgb_light_strip);
                break;
            case TAISEIA_DEHUMIDIFIER:
                peripheralImageView.setImageResource(R.drawable.rect_menu_taiseia_dehumidifier);
                break;
        }

        /* Group Button event */
        View.OnClickListener groupButtonClicked = new View.OnClickListener() {
            // groupName is read at click time, so the bundle carries the label from the latest
            // updatePage. The type is sent as its int value, and both keys are the enum constant
            // names.
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), peripheralType.getValue());
                bundle.putString(ExtraKeys.Key.GROUP_NAME.name(), groupName);

                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.GROUPMANAGEMENT_MAIN,
                        bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
            }
        };

        groupImageView.setOnClickListener(groupButtonClicked);

        return pageView;
    }
}
