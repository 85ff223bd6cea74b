/*
 * Loads bundled font files from the app's assets into Typeface objects, with one static method per
 * file. Each call reads the asset again and builds a new Typeface, because nothing is cached here.
 */
package io.aida.carrot.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {
    public static Typeface awesomeFont(Context context) {
        // Throws a RuntimeException if the named asset is missing.
        return Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
    }

    public static Typeface robotoMedium(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
    }

    public static Typeface robotoBold(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
    }

    public static Typeface robotoRegular(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    public static Typeface robotoLight(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
    }
}
