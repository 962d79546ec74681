/*
 * Rebuilds CountryJson objects from a Parcel for Android's Parcelable machinery; the typed methods
 * back the untyped overrides.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrolio.android.support.CountryJson;

public final class CountryJsonCreator  implements Parcelable.Creator {
    /**
     * Reads name, dial code, then code. Parcel reads are positional, so this order must match the
     * order the strings were written.
     */
    public CountryJson readCountry(Parcel source) {
        CountryJson countryJson = new CountryJson();
        countryJson.setName(source.readString());
        countryJson.setDialCode(source.readString());
        countryJson.setCode(source.readString());
        return countryJson;
    }

    public CountryJson[] newCountryArray(int size) {
        return new CountryJson[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readCountry(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newCountryArray(size);
    }
}
