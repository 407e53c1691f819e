package unnamed;

public interface ValueContract {
	interface CounterView {
		void setListener(ValueListener listener);

		void showLoading();

		int getPeripheralId();

		void refreshView();
	}

	/**
	 * The presenter passes the three ints to setColor in the same order.
	 */
	interface ValueListener {
		/** Stops listening for job results. */
		void detach();

		void onValueChanged(int red, int green, int blue);
	}
}
