// Stand-in for Google Play services' obfuscated internal class com.google.android.gms.internal.eo, in
// no served artifact: the Parcelable.Creator of jg$a, which writes and reads its five fields in order.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class eo implements Parcelable.Creator<jg$a> {
    static void a(jg$a value, Parcel parcel, int flags) {
        parcel.writeInt(value.e());
        parcel.writeString(value.a());
        parcel.writeStringList(value.d());
        parcel.writeInt(value.b());
        parcel.writeString(value.c());
    }

    @Override
    public jg$a createFromParcel(Parcel parcel) {
        int versionCode = parcel.readInt();
        String name = parcel.readString();
        List<String> list = parcel.createStringArrayList();
        int type = parcel.readInt();
        String label = parcel.readString();
        return new jg$a(versionCode, name, list, type, label);
    }

    @Override
    public jg$a[] newArray(int size) {
        return new jg$a[size];
    }
}
