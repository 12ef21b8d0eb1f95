/*
 * Persists ad plans in the strategy table and rebuilds them from it. insertStrategy replaces all
 * rows for a plan's position inside one transaction, and deleteByPositionIds removes rows for a
 * set of positions. queryStrategy reads the rows a Specification matches and regroups them into
 * levels of echelons through addToEchelons and fillSlots. The instance is a lazily created
 * singleton holding one writable database, and the echelons field is scratch state shared by
 * queryStrategy and addToEchelons.
 */
package clov;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.lorvaria.mediation.am.db.DBLogRecord;
import org.lorvaria.mediation.am.db.Repository;
import org.lorvaria.mediation.am.db.Specification;
import org.lorvaria.mediation.loader.model.AdOrderImpl;
import org.lorvaria.mediation.loader.model.AdPlan;
import org.lorvaria.mediation.loader.model.Echelon;

/**
 * 广告管理数据仓库类
 */
public class StrategyRepository implements Repository {
    private static volatile StrategyRepository instance;
    private final SQLiteDatabase database;
    private DBLogRecord logRecord;
    /**
     * Working structure for the query in progress, reset to null at the start of each
     * queryStrategy and filled by addToEchelons.
     */
    private List<List<Echelon>> echelons;

    private StrategyRepository() {
        // Opens the writable database once, so the first getInstance call does disk work and may
        // create the table.
        database = AdStrategyDbHelper.getInstance(AppContextHolder2.getAppContext()).getWritableDatabase();
        logRecord = new DBLogRecord();
    }

    public static StrategyRepository getInstance() {
        if (instance == null) {
            synchronized (StrategyRepository.class) {
                if (instance == null) {
                    instance = new StrategyRepository();
                }
            }
        }
        return instance;
    }

    @Override
    public long add(Object item) {
        return insertStrategy((AdPlan) item);
    }

