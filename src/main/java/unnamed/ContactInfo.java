/*
 * Read-only view of a contact's name and phone number.
 */
package unnamed;

public interface ContactInfo {
    String getName();

    String getPhoneNumber();
}
