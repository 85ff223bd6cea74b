package io.aida.carrot.faq;

/**
 * Summary of one edition of an Event2: id, title, start date text and version.
 */
public class Edition2 {

    private final Event2 event;
    private final int id;
    private final String title;
    private final String date;
    private final int version;

    public Edition2(Event2 event, int id, String title, String date, int version) {
        this.event = event;
        this.id = id;
        this.title = title;
        this.date = date;
        this.version = version;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The start_date text as the event feed gives it, "dd/MM/yyyy".
     */
    public String getDate() {
        return date;
    }

    /**
     * The edition's published version.
     */
    public int getVersion() {
        return version;
    }
}
