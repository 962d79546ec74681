/*
 * Parcelable.Creator that rebuilds Entity objects through Entity's Parcel constructor; the untyped
 * interface methods delegate to the typed Entity methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrolio.core.projections.Entity;

public final class EntityCreator implements Parcelable.Creator {
    public Entity createEntity(Parcel parcel) {
        return new Entity(parcel);
    }

    public Entity[] newEntityArray(int n) {
        return new Entity[n];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createEntity(parcel);
    }

    @Override
    public Object[] newArray(int n) {
        return newEntityArray(n);
    }

}
