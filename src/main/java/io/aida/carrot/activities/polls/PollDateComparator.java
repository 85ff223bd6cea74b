/*
 * Orders polls newest first by comparing their times in reverse order; as a raw Comparator it
 * casts both arguments to Poll.
 */
package io.aida.carrot.activities.polls;

import io.aida.carrot.faq.Poll;

import java.util.Comparator;

class PollDateComparator implements Comparator {
    final PollsLoadListener listener;

    PollDateComparator(PollsLoadListener listener){
        this.listener = listener;
    }

    @Override
    public int compare(Object o1, Object o2){
        return compareDates((Poll)o1, (Poll)o2);
    }

    public int compareDates(Poll o1, Poll o2){
        // The arguments are swapped, so polls at 10:00 and 12:00 sort with 12:00 first.
        return (o2.getTime().compareTo(o1.getTime()));
    }
}
