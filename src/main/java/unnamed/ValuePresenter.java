package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Sends remote parameters for the peripheral whose id comes from view.getPeripheralId and refreshes when
 * the matching result arrives.
 */
public class ValuePresenter implements ValueContract.ValueListener {

	private RemoteControlJobs controller;
	private ValueContract.CounterView view;
	private int jobId = -1;
	private int peripheralId = -1;
	/** Subscription to the EventBus, released by detach(). */
	private final Disposable busSubscription;

	public ValuePresenter(RemoteControlJobs controller, ValueContract.CounterView view) {
		this.controller = controller;
		this.view = view;
		this.view.setListener(this);

		busSubscription = EventBus.INSTANCE.toObservable().onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread())
				.subscribe(result -> {
					if (result instanceof DataResultTen) {
						// Only DataResultTen or SimpleResultTwelve carrying the current job id
						// reach refreshView; everything else is dropped.
						if (jobId != ((Result) result).getCode()) {
							return;
						}
					} else if (result instanceof SimpleResultTwelve) {
						if (jobId != ((Result) result).getCode()) {
							return;
						}
					} else {
						return;
					}

					view.refreshView();
				}, throwable -> Logger.error("RxJava error " + throwable.getMessage()));
	}

	/** Stops listening for job results; the screen calls it when it is destroyed. */
	@Override
	public void detach() {
		busSubscription.dispose();
	}


	@Override
	public void onValueChanged(int red, int green, int blue) {
		if (view == null) {
			return;
		}

		peripheralId = view.getPeripheralId();
		DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
		if (peripheral == null) {
			return;
		}
		// No command is sent while the peripheral's MAC address is marked busy.
		if (PeripheralManager.INSTANCE.isPeripheralBusy(peripheral.getMacAddress())) {
			return;
		}
		try {
			jobId = controller.setColor(peripheralId, red, green, blue);
			view.showLoading();
		} catch (JobFailedException e) {
			view.refreshView();
		}
	}
}
