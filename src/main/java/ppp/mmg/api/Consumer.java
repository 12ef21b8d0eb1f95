package ppp.mmg.api;

/**
 * Receives a plugin or API once it is available.
 */
public interface Consumer<T> {
    void accept(T t);
}
