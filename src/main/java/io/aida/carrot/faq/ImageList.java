/*
 * Holds a catalogue's images sorted by position. It answers which of them are on local storage,
 * which carry a given tag, and which downloaded ones belong to no album. Both constructors sort,
 * and getPending works on the result of getDownloaded.
 */
package io.aida.carrot.faq;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import io.aida.carrot.util.JsonHelper;
import io.aida.carrot.util.StoragePaths;

public class ImageList extends JsonModel {
    private final List<Image> images;

    public ImageList(JSONArray json) {
        super(json.toString());
        images = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsonObject = JsonHelper.getJSONObject(json, i);
            images.add(new Image(jsonObject));
        }
        Collections.sort(images);
    }

    /**
     * The given list is kept, not copied, and is sorted in place, so the caller's list is
     * reordered.
     */
    public ImageList(List<Image> images) {
        super(new JSONArray(images).toString());
        this.images = images;
        Collections.sort(this.images);
    }

    public List<Image> getImages() {
        return images;
    }

    /**
     * Images whose file exists in the catalogue directory for this event and edition, leaving
     * out any tagged "updates".
     */
    public List<Image> getDownloaded(int eventId, int editionId) {
        File dir = StoragePaths.getCatalogueDir(eventId, editionId);
        List<Image> cats = new ArrayList<>();
        for (Image img : images) {
            String name = img.getFileName();
            // Images whose URL gives no file name are skipped, as is any image tagged "updates",
            // even if it is downloaded.
            if (name != null && new File(dir, name).exists()&&!img.getTags().getTags().contains("updates"))
                cats.add(img);
        }
        return cats;
    }

    /**
     * Needs an exact tag match; results keep position order.
     */
    public List<Image> search(String tag) {
        ArrayList<Image> cats = new ArrayList<>();
        for (Image img : images) {
            if (img.getTags().getTags().contains(tag)) {
                cats.add(img);
            }
        }
        return cats;
    }

    public List<Image> getPending(int eventId, int editionId) {
        List<Image> pending = new ArrayList<>();
        // Only downloaded images are considered, so an image with no album that is not on disk is
        // not returned.
        for (Image img : getDownloaded(eventId,editionId)) {
            if (img.getAlbumIdentity() == null) {
                pending.add(img);
            }
        }
        return pending;
    }
}
