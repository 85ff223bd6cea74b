/*
 * Fetches the event's images in seven separate steps, each wrapped in its own try so that a
 * failing category is logged and the remaining ones still run. The event id comes from
 * PrefsHelper, while the edition id comes from the caller. The Boolean result reports only whether
 * the device was online and no exception escaped the outer block; once online, it is true even if
 * every individual download failed.
 */
package io.aida.carrot.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import io.aida.carrot.services.ImageDownloadService;
import io.aida.carrot.util.NetworkChecker;
import io.aida.carrot.util.PrefsHelper;

/**
 * Downloads every image category for the current event. objects[0] is passed unchanged to each
 * download as editionId.
 */
public class ImageDownloadTask extends AsyncTask<Integer, Void, Boolean> {

    private Context context;
    private final ImageDownloadService imageService;

    public ImageDownloadTask(Context context) {
        super();
        this.context = context;
        imageService = new ImageDownloadService(context);
    }

    @Override
    protected Boolean doInBackground(Integer... objects) {
        try {
            if (!NetworkChecker.getInstance(context).isOnline()) {
                // Offline returns false before any download starts; this class defines no
                // onPostExecute, so the Boolean is not acted on here.
                return false;
            } else {
                Boolean result = true;

                Log.d("ImageDownloadTask","Starting..");

                int eventId = PrefsHelper.getEvent(context);

                // An empty argument list throws here, and the outer catch returns false before any
                // download is tried.
                Integer editionId = objects[0];

                // No step depends on an earlier one succeeding: each failure is caught and logged,
                // and control moves on to the next category.
                try {
                    imageService.downloadSpeakerImages(eventId,editionId);
                    Log.d("ImageDownloadTask","Done Speaker images");
                } catch (Exception ex){
                    Log.e("ImageDownloadTask","Error Downloading Speaker Images",ex);
                }

                try{
                    imageService.downloadCatalogueImages(eventId,editionId);
                    Log.d("ImageDownloadTask","Done Catalogue images");
                } catch (Exception ex){
                    Log.e("ImageDownloadTask","Error Downloading Catalogue Images",ex);
                }

                try{
                    imageService.downloadItemCategoryImages(eventId,editionId);
                    Log.d("ImageDownloadTask","Done Item Category images");
                } catch (Exception ex){
                    Log.e("ImageDownloadTask","Error Downloading Item Category Images",ex);
                }

                try{
                    imageService.downloadEditionImage(eventId,editionId);
                    Log.d("ImageDownloadTask","Done Item edition images");
                } catch (Exception ex){
                    Log.e("ImageDownloadTask","Error Downloading Item edition Images",ex);
                }


                try{
                    imageService.downloadSponsorImages(eventId,editionId);
                    Log.d("ImageDownloadTask","Done Sponsor images");
                } catch (Exception ex){
                    Log.e("ImageDownloadTask","Error Downloading Sponsor Images",ex);
                }

                try{
                    imageService.downloadVenueMapImages(eventId,editionId);
                    Log.d("ImageDownloadTask","Done Venue map images");
                } catch (Exception ex){
                    Log.e("ImageDownloadTask","Error Downloading Venue map Images",ex);
                }


                try{
                    imageService.downloadAttractionImages(eventId,editionId);
                    Log.d("ImageDownloadTask","Done Attraction images");
                } catch (Exception ex){
                    Log.e("ImageDownloadTask","Error Downloading Attraction Images",ex);
                }


                // result is never set to false after it is initialised, so this returns true
                // whenever the device was online.
                return result;
            }
        } catch (Exception e) {
            Log.e("ImageDownloadTask", "Error Downloading Images", e);
            return false;
        }
    }

}
