/*
 * Holds one address string, set at construction, and returns it unchanged.
 */
package unnamed;

public class AddressHolder {
    String address;

    public AddressHolder(String address) {
        this.address = address;
    }

    public String getAddress() {
        return this.address;
    }
}
