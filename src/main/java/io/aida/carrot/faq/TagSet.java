package io.aida.carrot.faq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class represents an immutable collection of tags
 * as strings. Exposes methods and static functions for
 * handling tag intersection and filtering of a list of
 * taggables.
 */
public class TagSet implements Serializable {

    private Set<String> tags;

    /**
     * Constructs an empty tag set
     */
    public TagSet() {
        tags = new HashSet<String>();
    }

    /**
     * Constructs a tag set with comma separated string
     * @param filterString
     */
    public TagSet(String filterString) {
        tags = new HashSet<String>();
        // A null string is treated as having no tags rather than throwing.
        String[] tagsArray = filterString != null ? filterString.split(",") : new String[]{};
        for(String tag: tagsArray) {
            tag = tag.trim();
            if(!tag.isEmpty()) {
                tags.add(tag.toLowerCase());
            }
        }
    }

    /**
     * Gets the tags as a set of strings
     * @return
     */
    public Set<String> getTags() {
        return tags;
    }

    /**
     * Returns an intersection between this tag set
     * and another tag set
     * @param another tag set
     * @return an intersection tag set of this and another tag set
     */
    public TagSet intersect(TagSet another) {
        // Matching is exact; it works case-insensitively only because both sets were lowercased
        // when built.
        TagSet intersection = new TagSet();
        for(String clientTag: tags) {
            if(another.tags.contains(clientTag)) {
                intersection.tags.add(clientTag);
            }
        }
        return intersection;
    }

    /**
     * Returns true if this tag set overlaps with another
     * tag set
     * @param another tag set
     * @return true if tag sets overlap
     */
    public boolean overlaps(TagSet another) {
        // Two empty sets, or any set against an empty one, never overlap.
        return !intersect(another).tags.isEmpty();
    }

    /**
     * Filters a list of taggables with a tag set filter;
     *      an empty filter lets every item pass
     *      any item with no tags will pass the filter
     *      any item with tags wil be rejected if it has no overlap with filter
     * @param list of taggables
     * @param filterTagSet tag set of items to include
     * @param <T> type of taggable
     * @return
     */
    public static <T extends Taggable> List<T> filterByTags(List<T> list, TagSet filterTagSet) {
        List<T> result = new ArrayList<T>();
        for(T item: list) {
            // This check is repeated per item, so an empty filter with an empty list returns an
            // empty list.
            if(filterTagSet.getTags().isEmpty()) {
                //an empty filter lets all items pass
                result.add(item);
            }
            else if(item.getTags().getTags().isEmpty()) {
                //for all items owning no tags: pass
                result.add(item);
            }
            else if(filterTagSet.overlaps(item.getTags())) {
                //else if one item overlaps
                result.add(item);
            }
        }
        return result;
    }
}
