/*
 * Parcelable member profile holding names, contact details, an address, a note and four flags.
 * Defaults are subscribed true and active, premium and verified false. email, firstName, lastName,
 * phone and verified are package-private, so other classes in this package can use them directly;
 * verified has no setter and changes only by unparceling or such direct access. writeToParcel and
 * the Parcel constructor share one order: firstName, lastName, email, phone, verified, address,
 * city, country, active, premium, subscribed, note, with each flag as one byte.
 */
package com.velrolio.core.projections;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.MemberDataCreator;

public class MemberData implements Parcelable {
    public static final Parcelable.Creator CREATOR = new MemberDataCreator();
    private boolean active;
    private String address;
    private String city;
    private String country;
    String email;
    String firstName;
    String lastName;
    private String note;
    String phone;
    private boolean premium;
    private boolean subscribed;
    boolean verified;

    public MemberData() {
        this.active = false;
        this.premium = false;
        this.subscribed = true;
    }

    public MemberData(Parcel parcel) {
        // These defaults mirror the no-argument constructor and are replaced by the reads below.
        this.active = false;
        this.premium = false;
        this.subscribed = true;
        this.firstName = parcel.readString();
        this.lastName = parcel.readString();
        this.email = parcel.readString();
        this.phone = parcel.readString();
        boolean isSubscribed = true;
        this.verified = parcel.readByte() != 0;
        this.address = parcel.readString();
        this.city = parcel.readString();
        this.country = parcel.readString();
        this.active = parcel.readByte() != 0;
        this.premium = parcel.readByte() != 0;
        // isSubscribed starts true and drops to false only when the subscribed byte is 0, so any
        // nonzero byte reads as true, like the other flags.
        if(parcel.readByte() == 0) {
            isSubscribed = false;
        }

        this.subscribed = isSubscribed;
        this.note = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return this.address;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getNote() {
        return this.note;
    }

    public boolean getSubscribed() {
        return this.subscribed;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // subscribedByte starts at 1 and becomes 0 only when subscribed is false, giving the same
        // 1 or 0 encoding as the other flags.
        byte subscribedByte = 1;
        parcel.writeString(this.firstName);
        parcel.writeString(this.lastName);
        parcel.writeString(this.email);
        parcel.writeString(this.phone);
        parcel.writeByte(this.verified ? (byte) 1 : (byte) 0);
        parcel.writeString(this.address);
        parcel.writeString(this.city);
        parcel.writeString(this.country);
        parcel.writeByte(this.active ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.premium ? (byte) 1 : (byte) 0);
        if(!this.subscribed) {
            subscribedByte = 0;
        }

        parcel.writeByte(subscribedByte);
        parcel.writeString(this.note);
    }
}
