package clov;

/**
 * Something known by a name.
 */
public class NamedBase {
    protected final String name;

    public NamedBase(String name) {
        this.name = name;
    }
}
