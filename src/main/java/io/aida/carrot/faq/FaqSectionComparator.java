/*
 * Orders FaqSections by ascending position using Integer.compare; FaqSectionList sorts with it
 * after parsing. Both arguments are cast, so anything but a FaqSection throws ClassCastException.
 */
package io.aida.carrot.faq;

import java.util.Comparator;

class FaqSectionComparator implements Comparator
{
    final FaqSectionList list;

    FaqSectionComparator(final FaqSectionList list) {
        this.list = list;
    }

    @Override
    public int compare(Object item1, Object item2) {
        return compareSections(
            (FaqSection) item1,
            (FaqSection) item2);
    }

    public int compareSections (final FaqSection item1, final FaqSection item2) {
        return Integer.compare (item1.getPosition (), item2.getPosition ());
    }
}
