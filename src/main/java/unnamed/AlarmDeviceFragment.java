/*
 * Shows the mode screen for one alarm central and connects it to a DetailPresenter. The presenter
 * built in onCreate calls setListener on this fragment from its own constructor, so listener is
 * already set when onCreateView binds it. onCreateView inflates the layout, reads the peripheral
 * id from the arguments and binds the AlarmCentralViewModel found for it. A missing id or an
 * unknown alarm system closes the screen through pressBack. After that, the presenter drives the
 * dialog and the closing of the screen through showSuccess, showError and onDone.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrobex.smarthome.ui.Exceptions.AlarmSystemNotExistException;

public class AlarmDeviceFragment extends LoadTrackingFragmentCompat implements DetailContract.DetailView {
    private static final String TAG = "bhr";
    private DetailContract.DetailListener listener;

    private Activity activity;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is not kept in a field here; its constructor registers it as this
        // fragment's listener.
        new DetailPresenter(new AlarmSettingsJob(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AlarmModeBinding binding = (AlarmModeBinding) DataBindingUtil.inflate(inflater,
                R.layout.my_detail_device, container, false);
        View rootView = binding.getRoot();
        Bundle args = getArguments();
        // Without arguments, the view is returned with neither a mode nor a listener bound.
        if (args == null) {
            return rootView;
        }
        // -1 is the default for a missing key, so any absent id closes the screen.
        int peripherialId = args.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripherialId == -1) {
            pressBack();
            return rootView;
        }
        try {
            AlarmCentralViewModel device = AlarmSystemManager.INSTANCE.getAlarmSystem(peripherialId);
            binding.setMode(device);
        } catch (AlarmSystemNotExistException ex) {
            ErrorLogger.log(ex);
            pressBack();
            return rootView;
        }
        // The listener is the presenter that was registered during onCreate.
        binding.setModeListener(listener);
        return rootView;
    }


    @Override
    public void onDestroy() {
        // The presenter's bus subscription ends with the screen, however it is left.
        if (listener != null) {
            listener.release();
        }
        super.onDestroy();
    }

    @Override
    public void onDone() {
        pressBack();
    }

    @Override
    public void setListener(DetailContract.DetailListener listener) {
        this.listener = listener;
    }

    @Override
    public void showSuccess() {
        // A started job puts up the shared loading dialog, and it stays up until showError hides
        // it.
        MessageDialogManager.INSTANCE.showLoading();
    }

    @Override
    public void showError() {
        MessageDialogManager.INSTANCE.hideDialog();
    }
}
