/*
 * Parcelable description of a beacon region by UUID and name, with optional major and minor. It is
 * rebuilt from a Parcel through RegionCreator, and equality compares all four fields.
 */
package io.aida.carrot.context.beacon;

import android.os.Parcel;
import android.os.Parcelable;

public class Region implements Parcelable
{
    public static final Parcelable.Creator<Region> CREATOR = new RegionCreator();

    private final String  uuid;
    private final Integer major;
    private final Integer minor;
    private final String  name;

    /**
     * An absent major or minor travels as -1 because a Parcel int can't carry null, so a region
     * parcelled with a real -1 reads back with null there.
     */
    Region(Parcel in) {
        this.uuid = in.readString();
        this.name = in.readString ();
        Integer readMajor = in.readInt ();
        this.major = (readMajor == -1 ? null : readMajor);
        Integer readMinor = in.readInt ();
        this.minor = (readMinor == -1 ? null : readMinor);
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel out, int flags)
    {
        // The order must match the Parcel constructor: uuid, name, major, minor.
        out.writeString (this.uuid);
        out.writeString (this.name);
        out.writeInt (this.major == null ? -1 : this.major);
        out.writeInt (this.minor == null ? -1 : this.minor);
    }


    @Override
    public boolean equals (Object o)
    {
        if (this == o) return true;
        if (!(o instanceof Region)) return false;

        Region region = (Region) o;

        // Each field is compared null-safely, so two regions with the same UUID and name and null
        // major and minor are equal.
        if (uuid != null ? !uuid.equals (region.uuid) : region.uuid != null) return false;
        if (major != null ? !major.equals (region.major) : region.major != null) return false;
        if (minor != null ? !minor.equals (region.minor) : region.minor != null) return false;
        return name != null ? name.equals (region.name) : region.name == null;
    }


    @Override
    public int hashCode ()
    {
        // Combines the same four fields as equals, using 0 for null, so equal regions hash alike.
        int result = uuid != null ? uuid.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (major != null ? major.hashCode() : 0);
        result = 31 * result + (minor != null ? minor.hashCode() : 0);
        return result;
    }
}
