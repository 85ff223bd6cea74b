package io.aida.carrot.faq;

/**
 * Items that can be listed by name and id with a time label.
 */
public interface Listable {

    String getTimeLabel(int day, int month);

    String getName();

    Integer getId();
}
