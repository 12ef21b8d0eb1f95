package clov;

import java.util.ArrayList;

/**
 * Plain holder with public fields. labels starts empty, not null.
 */
public class ConfigItem {
    public String name;
    public int priority;
    public ArrayList<String> labels = new ArrayList<String>();
}
