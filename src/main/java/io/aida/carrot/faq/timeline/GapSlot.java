/*
 * Timeline slot with no events, marking empty time between an explicit start and end.
 */
package io.aida.carrot.faq.timeline;

import io.aida.carrot.faq.Edition;

import java.util.Date;

public class GapSlot extends TimelineSlot
{
    public GapSlot (Date start, Date end, Edition source) {
        super (null, start, source);
        this.end = end;
    }
}
