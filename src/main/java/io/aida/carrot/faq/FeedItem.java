/*
 * Common read-only view of an item shown in a feed: its date, text, author, icon resource and a
 * type label. Tweet is the implementation shown.
 */
package io.aida.carrot.faq;

import java.util.Date;

public interface FeedItem {
    Date getDate();

    String getText();

    String getAuthor();

    int getIconRes();

    String getType();
}
