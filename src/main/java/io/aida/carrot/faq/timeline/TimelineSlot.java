/*
 * One block on the timeline: either a group of events whose start and end are given by the caller,
 * or a single event whose end comes from that event.
 */
package io.aida.carrot.faq.timeline;

import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.Event;

import java.util.Date;
import java.util.List;

public class TimelineSlot
{
    private Edition  source;
    private Event  entry;
    private boolean     single;
    protected Date      start;
    protected Date      end;
    private List<Event> entries;

    public TimelineSlot (final List<Event> entries, Date start, Date end, Edition source) {
        this.entries = entries;
        this.start = start;
        this.end = end;
        this.source = source;
        this.single = false;
    }

    /**
     * The start comes from the caller and can differ from the event's own start; with a null
     * event, as GapSlot passes, end stays unset for the subclass to fill.
     */
    public TimelineSlot (final Event entry, final Date start, final Edition source) {
        this.source = source;
        this.entry = entry;
        this.single = true;
        this.start = start;

        if(null != entry)
            this.end = entry.getEndTime();
    }

    public Date getStart () { return this.start; }
    public Edition getSource () { return this.source; }
}
