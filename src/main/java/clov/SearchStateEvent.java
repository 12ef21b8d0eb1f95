package clov;

/**
 * Posted when the duplicate list's search opens (searchStarted) or closes (with the list style).
 */
public class SearchStateEvent {
    public boolean searchStarted;
    public boolean listStyle;
}
