package clov;

public class NamedWrapper extends NamedBase {
    public NamedWrapper(String name) {
        super(name);
    }
}
