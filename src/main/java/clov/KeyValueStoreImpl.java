package clov;

/** KeyValueStore over the app's named preference files. */
public class KeyValueStoreImpl extends SharedPrefsStorage implements KeyValueStore {
}
