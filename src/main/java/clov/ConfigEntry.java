package clov;

/**
 * Plain holder with a label and its count, with no validation.
 */
public class ConfigEntry {
    public String label;
    public int count;
}
