/*
 * Lays out an Edition's events as one TimelineDay per calendar day. groupByDate first buckets the
 * events by getDay. The constructor then walks each day's events in order, merging runs of
 * single-track events into one slot and giving each multi-track event its own slot. A time cursor
 * carries the end of each slot into the start of the next, so a day's slots follow one another
 * without gaps.
 */
package io.aida.carrot.faq.timeline;

import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.Event;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimelineBuilder
{
    private final Edition schedule;
    /**
     * Keys are the Date values from getDay, so events share a bucket only when those values are
     * equal instants.
     */
    private final Map<Date,List<Event>> entriesByDate;
    private final List<Date> dates;
    private final Map<Date,TimelineDay> slotsByDate;

    public TimelineBuilder (final Edition schedule) {
        this.schedule = schedule;
        entriesByDate = new HashMap<> ();
        dates = new ArrayList<> ();
        slotsByDate = new HashMap<> ();

        groupByDate (schedule);

        // Example: singles A 9:00-9:30 and B 9:30-10:00, multi-track C 10:00-11:00 and single D
        // 11:00-11:30 give slots [A,B] 9:00-10:00, C from 10:00, and [D] 11:00-11:30.
        for (Date date : dates) {
            List<Event> entries = entriesByDate.get (date);
            TimelineDay timeline = new TimelineDay ();
            slotsByDate.put (date, timeline);

            if (!entries.isEmpty ()) {
                List<Event> singleTrackEntries = new ArrayList<> ();
                // The cursor starts at the first event's start and afterwards holds the end of the
                // last emitted slot; a multi-track slot takes the cursor as its start instead of
                // the event's own start time.
                Date cursorTime = entries.get (0).getStartTime ();


                for (Event entry : entries) {
                    if (entry.isMultiTrack ()) {
                        if (!singleTrackEntries.isEmpty ()) {
                            Date nextCursorTime = singleTrackEntries.get (singleTrackEntries.size () - 1).getEndTime ();
                            timeline.addSlot (new TimelineSlot (singleTrackEntries, cursorTime, nextCursorTime, schedule));
                            singleTrackEntries = new ArrayList<> ();
                            cursorTime = nextCursorTime;
                        }

                        timeline.addSlot (new TimelineSlot (entry, cursorTime, schedule));
                        cursorTime = entry.getEndTime ();
                    }
                    else {
                        singleTrackEntries.add (entry);
                    }
                }

                if (!singleTrackEntries.isEmpty ()) {
                    // The trailing run ends where the day's last event ends, and that event is the
                    // last of this run, because a multi-track event always flushes the run before
                    // it.
                    timeline.addSlot (new TimelineSlot (singleTrackEntries, cursorTime, entries.get (entries.size () - 1).getEndTime (), schedule));
                }
            }
        }
    }

    /**
     * dates records each day when it first appears, so it follows the order of schedule.getItems
     * rather than being sorted.
     */
    private void groupByDate (final Edition schedule) {
        for (Event entry : schedule.getItems ()) {
            Date dateOnly = entry.getDay ();
            List<Event> matches = entriesByDate.get (dateOnly);

            if (matches == null) {
                matches = new ArrayList<> ();
                dates.add (dateOnly);
                entriesByDate.put (dateOnly, matches);
            }

            matches.add (entry);
        }
    }

    public List<Date> getDates () { return dates; }
}
