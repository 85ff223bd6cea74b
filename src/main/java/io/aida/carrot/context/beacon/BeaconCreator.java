/*
 * Android's Parcelable.Creator for Beacon, reached through Beacon.CREATOR; it rebuilds one beacon
 * from a Parcel through the package-private constructor and allocates typed arrays of the
 * requested size.
 */
package io.aida.carrot.context.beacon;

import android.os.Parcel;
import android.os.Parcelable;

final class BeaconCreator implements Parcelable.Creator<Beacon>
{
    @Override
    public Beacon createFromParcel(Parcel in) {
        return createBeacon(in);
    }

    public Beacon createBeacon(Parcel in) {
        return new Beacon (in);
    }

    @Override
    public Beacon[] newArray(int size) {
        return newBeaconArray(size);
    }

    public Beacon[] newBeaconArray(int size) {
        return new Beacon[size];
    }
}