    /**
     * Returns -1 for a plan without echelons or writable orders, or when any insert fails. Ending
     * the transaction without marking it successful also rolls back the delete, so the old rows
     * survive.
     */
    public long insertStrategy(AdPlan aAdPlan) {
        if (aAdPlan == null || aAdPlan.getEchelons() == null || aAdPlan.getEchelons().isEmpty()) {
            return -1L;
        }
        // Sums the row ids that insertOrThrow returns, so the result is positive after any insert
        // but is not a row count.
        long insertCount = 0;
        try {
            database.beginTransaction();
            // 删除已有的数据
            String positionId = aAdPlan.getPositionId();
            // Deleting first makes the insert a full replacement of the position's rows.
            database.delete(AdStrategyDbHelper.TABLE_NAME, AdStrategyDbHelper.COL_POSITION_ID + "=?", new String[]{positionId});
            List<ContentValues> contentValuesList = StrategyRecordMapper.toContentValues(aAdPlan);
            if (contentValuesList == null || contentValuesList.size() == 0) {
                database.endTransaction();
                return -1;
            }
            for (int i = 0; i < contentValuesList.size(); i++) {
                try {
                    insertCount += database.insertOrThrow(AdStrategyDbHelper.TABLE_NAME, null, contentValuesList.get(i));
                } catch (Exception e) {
                    database.endTransaction();
                    return -1;
                }
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            // On an unexpected error, the open transaction ends unsuccessful and rolls back. The
            // method then returns the sum accumulated so far.
            if (database.inTransaction()) {
                database.endTransaction();
            }
        }
        return insertCount;
    }

    @Override
    public long remove(Specification specification) {
        return 0;
    }

    @Override
    public long remove(Object item) {
        // The item must be a List of position id strings, and the cast is unchecked.
        return deleteByPositionIds((List<String>) item);
    }

    /**
     * Returns the number of deleted rows, or 0 for an empty list or any error, including a null
     * list.
     */
    public long deleteByPositionIds(List<String> positions) {
        int count;
        try {
            // 每个广告位ID对应一个占位符
            StringBuilder where = new StringBuilder();
            // For ["a","b"] this builds "adPositionId=? OR adPositionId=?", with the ids as
            // arguments in the same order.
            for (int i = 0; i < positions.size(); i++) {
                if (i > 0) {
                    where.append(" OR ");
                }
                where.append(AdStrategyDbHelper.COL_POSITION_ID).append("=?");
            }
            if (where.length() == 0) {
                return 0;
            }
            count = database.delete(AdStrategyDbHelper.TABLE_NAME, where.toString(), positions.toArray(new String[0]));
        } catch (Exception e) {
            return 0;
        }
        return count;
    }

    @Override
    public long update(Specification specification) {
        return 0;
    }

    @Override
    public Object query(Specification specification) {
        return queryStrategy(specification);
    }

    /**
     * Synchronized because the echelons field is shared between calls. The plan takes the event's
     * first position id, so the event needs at least one, since get(0) runs before the try. Rows
     * matching any of the ids are merged into that one plan.
     */
    public synchronized AdPlan queryStrategy(Specification specification) {
        AdPlan adPlan = new AdPlan(specification.getAdStrategyEvent().getPositionIds().get(0));
        Cursor cursor = null;
        try {
            cursor = database.query(specification.getTableName(), null, specification.whereClause(), specification.whereArgs(), null, null, null);
            echelons = null;
            // Rows that fromCursor rejects are skipped. An exception stops the read and returns
            // the plan with no echelons, because echelons are only added after the loop.
            while (cursor.moveToNext()) {
                AdOrderImpl adOrder = StrategyRecordMapper.fromCursor(cursor);
                if (adOrder == null) continue;
                addToEchelons(adOrder);
            }
            // With no usable rows, the plan is returned without echelons rather than null.
            if (echelons != null && !echelons.isEmpty()) {
                adPlan.addEchelons(echelons);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return adPlan;
    }

    /**
     * Levels and slots are 1-based: level n is echelons.get(n-1). Levels and slots that no row has
     * reached yet are filled in empty, so each order lands at its own level and index in any row
     * order.
     */
    public void addToEchelons(AdOrderImpl adOrder) {
        // Example: a first row at level 2, slot 3 adds an empty level 1, then gives level 2 empty
        // slots 1 and 2 and the order's echelon as slot 3. A later row at (2,3) joins slot 3's
        // orders, and a row at (2,5) adds empty slot 4 and a new slot 5.
        if (adOrder == null) return;
        int echelonLevel = adOrder.getEchelonLevel();
        int indexInEchelon = adOrder.getIndexInEchelon();
        if (echelons == null) {
            echelons = new ArrayList<>();
        }
        // Adds an empty list for every missing level below this one.
        while (echelons.size() < echelonLevel - 1) {
            echelons.add(new ArrayList<Echelon>());
        }
        if (echelons.size() < echelonLevel) {
            List<Echelon> aEchelonList = new ArrayList<>();
            fillSlots(aEchelonList, echelonLevel, indexInEchelon - 1);
            Echelon aEchelon = new Echelon(echelonLevel, indexInEchelon);

            List<AdOrderImpl> aAdOrderList = new ArrayList<>();
            aAdOrderList.add(adOrder);
            aEchelon.setOrders(aAdOrderList);

            aEchelonList.add(aEchelon);
            echelons.add(aEchelonList);
        } else {
            List<Echelon> aEchelonList = echelons.get(echelonLevel - 1);
            fillSlots(aEchelonList, echelonLevel, indexInEchelon - 1);
            if (aEchelonList.size() < indexInEchelon) {
                Echelon aEchelon = new Echelon(echelonLevel, indexInEchelon);

                List<AdOrderImpl> aAdOrderList = new ArrayList<>();
                aAdOrderList.add(adOrder);
                aEchelon.setOrders(aAdOrderList);

                aEchelonList.add(aEchelon);
            } else {
                // The slot already exists, possibly as an empty filler, so the order is appended
                // to its list.
                echelons.get(echelonLevel - 1).get(indexInEchelon - 1).getOrders().add(adOrder);
            }
        }
    }

    /** Adds empty slots to a level until it holds count of them. */
    private static void fillSlots(List<Echelon> slots, int echelonLevel, int count) {
        while (slots.size() < count) {
            // Filler slots are numbered from 1 using the current size, so a count of 2 on an empty
            // level adds slots 1 and 2.
            Echelon empty = new Echelon(echelonLevel, slots.size() + 1);
            empty.setOrders(new ArrayList<AdOrderImpl>());
            slots.add(empty);
        }
    }
}
