/*
 * Orders FaqItems by ascending position; Integer.compare avoids the overflow a subtraction could
 * hit. Positions 3 and 1 give a positive result, so 1 sorts first. The raw Comparator casts both
 * arguments, so anything but a FaqItem throws ClassCastException.
 */
package io.aida.carrot.faq;

import java.util.Comparator;

class FaqItemComparator implements Comparator
{
    final FaqSection section;

    FaqItemComparator(final FaqSection section) {
        this.section = section;
    }

    @Override
    public int compare(Object item1, Object item2) {
        return compareItems(
            (FaqItem) item1,
            (FaqItem) item2);
    }

    public int compareItems (final FaqItem item1, final FaqItem item2) {
        return Integer.compare (item1.getPosition (), item2.getPosition ());
    }
}
