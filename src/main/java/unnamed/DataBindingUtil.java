package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a layout and hands its root to the binding that ViewFactory lists for the layout id.
 */
public class DataBindingUtil {
    private static final ViewFactory factory = new ViewFactory();
    private static DataBindingComponent defaultComponent = null;

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        int childrenBefore = attachToParent ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // With attachToParent, inflate returns the parent; the layout's root is the child it added.
        View root = attachToParent ? parent.getChildAt(childrenBefore) : view;
        return (T) factory.createWidget(defaultComponent, root, layoutId);
    }
}
