package unnamed;

/**
 * Observable contact holding a name and phone number.
 */
public class SimpleContactInfo extends ObservableDelegate implements ContactInfo {
    private String name;
    private String phoneNumber;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }
}
