/*
 * Drives a group control panel. bindViews looks up the child views, and callers then attach on,
 * off and dimmer listeners, show or hide the dimmer and a loading view, and pass in the list of
 * selected peripheral MACs. That list switches the panel between an empty view and a view showing
 * the selected count. bindViews must run after the children are inflated and before any other
 * method, because the setters use the found views, or the list bindViews creates, without null
 * checks.
 */
package com.velrobex.smarthome.ui.UIUtility.DexaViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrobex.smarthome.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DKGroupControlPanel extends FrameLayout {
    private ViewGroup selectedContainer;
    private TextView selectedCountText;
    private ImageView statusIcon;
    private ImageView turnOffButton;
    private ImageView turnOnButton;
    private TextView dimmerPercentageText;
    private SeekBar dimmerSeekBar;
    private ImageView dimmerMinIcon, dimmerMaxIcon;
    private View loadingView;

    private ViewGroup emptyView;

    /**
     * bindViews sets this to an empty list. setSelectedPeripheralMacList then replaces it with the
     * caller's list by reference, without copying it.
     */
    private List<String> selectedPeripheralMacs;
    /**
     * Must be set before setSelectedPeripheralMacList for the count text to include it.
     */
    private String groupPeripheralTypeName;

    public DKGroupControlPanel(Context context) {
        super(context);
    }

    public DKGroupControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DKGroupControlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindViews() {
        selectedContainer = (ViewGroup) findViewById(R.id.selected_container);
        selectedCountText = (TextView) findViewById(R.id.selected_count_text);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        turnOffButton = (ImageView) findViewById(R.id.turn_off_button);
        turnOnButton = (ImageView) findViewById(R.id.turn_on_button);
        dimmerPercentageText = (TextView) findViewById(R.id.dimmer_percentage_text);
        dimmerSeekBar = (SeekBar) findViewById(R.id.dimmer_seek_bar);
        dimmerMaxIcon = (ImageView) findViewById(R.id.dimmer_max_icon);
        dimmerMinIcon = (ImageView) findViewById(R.id.dimmer_min_icon);
        loadingView = findViewById(R.id.loading_view);

        emptyView = (ViewGroup) findViewById(R.id.empty_view);

        selectedPeripheralMacs = new ArrayList<>();
    }

    public void setGroupPeripheralTypeName(String groupPeripheralTypeName) {
        this.groupPeripheralTypeName = groupPeripheralTypeName;
    }

    public void setStatusIcon(int statusIconResId) {
        statusIcon.setImageResource(statusIconResId);
    }

    /**
     * Returns the live list. Changes the caller makes show up here, but not in the count text
     * until the list is set again.
     */
    public List<String> getSelectedPeripheralMacList() {
        return selectedPeripheralMacs;
    }

    public void setSelectedPeripheralMacList(List<String> selectedPeripheralMacs) {
        // A null argument clears whatever list is held, which may be a list an earlier caller
        // passed in, and leaves the views as they were.
        if (selectedPeripheralMacs == null) {
            this.selectedPeripheralMacs.clear();
            return;
        }

        this.selectedPeripheralMacs = selectedPeripheralMacs;

        // Example: three MACs with type name "Light" hide the empty view, show the container, and
        // pass "Light" and 3 to the resource's format string.
        if (this.selectedPeripheralMacs.size() > 0) {
            emptyView.setVisibility(GONE);
            selectedContainer.setVisibility(VISIBLE);
            selectedCountText.setText(String.format(getResources().getString(R.string.lighting_group_selected_count), groupPeripheralTypeName, this
                    .selectedPeripheralMacs.size()));
        }
        else {
            emptyView.setVisibility(VISIBLE);
            selectedContainer.setVisibility(GONE);
        }
    }

    public void setTurnOnListener(OnClickListener listener) {
        turnOnButton.setOnClickListener(listener);
    }

    public void setTurnOffListener(OnClickListener listener) {
        turnOffButton.setOnClickListener(listener);
    }

    public void setDimmerSeekBarValueChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        dimmerSeekBar.setOnSeekBarChangeListener(listener);
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    /**
     * The percentage label, both end icons and the seek bar are shown or hidden together.
     */
    public void showDimmer() {
        dimmerPercentageText.setVisibility(VISIBLE);
        dimmerMinIcon.setVisibility(VISIBLE);
        dimmerSeekBar.setVisibility(VISIBLE);
        dimmerMaxIcon.setVisibility(VISIBLE);
    }

    public void hideDimmer() {
        dimmerPercentageText.setVisibility(GONE);
        dimmerMinIcon.setVisibility(GONE);
        dimmerSeekBar.setVisibility(GONE);
        dimmerMaxIcon.setVisibility(GONE);
    }

    public void setDimmerPercentage(int percentage) {
        // Locale.US keeps ASCII digits, and %% prints a literal percent sign, so 75 becomes "75%".
        dimmerPercentageText.setText(String.format(Locale.US, "%d%%", percentage));
    }
}
