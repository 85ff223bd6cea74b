/*
 * Shows one venue map image and marks booths on it. onCreate picks the map either directly by id
 * or from the selected exhibitor's booth, optionally with a destination exhibitor. It loads the
 * image from local storage into a mutable bitmap and schedules ShowRouteRunnable. Highlights and
 * route lines are painted straight into that bitmap through mapCanvas, so reloading the image
 * wipes them. The helper listeners read and write the package-visible fields directly.
 */
package io.aida.carrot.activities.venuemap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;

import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.Exhibitor;
import io.aida.carrot.faq.MapArea;
import io.aida.carrot.faq.Venue2;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.StoragePaths;
import io.aida.carrot.views.TouchImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VenueMapActivity extends SubNavigationActivity {
    /**
     * Mutable decoded map image. It is null until loadMap finds the file, and focusExhibitor does
     * nothing while it is null.
     */
    private Bitmap mapBitmap;
    /**
     * Canvas over mapBitmap, replaced on each successful loadMap. Drawing on it changes the
     * displayed image.
     */
    private Canvas mapCanvas;
    Venue2 venueMap;
    Exhibitor selectedExhibitor;
    Exhibitor destinationExhibitor;
    TouchImageView mapView;
    Button directionsButton;
    private Edition edition;
    /**
     * Every rectangle highlighted since creation. It is only appended to, and reloadMap does not
     * clear it.
     */
    private List<Rect> highlightRects = new ArrayList<Rect>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.venue_map);

        mapView = (TouchImageView) findViewById(R.id.map);
        directionsButton = (Button)findViewById(R.id.get_directions);

        EditionService editionService = new EditionService(this);
        edition = editionService.getEdition(PrefsHelper.getEdition(this));

        // Extras must be present. A map id takes precedence over an exhibitor id, and with
        // neither, venueMap stays null and nothing is drawn.
        Bundle extras = getIntent().getExtras();

        String venueMapId = extras.getString("id");
        String exhibitorId = extras.getString("exhibitor_identity");
        String destExhibitorId = extras.getString("dest_exhibitor_identity");

        if (venueMapId != null) {
            venueMap = edition.findVenueMap(venueMapId);
            // Opening a whole map has no selected booth, so directions start disabled.
            directionsButton.setEnabled(false);
        }
        else if(exhibitorId != null) {
            Exhibitor selectedExhibitor = edition.findExhibitor(exhibitorId);
            // The exhibitor must exist and have a booth area. The map that area belongs to becomes
            // the displayed map.
            venueMap = selectedExhibitor.getMap().getMap();
            this.selectedExhibitor = selectedExhibitor;
            directionsButton.setEnabled(true);


            if(destExhibitorId != null) {
                destinationExhibitor = edition.findExhibitor(destExhibitorId);
                // With a destination, the route is drawn on the map and the directions button is
                // turned off.
                directionsButton.setEnabled(false);
            }
        }

        loadMap();
        Handler h = new Handler();
        // Posted after loadMap, so the bitmap is already in place when the 200 ms delay ends and
        // focusing and routing begin.
        h.postDelayed(new ShowRouteRunnable(this), 200);


        directionsButton.setOnClickListener(new DirectionsClickListener(this));

        mapView.setOnTouchListener(new MapTouchListener(this));

    }

    // Draws a line between the centres of both booths.
    void drawRoute(Exhibitor from, Exhibitor to){
        // A map whose image is not on disk yet has no canvas to draw on.
        if (mapCanvas == null) {
            return;
        }

        MapArea fromPoint = from.getMap();
        MapArea toPoint = to.getMap();

        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(2);

        // Each end is the integer midpoint of a booth's corners. For example, corners 100 and 151
        // give 125, in bitmap pixels, joined by a 2-pixel red line.
        mapCanvas.drawLine((fromPoint.getTopX() + fromPoint.getBottomX()) / 2,
                (fromPoint.getTopY() + fromPoint.getBottomY()) / 2,
                (toPoint.getTopX() + toPoint.getBottomX()) / 2,
                (toPoint.getTopY() + toPoint.getBottomY()) / 2,
                paint);
    }

    /**
     * Highlights the booth, then zooms to maximum around its bottom corner. The zoom centre is
     * given as a fraction of the bitmap size, so x=300 on a 1200-wide bitmap gives 0.25. Does
     * nothing without a map, its image on disk, an exhibitor or a booth area.
     */
    void focusExhibitor(Exhibitor exhibitor){

        if (venueMap != null && mapBitmap != null && exhibitor != null && exhibitor.getMap() != null) {

            MapArea exhibitorMap = exhibitor.getMap();

            int x = exhibitorMap.getBottomX();
            int y = exhibitorMap.getBottomY();

            // highlightBooth takes the bottom corner first and builds the Rect from the top corner
            // to the bottom one.
            highlightBooth(x, y, exhibitorMap.getTopX(), exhibitorMap.getTopY());

            int width = mapBitmap.getWidth();
            int height = mapBitmap.getHeight();

            mapView.setZoom(
                    mapView.getMaxZoom(),
                    (float)x/ (float)width,
                    (float)y/ (float)height
            );

        }

    }

    /**
     * Paints a translucent green rectangle (alpha 100 of 255) into the bitmap and records it. It
     * relies on focusExhibitor's mapBitmap check, since mapCanvas is created right after
     * mapBitmap.
     */
    private void highlightBooth(int bottomX, int bottomY, int topX, int topY) {
        Paint p = new Paint();
        p.setColor(Color.GREEN);
        p.setAlpha(100);
        Rect r = new Rect(topX, topY, bottomX, bottomY);
        highlightRects.add(r);

        mapCanvas.drawRect(r, p);
    }


    /**
     * Package-visible entry to loadMap for MapTouchListener. Decoding again discards earlier
     * drawings.
     */
    final
    void reloadMap() {
        loadMap();
    }

    private void loadMap() {

        // Reads the file named by the map's image id from the venue maps folder of the stored
        // event and edition. With no image id or no file, the previous bitmap and canvas stay
        // unchanged.
        if(venueMap != null) {
            try {
                String mapImageId = venueMap.getImageId();
                if (mapImageId != null) {

                    int eventId = PrefsHelper.getEvent(this);
                    int editionId = PrefsHelper.getEdition(this);
                    File imagePath = new File(StoragePaths.getVenueMapsDir(eventId, editionId), mapImageId);

                    if (imagePath.exists()) {

                        BitmapFactory.Options myOptions = new BitmapFactory.Options();
                        // Mutability lets the Canvas below draw highlights and routes onto the
                        // decoded bitmap.
                        myOptions.inMutable = true;

                        mapBitmap = BitmapFactory.decodeFile(imagePath.getAbsolutePath(), myOptions);
                        mapCanvas = new Canvas(mapBitmap);
                        mapView.setImageBitmap(mapBitmap);
                    }
                }
            }catch(Exception e) {
                // Any failure is only logged, and the view keeps whatever image it had.
                Log.e("VenueMapActivity", "error setting image", e);
            }
        }
    }

    @Override
    public String getScreenName() {
        return "Venue Map";
    }


}
