/*
 * Builds File paths for content folders under external storage, one folder per event and edition,
 * in the form carrot/<event>/<edition>/<kind>. The methods only construct File objects; none
 * creates the folders or checks that storage is mounted. Callers must call mkdirs or test exists
 * before using a path. The class also exposes the agenda activity class and the device SDK level.
 */
package io.aida.carrot.util;

import io.aida.carrot.activities.agenda.AgendasPagerActivity;

import java.io.File;

public class StoragePaths {
    /**
     * Captured from Build.VERSION.SDK_INT when the class loads.
     */
    public static int sdkVersion = android.os.Build.VERSION.SDK_INT;

    public static File getSpeakersDir(int event, int edition) {
        // For event 3 and edition 2, this gives <external storage>/carrot/3/2/speakers.
        return new File(android.os.Environment.getExternalStorageDirectory() + "/carrot/" + event + "/" + edition + "/speakers");
    }

    public static File getCatalogueDir(int event, int edition) {
        return new File(android.os.Environment.getExternalStorageDirectory() + "/carrot/" + event + "/" + edition + "/catalogue");
    }

    public static File getItemCategoryDir(int event, int edition) {
        return new File(android.os.Environment.getExternalStorageDirectory() + "/carrot/" + event + "/" + edition + "/item_category");
    }

    public static File getSponsorDir(int event, int edition) {
        return new File(android.os.Environment.getExternalStorageDirectory() + "/carrot/" + event + "/" + edition + "/sponsor");
    }

    public static File getAttractionDir(int event, int edition) {
        return new File(android.os.Environment.getExternalStorageDirectory() + "/carrot/" + event + "/" + edition + "/attraction");
    }

    public static File getVenueMapsDir(int event, int edition) {
        return new File(android.os.Environment.getExternalStorageDirectory() + "/carrot/" + event + "/" + edition + "/venue_maps");
    }

    public static File getEditionDir(int event, int edition) {
        // File drops the trailing slash, so this is the folder that holds each of the kind folders
        // above.
        return new File(android.os.Environment.getExternalStorageDirectory() + "/carrot/" + event + "/" + edition + "/");
    }

    /**
     * Returns AgendasPagerActivity.class as a raw Class, so that activity is looked up in one
     * place.
     */
    public static Class getAgendaActivityClass() {
        return AgendasPagerActivity.class;
    }


}
