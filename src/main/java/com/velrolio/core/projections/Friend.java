/*
 * Extends Entity with contact and profile details for a friend. Both Parcel methods call the
 * Entity versions first, so Entity's five fields precede Friend's own and the subclass reads start
 * exactly where Entity stopped. nickname, status, groupName and notes start empty and rank starts
 * at 0, while the other strings start null.
 */
package com.velrolio.core.projections;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FriendCreator;

/**
 * Parcels the Entity fields first, then nickname, status, groupName, notes. avatarUrl, lastSeen,
 * online, rank, displayName, primaryContact, category and pending are not parceled.
 */
public class Friend extends Entity {
    /**
     * Declaring CREATOR here hides Entity's field, so code that looks up Friend.CREATOR gets this
     * creator rather than Entity's.
     */
    public static final Parcelable.Creator CREATOR = new FriendCreator();
    private String avatarUrl;
    private String category;
    private String displayName;
    private String groupName;
    private String lastSeen;
    private String nickname;
    private String notes;
    private boolean online;
    private boolean pending;
    private String primaryContact;
    private int rank;
    private String status;

    public Friend() {
        this.nickname = "";
        this.status = "";
        this.groupName = "";
        this.notes = "";
        this.rank = 0;
    }

    public Friend(Parcel parcel) {
        // super(parcel) consumes id, name, type, the enabled byte and imageUrl before the reads
        // below run.
        super(parcel);
        this.nickname = "";
        this.status = "";
        this.groupName = "";
        this.notes = "";
        this.rank = 0;
        // These four reads replace the empty defaults above and must follow writeToParcel's order:
        // nickname, status, groupName, notes.
        this.nickname = parcel.readString();
        this.status = parcel.readString();
        this.groupName = parcel.readString();
        this.notes = parcel.readString();
    }

    /**
     * Returns 0, the same as Entity, since no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public boolean getOnline() {
        return this.online;
    }

    public String getLastSeen() {
        return this.lastSeen;
    }

    public String getNotes() {
        return this.notes;
    }

    /**
     * The friend's phone number without country code; profile pictures are stored under it.
     */
    public String getPrimaryContact() {
        return this.primaryContact;
    }

    /**
     * Returns the same primaryContact field as getPrimaryContact.
     */
    public String getPhone() {
        return this.primaryContact;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setPrimaryContact(String primaryContact) {
        this.primaryContact = primaryContact;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setLastSeen(String lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Writing the Entity fields first matches the Parcel constructor, which calls
        // super(parcel) before its own reads.
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.nickname);
        parcel.writeString(this.status);
        parcel.writeString(this.groupName);
        parcel.writeString(this.notes);
    }
}
