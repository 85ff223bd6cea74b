/*
 * Represents one catalogue image read from JSON, with its URL, album link, tags and position.
 * Images sort by position through compareTo. The Listable methods give an empty name and the file
 * name taken from the URL.
 */
package io.aida.carrot.faq;

import java.io.Serializable;

import org.json.JSONObject;

import io.aida.carrot.util.JsonHelper;

public class Image extends JsonModel implements Listable, Taggable,
        Serializable, Comparable {
    private final String identity;
    private final Integer id;
    private final String imageUrl;
    private final boolean isCover;
    private final String albumIdentity;
    private final int position;
    private final TagSet tags;

    /**
     * Casts its argument, so comparing with anything other than an Image throws
     * ClassCastException.
     */
    @Override public int compareTo(Object o) {
        return comparePosition((Image)o);
    }

    public Image(JSONObject jsonObject) {
        super(jsonObject.toString());
        identity = JsonHelper.getString(jsonObject, "identity");
        id = JsonHelper.getInteger(jsonObject, "id");
        imageUrl = JsonHelper.getString(jsonObject, "image_url");
        // Anything other than Boolean.TRUE, including null, counts as not a cover.
        isCover = Boolean.TRUE.equals(JsonHelper.getBoolean(jsonObject, "is_cover_image"));
        albumIdentity = JsonHelper.getString(jsonObject, "album_identity");
        position = JsonHelper.getInteger(jsonObject, "position");
        tags = new TagSet(JsonHelper.getString(jsonObject, "tags"));
     }

    public String getIdentity() {
        return identity;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getName() {
        // Images have no name of their own, so an empty string is always returned.
        return "";
    }

    /**
     * Text after the last '/', up to the last '?' if there is one. For ".../img/a.jpg?v=2" this
     * gives "a.jpg". A null URL gives null.
     */
    public String getFileName() {
        return imageUrl!=null?imageUrl.substring(imageUrl.lastIndexOf('/') + 1).replaceFirst("\\?[^?]*$", ""):null;
    }

    /**
     * Ignores eventId and editionId; this is always the image's own file name.
     */
    @Override
    public String getImageFileName(int eventId, int editionId) {
        return getFileName();
    }

    public String getAlbumIdentity() {
        return albumIdentity;
    }

    @Override
    public TagSet getTags() {
        return tags;
    }

    /**
     * Sorts ascending by position: positions 3 and 7 give a negative result, so image 3 comes
     * first. Integer.compare avoids the overflow that plain subtraction could cause.
     */
    public int comparePosition(Image img) {
        return Integer.compare(position, img.position);
    }

    public boolean isCover() {
        return isCover;
    }
}
