/*
 * Pairs a level view that shows loading, content or data with a listener for its increment,
 * decrement and set-value actions.
 */
package unnamed;

public interface LevelContract {

	interface LevelView {
		void setListener(LevelListener listener);

		void showContent();

		void showLoading();

		int getCameraId();

		void showData(LevelData viewModel);
	}

	interface LevelListener {
		/** Stops listening for job results. */
		void detach();

		void onIncrement();

		void onSetValue(int value);

		void onDecrement();
	}

}
