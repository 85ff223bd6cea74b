package io.aida.carrot.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Each call loads a new Typeface from assets, so callers that reuse a font should keep the result.
 * A missing asset file makes createFromAsset throw.
 */
public class FontLoader {
    public static Typeface awesomeFont(Context context) {
        final Typeface awesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        return awesomeFont;
    }

    public static Typeface robotoMedium(Context context) {
        final Typeface robotoMedium = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
        return robotoMedium;
    }

    public static Typeface robotoBold(Context context) {
        final Typeface robotoBold = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        return robotoBold;
    }

    public static Typeface robotoRegular(Context context) {
        final Typeface robotoRegular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        return robotoRegular;
    }

    public static Typeface robotoLight(Context context) {
        final Typeface robotoLight = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        return robotoLight;
    }
}
