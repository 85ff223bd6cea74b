package io.aida.carrot.services;

import io.aida.carrot.faq.FeedItem;

import java.util.Comparator;

class DateDescendingComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareDates((FeedItem) o1, (FeedItem) o2);
    }

    public int compareDates(FeedItem item1, FeedItem item2) {
        // Newest first: positive when item1 is older, so item1 sorts after item2; 0 for the same date.
        return item2.getDate().compareTo(item1.getDate());
    }
}
