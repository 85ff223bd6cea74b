package io.aida.carrot.faq;

/**
 * Items that can be listed by name and id with an image file.
 */
public interface Listable {

    String getImageFileName(int eventId, int editionId);

    String getName();

    Integer getId();
}
