/*
 * Shows the first splash image, then after 2000 ms passes the image view to ImageRotationFirstStep
 * to continue the sequence.
 */
package io.aida.carrot.activities;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import io.aida.carrot.tanishq.R;

public class ImageRotationActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_rotation);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        Drawable drawable = getResources().getDrawable(R.drawable.custom_splash1);
        imageView.setImageDrawable(drawable);

        // new Handler() binds to the looper of the thread running onCreate, which is the UI
        // thread, so the delayed step may touch the view.
        new Handler().postDelayed(new ImageRotationFirstStep(this, imageView), 2000);
    }
}
