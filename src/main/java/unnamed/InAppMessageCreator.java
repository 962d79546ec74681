/*
 * Parcelable creator that rebuilds an InAppMessage from its parcel and makes InAppMessage arrays
 * of the asked size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.moe.pushlibrary.models.InAppMessage;

public class InAppMessageCreator implements Parcelable.Creator<InAppMessage> {

    @Override
    public InAppMessage createFromParcel(Parcel parcel) {
        return new InAppMessage(parcel);
    }

    @Override
    public InAppMessage[] newArray(int size) {
        return new InAppMessage[size];
    }
}
