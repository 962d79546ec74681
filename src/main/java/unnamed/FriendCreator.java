/*
 * Rebuilds a Friend from its parcel and makes Friend arrays of the asked length for
 * Parcelable.Creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrolio.core.projections.Friend;

public final class FriendCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new Friend(parcel);
    }

    @Override
    public Object[] newArray(int n) {
        return new Friend[n];
    }
}
