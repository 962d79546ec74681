package com.velrolio.sdk.member;

/**
 * A contact sent to the server as a member: name, phone number and country dialling code.
 */
public class MemberProfile {
    private final String name;
    private final String primaryContact;
    private final int countryCode;

    public MemberProfile(String name, String primaryContact, int countryCode) {
        this.name = name;
        this.primaryContact = primaryContact;
        this.countryCode = countryCode;
    }

    public String getName() {
        return name;
    }

    public String getPrimaryContact() {
        return primaryContact;
    }

    public int getCountryCode() {
        return countryCode;
    }
}
