/*
 * Holds an RSVP status string for one edition together with an int dirty value. The dirty value
 * has no getter and shows only in toString.
 */
package io.aida.carrot.faq;

public class Rsvp {

    private final int editionId;
    private final int dirty;
    private final String status;

    public Rsvp(int editionId, String status, int dirty) {
        this.editionId = editionId;
        this.dirty = dirty;
        this.status = status;
    }

    public int getEditionId() {
        return editionId;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Example output: Rsvp{editionId=12, dirty=1, status='yes'}.
        return "Rsvp{" +
                "editionId=" + editionId +
                ", dirty=" + dirty +
                ", status='" + status + '\'' +
                '}';
    }
}
