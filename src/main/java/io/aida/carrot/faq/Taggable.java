/*
 * Implemented by types that TagSet.filterByTags filters; the tags returned decide whether an item
 * passes.
 */
package io.aida.carrot.faq;

public interface Taggable {

    public TagSet getTags();
}
