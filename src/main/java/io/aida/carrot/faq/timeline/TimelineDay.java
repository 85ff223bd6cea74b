/*
 * List of a day's timeline slots that routes add through addSlot, which pads the first slot with a
 * GapSlot back to the top of the hour.
 */
package io.aida.carrot.faq.timeline;

import java.util.ArrayList;
import java.util.Date;

public class TimelineDay extends ArrayList
{
    @Override
    public boolean add(Object slot) {
        return addSlot((TimelineSlot)slot);
    }

    public boolean addSlot(final TimelineSlot slot) {
        if (isEmpty ()) {
            Date start = slot.getStart ();

            // Fill the gap from the top of the hour up to the first slot
            if (0 != start.getMinutes ()) {
                // Example: a first slot at 9:20:45 gets a gap from 9:00:00 to 9:20:00; seconds are
                // dropped, and the deprecated Date getters work in local time.
                Date gapStart = new Date (start.getYear (), start.getMonth (), start.getDate (), start.getHours (), 0, 0);
                Date end = new Date (start.getYear (), start.getMonth (), start.getDate (), start.getHours (), start.getMinutes (), 0);
                GapSlot gap = new GapSlot (gapStart, end, slot.getSource ());
                // super.add bypasses the overridden add, so the gap isn't run through addSlot
                // again.
                super.add (gap);
            }
        }

        return super.add(slot);
    }
}
