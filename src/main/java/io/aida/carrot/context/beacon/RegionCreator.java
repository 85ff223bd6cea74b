/*
 * Android's Parcelable.Creator for Region, reached through Region.CREATOR; it rebuilds one region
 * from a Parcel through the package-private constructor and allocates typed arrays of a given
 * size.
 */
package io.aida.carrot.context.beacon;

import android.os.Parcel;
import android.os.Parcelable;

final class RegionCreator implements Parcelable.Creator<Region>
{
    @Override
    public Region createFromParcel(Parcel in) {
        return createRegion(in);
    }

    public Region createRegion(Parcel in) {
        return new Region(in);
    }

    @Override
    public Region[] newArray(int size) {
        return newRegionArray(size);
    }

    public Region[] newRegionArray(int size) {
        return new Region[size];
    }
}
