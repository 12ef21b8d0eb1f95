package clov;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted by the preview after it deleted files: the hash codes of the deleted items, with the
 * page (pagerPosition) of the cleaner they came from.
 */
public class SelectionChangedEvent {
    public boolean deleted;
    public int itemHash;
    public List<Integer> itemHashes = new ArrayList<>();
    public int childPosition;
    public int pagerPosition;
}
