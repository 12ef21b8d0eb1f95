package clov;

import java.util.ArrayList;

/**
 * Plain holder. values starts empty, and weight has no range check.
 */
public class ConfigGroup {
    public ArrayList<String> values = new ArrayList<String>();
    public int weight;
}
