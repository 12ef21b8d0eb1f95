package clean;

/**
 * A row's data, as list rows bind it.
 */
public interface ItemData {
}
