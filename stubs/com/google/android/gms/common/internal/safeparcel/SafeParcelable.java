// Stand-in for Google Play services' com.google.android.gms.common.internal.safeparcel.SafeParcelable
// (play-services-basement), which the first commit's com.google.android.gms.internal.jg$a implements.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {
}
