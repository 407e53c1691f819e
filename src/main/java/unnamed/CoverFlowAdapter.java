package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velrobex.smarthome.ui.UIUtility.FancyCoverFlow.FancyCoverFlow;
import com.velrobex.smarthome.ui.UIUtility.FancyCoverFlow.FancyCoverFlowItemWrapper;

/**
 * Your adapter class should override getCoverFlowItem instead of getView. This
 * is to ensure all cover flow items are wrapped with
 * {@link FancyCoverFlowItemWrapper} which supplies the reflection effect.
 * 
 */

public abstract class CoverFlowAdapter extends BaseAdapter {

	/**
	 * Declared final so every item is wrapped. The parent must be a FancyCoverFlow, or the cast
	 * below throws.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FancyCoverFlowItemWrapper itemWrapper = null;
		View resultView = null;
		FancyCoverFlow fancyCoverFlow = (FancyCoverFlow) parent;

		// A recycled convertView is taken to be a wrapper built here. Its single child is offered
		// back for reuse and detached, so it can be added again below.
		if (null != convertView) {
			itemWrapper = (FancyCoverFlowItemWrapper) convertView;
			resultView = itemWrapper.getChildAt(0);
			itemWrapper.removeAllViews();
		} else {
			itemWrapper = new FancyCoverFlowItemWrapper(parent.getContext());
		}

		resultView = getCoverFlowItem(position, resultView, parent);

		// Subclasses must always return a view; null fails fast here instead of breaking layout
		// later.
		if (null == resultView) {
			throw new NullPointerException(
					"getCoverFlowItem() was expected to return a view, but null was returned.");
		}

		// Get reflection settings from the parent
		boolean isReflected = fancyCoverFlow.isReflectionEnabled();
		itemWrapper.setReflectionEnabled(isReflected);
		if (isReflected) {
			itemWrapper.setReflectionGap(fancyCoverFlow.getReflectionGap());
			itemWrapper.setReflectionRatio(fancyCoverFlow.getReflectionRatio());
		}

		itemWrapper.addView(resultView);
		// The wrapper takes the item's layout params, so it is measured as the item would be.
		itemWrapper.setLayoutParams(resultView.getLayoutParams());
		return itemWrapper;
	}

	/**
	 * 
	 * @param position
	 *            The position of the cover flow.
	 * @param galleryImageView
	 *            A previously created item view that may be reused, or null.
	 * @param parent
	 *            The parent container.
	 * @return The view to be shown in the gallery. This does not need to be
	 *         wrapped by a {@link FancyCoverFlowItemWrapper}.
	 */
	public abstract View getCoverFlowItem(int position,
			View galleryImageView, ViewGroup parent);

}
