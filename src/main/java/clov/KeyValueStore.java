package clov;

/** Int and long values kept under a key in a named file. */
public interface KeyValueStore extends PrefsStorage {
}
