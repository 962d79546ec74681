/*
 * Parcelable record of an id, name, type, image URL and enabled flag, used as the base of Friend.
 * Every string starts empty and enabled starts true. writeToParcel sends id, name, type, enabled
 * as one byte, then imageUrl, and the Parcel constructor reads in that order. Friend appends its
 * own fields after these, so changing this order shifts its fields too.
 */
package com.velrolio.core.projections;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.EntityCreator;

public class Entity implements Parcelable {
    public static final Parcelable.Creator CREATOR = new EntityCreator();
    private boolean enabled;
    private String id;
    private String imageUrl;
    private String name;
    private String type;

    public Entity() {
        this.imageUrl = "";
        this.name = "";
        this.type = "";
        this.enabled = true;
        this.id = "";
    }

    /**
     * The defaults are overwritten by the reads that follow, so a string written as null comes
     * back null rather than empty.
     */
    public Entity(Parcel parcel) {
        this.imageUrl = "";
        this.name = "";
        this.type = "";
        this.enabled = true;
        this.id = "";
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.type = parcel.readString();
        // Any nonzero byte counts as true, while writeToParcel only ever writes 1 or 0.
        this.enabled = parcel.readByte() != 0 ? true : false;
        this.imageUrl = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.type);
        parcel.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        parcel.writeString(this.imageUrl);
    }
}
