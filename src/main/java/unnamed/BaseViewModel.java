package unnamed;

/**
 * Base of the peripheral view models: the peripheral they describe, and the observable part a
 * binding registers with (notifyPropertyChanged tells the bound views which property changed).
 */
public class BaseViewModel extends ObservableDelegate {
    protected final int mPeripheralId;

    public BaseViewModel(int peripheralId) {
        mPeripheralId = peripheralId;
    }
}
