/*
 * Models a session read from JSON and collects its agenda from a shared image list, keeping only
 * images whose album identity equals the session's identity. It supplies a name, id and cover
 * image file name for listing, and sessions sort by their position value.
 */
package io.aida.carrot.faq;

import java.util.ArrayList;
import java.util.List;

import io.aida.carrot.util.JsonHelper;
import org.json.JSONObject;

public class Session2 extends JsonModel implements Listable, Taggable, Comparable {

    private final int id;
    private final String identity;
    private final String name;
    private final ImageList agenda;
    private final int position;
    private final TagSet tags;

    @Override
    public int compareTo(Object another) {
        // The raw Comparable takes any Object, so comparing with a non-Session2 throws
        // ClassCastException.
        return compareByPosition((Session2) another);
    }

    public Session2(JSONObject json, List<Image> images) {
        super(json.toString());
        id = JsonHelper.getInteger(json, "id");
        identity = JsonHelper.getString(json, "identity");
        name = JsonHelper.getString(json, "name");
        agenda = buildAgenda(images);
        position = JsonHelper.getInteger(json,"position");
        tags = new TagSet(JsonHelper.getString(json,"tags"));
    }

    private ImageList buildAgenda(List<Image> images) {
        List<Image> agenda = new ArrayList<Image>();
        for(Image image: images) {
            // Calling equals on the session identity means images with a null album identity are
            // simply skipped.
            if(identity.equals(image.getAlbumIdentity())) {
                agenda.add(image);
            }
        }
        return new ImageList(agenda);
    }

    public ImageList getAgenda() {
        return agenda;
    }

    @Override
    public TagSet getTags() {
        return tags;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Integer getId() {
        return id;
    }

    /**
     * Picks the first cover image among those downloaded for the given event and edition, falling back
     * to the first downloaded image.
     */
    @Override
    public String getImageFileName(int eventId, int editionId) {
        // Only images downloaded for this event and edition count; when none are, get(0) throws
        // IndexOutOfBoundsException.
        List<Image> agenda = this.agenda.getDownloaded(eventId, editionId);
        //the default here is the first Image file name
        String coverFileName = agenda.get(0).getFileName();
        // The first cover image in list order wins, e.g. a, b (cover), c (cover) gives b's file
        // name; with no cover the first image stays.
        for(Image image: agenda) {
            if(image.isCover()) {
                coverFileName = image.getFileName();
                break;
            }
        }
        return coverFileName;
    }

    public int compareByPosition(Session2 another) {
        // Lower positions sort first: positions 2 and 5 give a negative result.
        return Integer.compare(position, another.position);
    }

}
