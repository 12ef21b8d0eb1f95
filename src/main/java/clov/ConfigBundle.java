package clov;

import java.util.ArrayList;

/**
 * Plain holder. All three lists start empty, so callers can add entries without a null check.
 */
public class ConfigBundle {
    public String name;
    public ArrayList<ConfigItem> items = new ArrayList<ConfigItem>();
    public ArrayList<ConfigGroup> groups = new ArrayList<ConfigGroup>();
    public ArrayList<ConfigEntry> entries = new ArrayList<ConfigEntry>();
}
