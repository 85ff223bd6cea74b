/*
 * Stores and reads an identity, a token, a device id, the selected event and edition, and a
 * contest flag in one private SharedPreferences file named MyPref. Each key name comes from a
 * string resource, so changing a resource value changes which stored entry is read. Writers go
 * through the application context and call commit, which blocks the calling thread until the write
 * finishes. Readers use the given context directly, and both reach the same file.
 */
package io.aida.carrot.util;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import io.aida.carrot.tanishq.R;

import java.util.UUID;

public class PrefsHelper {

    public static String getIdentity(Context context) {
        // Returns null until setIdentity has stored a value.
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(context.getResources().getString(R.string.identity), null);
    }

    public static void setIdentity(String identity, Context context) {
        Editor prefsEditor = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        prefsEditor.putString(context.getResources().getString(R.string.identity), identity);
        prefsEditor.commit();
    }

    public static int getEvent(Context context) {
        // Returns 0 when no event has been saved, so a stored 0 cannot be told apart from an unset
        // value.
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt(context.getResources().getString(R.string.event), 0);
    }

    public static void setEvent(int event, Context context) {
        Editor prefsEditor = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        prefsEditor.putInt(context.getResources().getString(R.string.event), event);
        prefsEditor.commit();
    }

    public static int getEdition(Context context) {
        // Uses the same default of 0 as getEvent.
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt(context.getResources().getString(R.string.edition), 0);
    }

    public static void setEdition(int edition, Context context) {
        Editor prefsEditor = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        prefsEditor.putInt(context.getResources().getString(R.string.edition), edition);
        prefsEditor.commit();
    }

    public static void setToken(String token, Context context) {
        Editor prefsEditor = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        prefsEditor.putString(context.getResources().getString(R.string.token), token);
        prefsEditor.commit();
    }

    /**
     * Writes a random UUID only when no device id exists, so repeated calls keep the first id.
     * Call it before getDeviceId to avoid a null result.
     */
    public static void ensureDeviceId(Context context) {
        if (PrefsHelper.getDeviceId(context)== null) {
            Editor prefsEditor = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
            prefsEditor.putString(context.getResources().getString(R.string.device_id), UUID.randomUUID().toString());
            prefsEditor.commit();
        }
    }

    public static String getDeviceId(Context context) {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(context.getResources().getString(R.string.device_id), null);
    }

    /**
     * Returns null when no token is stored; a null token passed to CarrotHttpClient or HttpHelper
     * makes them leave out the Authorization header.
     */
    public static String getToken(Context context) {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(context.getResources().getString(R.string.token), null);
    }

    /**
     * Only ever stores true, and no method here sets the flag back to false.
     */
    public static void setEnteredContest(Context context) {
        Editor prefsEditor = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        prefsEditor.putBoolean(context.getResources().getString(R.string.entered_contest), true);
        prefsEditor.commit();
    }
    public static Boolean hasEnteredContest(Context context) {
        // Defaults to false until setEnteredContest has run.
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean(context.getResources().getString(R.string.entered_contest), false);
    }

}
