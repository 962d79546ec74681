/*
 * Parcelable.Creator that rebuilds MemberData objects through MemberData's Parcel constructor; the
 * untyped interface methods delegate to the typed MemberData methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrolio.core.projections.MemberData;

public final class MemberDataCreator implements Parcelable.Creator {
    public MemberData createMemberData(Parcel parcel) {
        return new MemberData(parcel);
    }

    public MemberData[] newMemberDataArray(int n) {
        return new MemberData[n];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMemberData(parcel);
    }

    @Override
    public Object[] newArray(int n) {
        return newMemberDataArray(n);
    }

}
