/*
 * Converts between an AdPlan and rows of the strategy table. toContentValues flattens the plan's
 * nested echelons into one row per non-null order, and fromCursor rebuilds a single order from the
 * current cursor row. StrategyRepository uses the first to insert and the second to reassemble
 * plans.
 */
package clov;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.lorvaria.mediation.core.ClassNameRegistry;
import org.lorvaria.mediation.loader.model.AdOrderImpl;
import org.lorvaria.mediation.loader.model.AdPlan;
import org.lorvaria.mediation.loader.model.Echelon;

public class StrategyRecordMapper {
    public static List<ContentValues> toContentValues(AdPlan adPlan) {
        // A null plan gives null, while a plan with no usable orders gives an empty list;
        // insertStrategy treats both as nothing to write.
        if (adPlan == null) return null;
        List<ContentValues> contentValues = new ArrayList<>();
        List<List<Echelon>> echelonList = adPlan.getEchelons();
        if (echelonList != null && echelonList.size() != 0) {
            for (List<Echelon> innerEchelonList : echelonList) {
                // Null or empty levels, echelons without orders, and null orders produce no row,
                // so they are lost on a round trip through the database.
                if (innerEchelonList == null || innerEchelonList.size() == 0) continue;
                for (Echelon adEchelon : innerEchelonList) {
                    if (adEchelon == null || adEchelon.getOrders() == null || adEchelon.getOrders().isEmpty()) {
                        continue;
                    }
                    for (AdOrderImpl adOrder : adEchelon.getOrders()) {
                        if (adOrder == null) {
                            continue;
                        }
                        // The position id is taken from the plan, not the order, so every row of a
                        // plan carries the same id; fromCursor later copies it onto the order.
                        ContentValues cv = new ContentValues();
                        // 广告集合ID
                        cv.put(AdStrategyDbHelper.COL_POSITION_ID, adPlan.getPositionId());
                        // 网络
                        cv.put(AdStrategyDbHelper.COL_NETWORK_ID, adOrder.getNetworkId());
                        // 广告层级
                        cv.put(AdStrategyDbHelper.COL_ECHELON_LEVEL, adOrder.getEchelonLevel());
                        // 广告在层级中的位置
                        cv.put(AdStrategyDbHelper.COL_INDEX_IN_ECHELON, adOrder.getIndexInEchelon());
                        // 过期时间
                        cv.put(AdStrategyDbHelper.COL_EXPIRED_TIME, adOrder.getExpiredTime());
                        cv.put(AdStrategyDbHelper.COL_SOURCE_TYPE, adOrder.getSourceType());
                        cv.put(AdStrategyDbHelper.COL_CLASS_DATA, adOrder.getClassData());
                        cv.put(AdStrategyDbHelper.COL_CLASS_NAME, adOrder.getClassName());
                        cv.put(AdStrategyDbHelper.COL_AD_TYPE, adOrder.getAdType());
                        // The order's cost is stored in the weight column, and fromCursor maps
                        // weight back to cost.
                        cv.put(AdStrategyDbHelper.COL_WEIGHT, adOrder.getCost());
                        contentValues.add(cv);
                    }
                }
            }
        }
        return contentValues;
    }

    /**
     * Reads the row the cursor is positioned on without moving it, so the caller advances the
     * cursor. Returns null for a null cursor, an empty position id, or an order whose placement id
     * is empty after parsing.
     */
    public static AdOrderImpl fromCursor(Cursor cursor) {
        if (cursor == null) return null;
        // getColumnIndex is used unchecked, relying on the columns AdStrategyDbHelper creates.
        String positionId = cursor.getString(cursor.getColumnIndex(AdStrategyDbHelper.COL_POSITION_ID));
        if (TextUtils.isEmpty(positionId)) {
            return null;
        }
        String networkId = cursor.getString(cursor.getColumnIndex(AdStrategyDbHelper.COL_NETWORK_ID));
        int echelonLevel = cursor.getInt(cursor.getColumnIndex(AdStrategyDbHelper.COL_ECHELON_LEVEL));
        int indexInEchelon = cursor.getInt(cursor.getColumnIndex(AdStrategyDbHelper.COL_INDEX_IN_ECHELON));
        long expiredTime = cursor.getLong(cursor.getColumnIndex(AdStrategyDbHelper.COL_EXPIRED_TIME));
        String sourceType = cursor.getString(cursor.getColumnIndex(AdStrategyDbHelper.COL_SOURCE_TYPE));
        String classData = cursor.getString(cursor.getColumnIndex(AdStrategyDbHelper.COL_CLASS_DATA));
        String className = cursor.getString(cursor.getColumnIndex(AdStrategyDbHelper.COL_CLASS_NAME));
        String adType = cursor.getString(cursor.getColumnIndex(AdStrategyDbHelper.COL_AD_TYPE));
        int weight = cursor.getInt(cursor.getColumnIndex(AdStrategyDbHelper.COL_WEIGHT));

        final AdOrderImpl adOrder = new AdOrderImpl();
        adOrder.setNetwordId(networkId);
        adOrder.setEchelonLevel(echelonLevel);
        adOrder.setIndexInEchelon(indexInEchelon);
        adOrder.setExpiredTime(expiredTime);
        adOrder.setSourceType(sourceType);
        adOrder.setClassData(classData);
        adOrder.setClassName(className);
        // Runs after className and classData are set. The placement id checked below is read only
        // after this parse.
        adOrder.parseClassNameData(className, classData);
        adOrder.setAdType(adType);
        adOrder.setCost(weight);
        adOrder.setAdPositionId(positionId);
        // The source is set only when a source type was stored; otherwise it is not set here.
        if(!TextUtils.isEmpty(sourceType)){
            adOrder.setSource(ClassNameRegistry.getSourceTagByParseTag(sourceType));
        }

        //去掉无法获取广告位信息的广告
        if(TextUtils.isEmpty(adOrder.getAdPlacementId())){
            return null;
        }

        return adOrder;
    }
}
