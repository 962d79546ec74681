/*
 * Carries an actor's name, role, profile image and biography through a Parcel. writeToParcel and
 * the Parcel constructor both use the order name, role, profileImage, biography, and that order
 * must stay identical in both, or values land in the wrong fields.
 */
package com.velrolio.core.projections;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ActorsCreator;

public class Actors implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ActorsCreator();
    private String biography;
    private String name;
    private String profileImage;
    private String role;

    public Actors() {
    }

    /**
     * The reads have no fallback values, so a string written as null comes back as null.
     */
    public Actors(Parcel parcel) {
        this.name = parcel.readString();
        this.role = parcel.readString();
        this.profileImage = parcel.readString();
        this.biography = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getBiography() {
        return this.biography;
    }

    public String getName() {
        return this.name;
    }

    public String getProfileImage() {
        return this.profileImage;
    }

    public String getRole() {
        return this.role;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.role);
        parcel.writeString(this.profileImage);
        parcel.writeString(this.biography);
    }
}
