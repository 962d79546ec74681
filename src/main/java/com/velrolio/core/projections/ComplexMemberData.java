/*
 * Extends MemberData with profile fields such as title, status, label and count, exposed through
 * plain getters and setters. It defines neither a Parcel constructor nor its own writeToParcel, so
 * parceling goes through MemberData and carries only the inherited fields; everything declared
 * here is lost in that round trip.
 */
package com.velrolio.core.projections;

public class ComplexMemberData extends MemberData {
    private int count;
    /**
     * countryCode, gender and memberId, like hidden, can be set but are never read back by this
     * class.
     */
    private String countryCode;
    private String description;
    private boolean enabled;
    private String gender;
    private boolean hidden;
    private String label;
    private String memberId;
    private String photoUrl;
    private String primaryContact;
    private String status;
    private String title;
    private boolean visible;

    /**
     * Both flags are already false by default, and hidden has a setter but no getter.
     */
    public ComplexMemberData() {
        this.enabled = false;
        this.visible = false;
    }

    /**
     * enabled is private and has no setter, so this returns false for every instance.
     */
    public boolean getEnabled() {
        return this.enabled;
    }

    public int getCount() {
        return this.count;
    }

    public String getDescription() {
        return this.description;
    }

    public String getLabel() {
        return this.label;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public String getPrimaryContact() {
        return this.primaryContact;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * visible starts false and changes only through setVisible.
     */
    public boolean getVisible() {
        return this.visible;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPrimaryContact(String primaryContact) {
        this.primaryContact = primaryContact;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
