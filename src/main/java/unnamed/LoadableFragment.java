/*
 * Lets a fragment report whether it has finished loading.
 */
package unnamed;

public interface LoadableFragment {
	boolean isFragmentLoaded();
}
