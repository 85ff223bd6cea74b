/*
 * Holds an unmodifiable-by-callers record of a version code, name, type, label and list of
 * strings, written to a Parcel by handing itself to eo's static a method.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class jg$a implements SafeParcelable {
    public static final eo CREATOR = new eo();
    /**
     * Copied in by the constructor and out by d(), so outside code never shares this list.
     */
    private final List<String> list = new ArrayList();
    private final int versionCode;
    private final String name;
    private final int type;
    private final String label;

    public int e() {
        return this.versionCode;
    }

    jg$a(int versionCode, String name, List<String> list, int type, String label) {
        this.versionCode = versionCode;
        this.name = name;
        // A null list throws NullPointerException here.
        this.list.addAll(list);
        this.type = type;
        this.label = label;
    }

    public String a() {
        return this.name;
    }

    public int b() {
        return this.type;
    }

    public String c() {
        return this.label;
    }

    public List<String> d() {
        // Returns a fresh copy on each call.
        return new ArrayList<String>(this.list);
    }

    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        eo.a(this, parcel, flags);
    }
}
