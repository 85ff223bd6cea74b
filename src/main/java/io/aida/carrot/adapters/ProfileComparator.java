/*
 * Orders speakers for SearchableConnectAdapter. It reads the adapter's connectionsById and
 * unreadCounts at comparison time, so those maps must be current before sorting. compare casts
 * both arguments to Speaker2.
 */
package io.aida.carrot.adapters;

import io.aida.carrot.faq.ConnectionRequest;
import io.aida.carrot.faq.Speaker2;

import java.util.Comparator;

class ProfileComparator implements Comparator {
    final SearchableConnectAdapter adapter;

    ProfileComparator(SearchableConnectAdapter searchableConnectAdapter) {
        this.adapter = searchableConnectAdapter;
    }

    @Override
    public int compare(Object x, Object y) {
        return compareSpeakers((Speaker2) x, (Speaker2) y);
    }

    // More unread messages first, then accepted connections, then other known connections, then by name.
    public int compareSpeakers(Speaker2 x, Speaker2 y) {
        ConnectionRequest cx = this.adapter.connectionsById.get(x.getId());
        ConnectionRequest cy = this.adapter.connectionsById.get(y.getId());
        // Unread counts are keyed by connection id, and a speaker with no connection or no count
        // scores 0.
        int countX = cx != null && this.adapter.unreadCounts.containsKey(cx.getId()) ? this.adapter.unreadCounts.get(cx.getId()).intValue() : 0;
        int countY = cy != null && this.adapter.unreadCounts.containsKey(cy.getId()) ? this.adapter.unreadCounts.get(cy.getId()).intValue() : 0;
        if (countX != countY) {
            // Sorts in descending order: X with 3 unread and Y with 1 gives 1 - 3 = -2, so X sorts
            // first.
            return countY - countX;
        }
        // Names compare with String.compareTo, which is case-sensitive.
        return cx != null && cy != null ? (cx.isAccepted() == cy.isAccepted()) ? x.getFullName().compareTo(y.getFullName()) : cx.isAccepted() ? -1 : 1 : cx != null ? -1 : cy != null ? 1 : x.getFullName().compareTo(y.getFullName());
    }
}
