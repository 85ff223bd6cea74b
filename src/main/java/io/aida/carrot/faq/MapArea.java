/*
 * Describes a named rectangle on a Venue2 map, read from JSON coordinates, and links it to the
 * exhibitor whose identity matches. That exhibitor is handed this area through setMap, so the link
 * runs both ways. contains tests whether a point falls inside the rectangle.
 */
package io.aida.carrot.faq;

import io.aida.carrot.util.JsonHelper;
import org.json.JSONObject;

public class MapArea extends JsonModel {

    private final String name;

    private final int topX;

    private final int topY;

    private final int bottomX;

    private final int bottomY;

    private final Venue2 map;

    private Exhibitor exhibitor;

    public MapArea(JSONObject json, Venue2 map, ExhibitorList exhibitors) {
        super(json.toString());

        name = JsonHelper.getString(json, "name");
        topX = JsonHelper.getInteger(json, "topX");
        topY = JsonHelper.getInteger(json, "topY");
        bottomX = JsonHelper.getInteger(json, "bottomX");
        bottomY = JsonHelper.getInteger(json, "bottomY");

        this.map = map;

        String exhibitorIdentity = JsonHelper.getString(json, "exhibitor_identity");
        // Only the first matching exhibitor is linked; with no match the exhibitor stays null and
        // no setMap call happens.
        for(Exhibitor exhibitor: exhibitors) {
            if(exhibitor.getIdentity().equals(exhibitorIdentity)) {
                this.exhibitor = exhibitor;
                exhibitor.setMap(this);
                break;
            }
        }
    }

    public String getName() {
        return name;
    }

    public int getTopX() {
        return topX;
    }

    public int getTopY() {
        return topY;
    }

    public int getBottomX() {
        return bottomX;
    }

    public int getBottomY() {
        return bottomY;
    }

    public Venue2 getMap() {
        return map;
    }

    public Exhibitor getExhibitor() {
        return exhibitor;
    }

    public boolean contains(float x, float y) {
        // Top edges are inclusive and bottom edges exclusive: with topX 10 and bottomX 20, x 10 is
        // inside and x 20 is not. If a bottom value is not above its top, no point is inside.
        return x >= topX && x < bottomX && y >= topY && y < bottomY;
    }
}
