/*
 * Downloads the images an edition refers to into per-edition folders from StoragePaths: speaker
 * avatars, catalogue images, item category images, the cover, sponsor logos, attraction images and
 * venue maps. It reads the edition through EditionService. Each public method creates its folder
 * if needed, loads the edition, and saves every entry with a non-null URL under that entry's own
 * file name through downloadImage. Existing files are skipped, so repeated calls fetch only what
 * is missing. All images are stored as JPEG, and all but the venue maps are scaled down to fit the
 * screen size read in the constructor.
 */
package io.aida.carrot.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.aida.carrot.faq.Category;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.Image;
import io.aida.carrot.faq.Location;
import io.aida.carrot.faq.Speaker;
import io.aida.carrot.faq.Sponsor;
import io.aida.carrot.faq.Venue2;
import io.aida.carrot.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageDownloadService {

    private Context context;

    private final EditionService editionService;
    /**
     * Pixel size of the default display, read once at construction and never updated, so the fit
     * box keeps the orientation the service was created in.
     */
    private final int screenWidth;
    private final int screenHeight;

    public ImageDownloadService(Context context){
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // Each instance makes its own EditionService, and editions are still looked up through the
        // shared ConnectCache.
        this.editionService = new EditionService(context);
    }

    /**
     * Each speaker is handled in its own try block, so a failed download is logged and the loop
     * moves on to the next speaker. A null edition leaves only the empty folder behind.
     */
    public void downloadSpeakerImages(int eventId, int editionId) {
        File dir = StoragePaths.getSpeakersDir(eventId, editionId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Edition edition = editionService.getEdition(editionId);
        if (edition != null) {
            for (Speaker s : edition.getSpeakers()) {
                try {
                    String url = s.getAvatarUrl();
                    if (url != null) {
                        String filename = s.getAvatarId();
                        File image = new File(dir, filename);
                        // downloadImage returns true only for a file that was already there, so
                        // this logs every speaker whose file was not present before the call.
                        if (!downloadImage(url, image)) {
                            Log.d("ImageDownloadService | downloadSpeakerImages", "Downloaded Image for :" + s.getFirstName() + "," + s.getAvatarUrl());
                        }
                    }
                } catch (Exception e) {
                    Log.e("ImageDownloadService | downloadSpeakerImages", "Error", e);
                }
            }
        }

    }

    /**
     * Walks getImages() of the catalogue, not the getDownloaded() subset that EditionService
     * shows, with the same per-entry steps as the speakers.
     */
    public void downloadCatalogueImages(int eventId, int editionId) {
        File dir = StoragePaths.getCatalogueDir(eventId, editionId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Edition edition = editionService.getEdition(editionId);
        if (edition != null) {
            for (Image i : edition.getCatalogues().getImages()) {
                try {
                    String url = i.getImageUrl();
                    if (url != null) {
                        String filename = i.getFileName();
                        File image = new File(dir, filename);
                        if (!downloadImage(url, image)) {
                            Log.d("ImageDownloadService | downloadCatalogueImages", "Downloaded Image for :" + i.getIdentity() + "," + i.getImageUrl());
                        }
                    }
                } catch (Exception e) {
                    Log.e("ImageDownloadService | downloadCatalogueImages", "Error", e);
                }
            }
        }
    }

    /**
     * Same per-entry steps for item categories, with each file named after the category's image
     * name.
     */
    public void downloadItemCategoryImages(int eventId, int editionId) {
        File dir = StoragePaths.getItemCategoryDir(eventId, editionId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Edition edition = editionService.getEdition(editionId);
        if (edition != null) {
            for (Category c : edition.getItemCategories()) {
                try {
                    String url = c.getImageUrl();
                    if (url != null) {
                        String filename = c.getImageName();
                        File image = new File(dir, filename);
                        if (!downloadImage(url, image)) {
                            Log.d("ImageDownloadService | downloadItemCategoryImages", "Downloaded Image for :" + c.getIdentity() + "," + c.getImageUrl());
                        }
                    }
                } catch (Exception e) {
                    Log.e("ImageDownloadService | downloadItemCategoryImages", "Error", e);
                }
            }
        }
    }

    /**
     * The cover is a single image, so there is no loop, and one try block covers the whole
     * download.
     */
    public void downloadEditionImage(int eventId, int editionId) {
        File dir = StoragePaths.getEditionDir(eventId, editionId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Edition edition = editionService.getEdition(editionId);
        if (edition != null) {
            try {
                String url = edition.getCoverUrl();
                if (url != null) {
                    String filename = edition.getCoverFileName();
                    File image = new File(dir, filename);
                    if (!downloadImage(url, image)) {
                        Log.d("ImageDownloadService | downloadEditionImage", "Downloaded Image for :" + editionId + "," + edition.getCoverUrl());
                    }
                }
            } catch (Exception e) {
                Log.e("ImageDownloadService | downloadEditionImage", "Error", e);
            }
        }
    }

    /**
     * Same per-entry steps for sponsor logos, named by each logo id.
     */
    public void downloadSponsorImages(int eventId, int editionId) {
        File dir = StoragePaths.getSponsorDir(eventId, editionId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Edition edition = editionService.getEdition(editionId);
        if (edition != null) {
            for (Sponsor s : edition.getSponsors()) {
                try {
                    String url = s.getLogoUrl();
                    if (url != null) {
                        String filename = s.getLogoId();
                        File image = new File(dir, filename);
                        if (!downloadImage(url, image)) {
                            Log.d("ImageDownloadService | downloadSponsorImages", "Downloaded Image for :" + s.getIdentity() + "," + s.getLogoUrl());
                        }
                    }
                } catch (Exception e) {
                    Log.e("ImageDownloadService | downloadSponsorImages", "Error", e);
                }
            }
        }
    }

    /**
     * Same per-entry steps for attraction images, named by each image id.
     */
    public void downloadAttractionImages(int eventId, int editionId) {
        File dir = StoragePaths.getAttractionDir(eventId, editionId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Edition edition = editionService.getEdition(editionId);
        if (edition != null) {
            for (Location l : edition.getAttractions()) {
                try {
                    String url = l.getImageUrl();
                    if (url != null) {
                        String filename = l.getImageId();
                        File image = new File(dir, filename);
                        if (!downloadImage(url, image)) {
                            Log.d("ImageDownloadService | downloadAttractionImages", "Downloaded Image for :" + l.getIdentity() + "," + l.getImageUrl());
                        }
                    }
                } catch (Exception e) {
                    Log.e("ImageDownloadService | downloadAttractionImages", "Error", e);
                }
            }
        }
    }

    /**
     * Same per-entry steps for venue maps, but each map is fetched at full size.
     */
    public void downloadVenueMapImages(int eventId, int editionId) {
        File dir = StoragePaths.getVenueMapsDir(eventId, editionId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Edition edition = editionService.getEdition(editionId);
        if (edition != null) {
            for (Venue2 v : edition.getVenueMaps()) {
                try {
                    String url = v.getImageUrl();
                    if (url != null) {
                        String filename = v.getImageId();
                        File image = new File(dir, filename);
                        // Booth areas are in the map's own pixels, so the map is not shrunk.
                        if (!downloadImage(url, image, false)) {
                            Log.d("ImageDownloadService | downloadVenueMapImages", "Downloaded Image for :" + v.getIdentity() + "," + v.getImageUrl());
                        }
                    }
                } catch (Exception e) {
                    Log.e("ImageDownloadService | downloadVenueMapImages", "Error", e);
                }
            }
        }
    }

    /**
     * The default path: every caller except the venue maps gets the screen-fitted download.
     */
    private boolean downloadImage(String url, File image) throws IOException {
        return downloadImage(url, image, true);
    }

    /**
     * Returns true only when the file already exists, without checking its content, so a changed
     * image under the same name is never fetched again. Otherwise it returns false, whether or not
     * a bitmap arrived.
     */
    private boolean downloadImage(String url, File image, boolean fitScreen) throws IOException {
        if (image.exists())
            return true;


        Picasso instance = Picasso.with(context);
        RequestCreator request = instance.load(Uri.parse(url));
        // A fitted request is given the screen width and height read in the constructor.
        Bitmap bitmap = (fitScreen ? request.resize(screenWidth, screenHeight).centerInside().onlyScaleDown() : request).get();
        if (bitmap != null) {
            // The file is created only after a bitmap arrives, so a failed fetch leaves no file
            // and the next call tries again.
            FileOutputStream out = new FileOutputStream(image);
            try {
                // Every image is re-encoded as JPEG at quality 100 whatever its source format; the
                // stream is closed in finally even if compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        }
        return false;
    }
}
