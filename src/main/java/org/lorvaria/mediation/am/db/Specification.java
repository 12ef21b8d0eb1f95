package org.lorvaria.mediation.am.db;

import android.content.ContentValues;

import clov.AdStrategyEvent;

/**
 * Selects rows of one table for a Repository: the table, the where clause with its arguments,
 * and the values to write when there are any.
 */
public interface Specification {
    String whereClause();

    String[] whereArgs();

    AdStrategyEvent getAdStrategyEvent();

    ContentValues getContentValues();

    String getTableName();
}
