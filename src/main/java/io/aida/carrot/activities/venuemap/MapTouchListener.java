/*
 * Turns short taps on the map view into booth selection. It timestamps each press, and on a
 * release within 100 ms it maps the touch to image coordinates and finds the booth there. It then
 * redraws the map with that booth highlighted and zoomed, enables directions, and opens the booth
 * dialog half a second later.
 */
package io.aida.carrot.activities.venuemap;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import io.aida.carrot.faq.Exhibitor;

import java.util.Calendar;

class MapTouchListener implements View.OnTouchListener {
    /**
     * Wall-clock time of the last ACTION_DOWN, compared on ACTION_UP to measure how long the press
     * lasted.
     */
    private long lastDownTime;
    final VenueMapActivity activity;

    MapTouchListener(VenueMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Calendar calendar = Calendar.getInstance();
                lastDownTime = calendar.getTimeInMillis();
                break;
            }
            case MotionEvent.ACTION_UP: {

                Calendar calendar = Calendar.getInstance();
                long upTime = calendar.getTimeInMillis();

                // Only a short tap selects the booth under the finger.
                long touchDiff = upTime - lastDownTime;
                // Down at 1000 ms and up at 1080 ms gives 80, which selects a booth. A 150 ms
                // press selects nothing.
                if (touchDiff < 100 && event.getAction() == MotionEvent.ACTION_UP) {
                    float touchX = activity.mapView.toImageX(event.getX());
                    float touchY = activity.mapView.toImageY(event.getY());

                    Exhibitor booth = activity.venueMap.findBoothAt(touchX, touchY);
                    if (booth != null && booth.getMap() != null) {
                        // Reloading decodes the image afresh from disk, discarding highlights and
                        // route lines painted earlier before the new booth is marked.
                        activity.reloadMap();
                        activity.focusExhibitor(booth);

                        activity.selectedExhibitor = booth;
                        activity.directionsButton.setEnabled(true);

                        Handler h = new Handler();
                        // The dialog opens 500 ms after the tap, posted through a Handler on the
                        // current thread's looper.
                        h.postDelayed(new BoothDialogRunnable(this, booth), 500);
                    }
                }
            }
        }
        // Returning true consumes every touch event, including moves, so the view's own
        // onTouchEvent is not called for any of them.
        return true;
    }
}
