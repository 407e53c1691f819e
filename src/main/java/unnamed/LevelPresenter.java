/*
 * Turns a level view's actions into remote jobs and waits on the shared event bus for each job's
 * result. Each action reads the peripheral id from the view, drops the action if the peripheral is
 * unknown or busy, and stores the returned job id. A DataResultTen or SimpleResultTwelve whose
 * code equals that id switches the view back to content, and SimpleResultTwelve also pushes fresh
 * data. Results are observed on the Android main thread, and detach must be called to drop the
 * subscription.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Maps increment, decrement and set-value to turnOn, turnOff and setBrightness for the
 * view's peripheral.
 */
public class LevelPresenter implements LevelContract.LevelListener {

	private LevelContract.LevelView view;
	private RemoteControlJobs controller;
	/**
	 * Starts at -1 before any job is sent; incoming results are matched against it by their code.
	 */
	private int jobId = -1;
	/**
	 * Last id read from the view; the result handler builds its data model from it, not from the
	 * result.
	 */
	private int peripheralId = -1;
	/** Subscription to the EventBus, released by detach(). */
	private final Disposable busSubscription;

	public LevelPresenter(RemoteControlJobs controller, LevelContract.LevelView view) {
		this.controller = controller;
		this.view = view;
		this.view.setListener(this);

		busSubscription = EventBus.INSTANCE.toObservable().onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread())
				.subscribe(result -> {
					if (result instanceof DataResultTen) {
						if (jobId == ((Result) result).getCode()) {
							view.showContent();
						}
					} else if (result instanceof SimpleResultTwelve) {
						if (jobId == ((Result) result).getCode()) {
							view.showContent();
							// Uses the peripheral of the most recent action, so a newer action on
							// another peripheral changes what this shows.
							view.showData(new RgbLightViewModel(peripheralId));
						}
					}
				}, throwable -> Logger.error("RxJava error " + throwable.getMessage()));
	}

	/** Stops listening for job results; the screen calls it when it is destroyed. */
	@Override
	public void detach() {
		busSubscription.dispose();
	}

	@Override
	public void onIncrement() {
		if (view == null) {
			return;
		}

		// The id is read from the view again on every action.
		peripheralId = view.getCameraId();
		DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
		if (peripheral == null) {
			return;
		}
		// A busy peripheral drops the action silently: no job, no loading state.
		if (PeripheralManager.INSTANCE.isPeripheralBusy(peripheral.getMacAddress())) {
			return;
		}

		try {
			// If turnOn throws, jobId keeps its old value and loading is never shown.
			jobId = controller.turnOn(peripheralId);
			view.showLoading();
		} catch (JobFailedException e) {
			// On failure the view goes straight back to content with fresh data instead of waiting
			// for a bus result.
			view.showContent();
			view.showData(new RgbLightViewModel(peripheralId));
		}
	}

	@Override
	public void onDecrement() {
		if (view == null) {
			return;
		}

		peripheralId = view.getCameraId();
		DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
		if (peripheral == null) {
			return;
		}
		if (PeripheralManager.INSTANCE.isPeripheralBusy(peripheral.getMacAddress())) {
			return;
		}

		try {
			// Same flow as onIncrement, with turnOff as the job.
			jobId = controller.turnOff(peripheralId);
			view.showLoading();
		} catch (JobFailedException e) {
			view.showContent();
			view.showData(new RgbLightViewModel(peripheralId));
		}
	}

	@Override
	public void onSetValue(int value) {
		if (view == null) {
			return;
		}

		peripheralId = view.getCameraId();
		DKPeripheralInfo peripheral = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
		if (peripheral == null) {
			return;
		}
		if (PeripheralManager.INSTANCE.isPeripheralBusy(peripheral.getMacAddress())) {
			return;
		}

		try {
			// The value goes to setBrightness unchanged; it is not checked against the level's
			// minimum, maximum or step here.
			jobId = controller.setBrightness(peripheralId, value);
			view.showLoading();
		} catch (JobFailedException e) {
			view.showContent();
			view.showData(new RgbLightViewModel(peripheralId));
		}
	}
}
