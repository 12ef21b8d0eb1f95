/*
 * Selects strategy-table rows for the position ids of one AdStrategyEvent. whereClause and
 * whereArgs are built from the same list in the same order, so each "?" lines up with one id. It
 * only reads, and getContentValues returns null.
 */
package clov;

import android.content.ContentValues;

import java.util.List;

import org.lorvaria.mediation.am.db.Specification;

/**
 * 广告集合数据表规格类
 */
public class AdPositionSpecification implements Specification {
    private AdStrategyEvent strategyEvent;

    public AdPositionSpecification(AdStrategyEvent aEvent) {
        this.strategyEvent = aEvent;
    }

    @Override
    public String whereClause() {
        // Ids are joined with OR: for ["a","b"] the clause is "adPositionId=? OR adPositionId=?",
        // and an empty list gives an empty clause.
        List<String> positionIds = strategyEvent.getPositionIds();
        StringBuilder sb = new StringBuilder(positionIds.size() * 3);
        for (int i = 0; i < positionIds.size(); i++) {
            sb.append(AdStrategyDbHelper.COL_POSITION_ID);
            sb.append("=?");
            if (i != positionIds.size() - 1) {
                sb.append(" OR ");
            }
        }
        return sb.toString();
    }

    @Override
    public String[] whereArgs() {
        return strategyEvent.getPositionIds().toArray(new String[0]);
    }

    @Override
    public AdStrategyEvent getAdStrategyEvent() {
        return strategyEvent;
    }

    @Override
    public ContentValues getContentValues() {
        return null;
    }

    @Override
    public String getTableName() {
        return AdStrategyDbHelper.TABLE_NAME;
    }
}
