/*
 * Orders exhibitors by the upper-cased first character of their name only, so "acme" and "Apex"
 * compare equal. Names must be non-empty.
 */
package io.aida.carrot.faq;

import java.util.Comparator;

class ExhibitorNameComparator implements Comparator {
    final ExhibitorList list;

    ExhibitorNameComparator(ExhibitorList list) {
        this.list = list;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareNames((Exhibitor) lhs, (Exhibitor) rhs);
    }

    public int compareNames(Exhibitor exh1, Exhibitor exh2) {
        return Character.compare(exh1.getName().toUpperCase().charAt(0), exh2.getName().toUpperCase().charAt(0));
    }
}
