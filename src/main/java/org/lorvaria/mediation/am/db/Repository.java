package org.lorvaria.mediation.am.db;

/**
 * Stores items and finds them again by Specification; counts are rows or row ids as the
 * implementation says.
 */
public interface Repository {
    long add(Object item);

    long remove(Object item);

    long remove(Specification specification);

    long update(Specification specification);

    Object query(Specification specification);
}
