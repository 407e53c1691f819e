package unnamed;

/**
 * Handed from DataBindingUtil through ViewFactory to each binding's constructor. No binding of this
 * app asks it for an adapter instance, so it declares nothing.
 */
public interface DataBindingComponent {
}
