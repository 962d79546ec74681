/*
 * Parcelable creator for Actors: createFromParcel rebuilds one through its Parcel constructor, and
 * newArray gives an empty Actors array of the asked size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrolio.core.projections.Actors;

public final class ActorsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new Actors(parcel);
    }

    @Override
    public Object[] newArray(int n) {
        return new Actors[n];
    }
}
