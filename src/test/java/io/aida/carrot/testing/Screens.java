/*
 * Renders an activity's decor view offscreen at a fixed 720 by 1280 pixels and writes it as a PNG
 * file named after the activity's class. Measure, layout and draw run in that order, because the
 * view is drawn using the sizes and positions the first two steps set.
 */
package io.aida.carrot.testing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves a PNG of an activity's window under the folder named by system property screens.dir (target/screens). */
public final class Screens {
    private Screens() {
    }

    public static void save(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // EXACTLY specs force 720 by 1280, whatever size the window had; layout at the origin then
        // lets the draw fill the whole bitmap.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        // Screens of the same class overwrite one another's file.
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
