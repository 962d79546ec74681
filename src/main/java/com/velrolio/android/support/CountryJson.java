/*
 * Holds one country's name, dialling code and ISO code as mutable strings, filled through setters
 * after the no-argument constructor, and writes them into a Parcel as three strings.
 */
package com.velrolio.android.support;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CountryJsonCreator;

/**
 * A country from assets/files/countrycode.json: name, dialling code and ISO code.
 */
public class CountryJson implements Parcelable {
    /**
     * Android finds this raw Creator by its field name when it rebuilds an instance from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new CountryJsonCreator();

    private String name;
    private String dialCode;
    private String code;

    public CountryJson() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /** Same order CountryJsonCreator reads: name, dial code, code. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(dialCode);
        dest.writeString(code);
    }
}
