package unnamed;

/** Posted on the bus when a login starts or stops loading. */
public class LoadingState {
    private boolean loading;

    public LoadingState setLoading(boolean loading) {
        this.loading = loading;
        return this;
    }

    public boolean isLoading() {
        return loading;
    }
}
