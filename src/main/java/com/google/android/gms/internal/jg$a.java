package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class jg$a implements SafeParcelable {
    public static final eo CREATOR = new eo();
    private final List<String> c = new ArrayList();
    private final int a;
    private final String b;
    private final int d;
    private final String e;

    public int e() {
        return this.a;
    }

    jg$a(int versionCode, String name, List<String> list, int type, String label) {
        this.a = versionCode;
        this.b = name;
        // Copies the entries, so later changes to the caller's list do not show here; a null list
        // throws NullPointerException.
        this.c.addAll(list);
        this.d = type;
        this.e = label;
    }

    public String a() {
        return this.b;
    }

    public int b() {
        return this.d;
    }

    public String c() {
        return this.e;
    }

    public List<String> d() {
        // Returns a fresh copy each call, so callers cannot alter the stored entries.
        return new ArrayList<String>(this.c);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        eo.a(this, parcel, flags);
    }
}
