/*
 * Orders Location objects by ascending position for LocationList. The raw Comparator casts both
 * arguments to Location.
 */
package io.aida.carrot.faq;

import java.util.Comparator;

class LocationComparator implements Comparator {
    final LocationList locations;

    LocationComparator(LocationList locations) {
        this.locations = locations;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareByPosition((Location) a, (Location) b);
    }

    public int compareByPosition(Location a, Location b) {
        // Integer.compare avoids the overflow a subtraction could hit. Positions 3 and 7 give a
        // negative result, so 3 sorts first, and equal positions return 0.
        return Integer.compare(a.getPosition(), b.getPosition());
    }
}
