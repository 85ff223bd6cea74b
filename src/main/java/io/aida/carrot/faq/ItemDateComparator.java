/*
 * Orders events by start time, earliest first. The stored edition is not used in the comparison,
 * and each argument is cast to Event.
 */
package io.aida.carrot.faq;

import java.util.Comparator;

class ItemDateComparator implements Comparator {
    final Edition edition;

    ItemDateComparator(Edition edition) {
        this.edition = edition;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareDates((Event)lhs, (Event)rhs);
    }

    public int compareDates(Event ev1, Event ev2) {
        return ev1.getStartTime().compareTo(ev2.getStartTime());
    }
}
