/*
 * Orders Sponsor objects by ascending priority for SponsorList, casting both arguments of the raw
 * Comparator to Sponsor.
 */
package io.aida.carrot.faq;

import java.util.Comparator;

class SponsorComparator implements Comparator {
    final SponsorList sponsors;

    SponsorComparator( SponsorList sponsors ) {
        this.sponsors = sponsors;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareByPriority((Sponsor) a, (Sponsor) b);
    }

    public int compareByPriority(Sponsor a, Sponsor b) {
        // Priorities 1 and 5 give a negative result, so priority 1 sorts first, and ties return 0.
        return Integer.compare(a.getPriority(), b.getPriority());
    }
}
