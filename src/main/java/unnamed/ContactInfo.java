/*
 * Holds one contact row, or a section header when built with the two-argument constructor, where
 * the header value sits in primaryContact. Equality uses primaryContact alone, and hashCode adds
 * lookupKey only when it is set. Both need primaryContact to be non-null.
 */
package unnamed;

import android.text.TextUtils;

public class ContactInfo {
    private String primaryContact;
    private String name;
    private String initials;
    private String countryCode;
    private String imageUri;
    private String lookupKey;
    private String sectionTitle;
    private boolean pending;
    private String contactId;

    public ContactInfo() {

    }

    /**
     * RecentContactList builds headers this way with titles RECENT and CONTACT; it stores the
     * value in primaryContact so headers with different values compare unequal.
     */
    public ContactInfo(String sectionTitle, String sectionValue){
        this.sectionTitle = sectionTitle;
        this.primaryContact = sectionValue;
    }

    public String getName() {
        return name;
    }

    /**
     * contactId is kept apart from lookupKey and has no getter here.
     */
    public void setContactId(String id){this.contactId = id;}


    public void setPending(boolean pending){this.pending = pending;}

    public String getImageUri() {
        return imageUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrimaryContact() {
        return primaryContact;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getInitials() {
        return initials;
    }

    public void setPrimaryContact(String primaryContact) {
        this.primaryContact = primaryContact;
    }

    public boolean isPending(){return pending;}

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLookupKey(String lookupKey){
        this.lookupKey = lookupKey;
    }



    @Override
    public boolean equals(Object o) {
        if (o instanceof ContactInfo){
            ContactInfo other = (ContactInfo) o;
            // Compares only primaryContact and throws NullPointerException when the other object's
            // primaryContact is null.
            return other.primaryContact.equals(this.primaryContact);

        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes primaryContact alone when lookupKey is null or empty, otherwise sums both hashes;
        // lookupKey changes only through setLookupKey.
        return TextUtils.isEmpty(lookupKey) ? primaryContact.hashCode() : lookupKey.hashCode() + primaryContact.hashCode();
    }
}
