/*
 * Converts dp to pixels, and adds or clears the window's menu-key flag, which is looked up by
 * reflection once and cached in menuKeyFlag.
 */
package clov;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 显示相关工具类
 * 处理密度转换和窗口标志设置
 */
public final class DisplayUtils {
    private static int menuKeyFlag = 0;

    /**
     * 将 dp 值转换为像素值
     * 根据屏幕密度进行转换
     */
    public static int dpToPx(Context ctx, float dp) {
        final float density = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 设置或清除菜单键标志
     * 通过反射读取 FLAG_NEEDS_MENU_KEY, 读取失败时记为不可用
     */
    public static boolean applyMenuKeyFlag(Activity activity, boolean value) {
        // Zero means the flag has not been looked up yet. A failed lookup stores the sentinel, so
        // reflection is not retried and later calls return false at once.
        if (menuKeyFlag == 0) {
            try {
                Field field = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY");
                menuKeyFlag = field.getInt(null);
            } catch (Exception e) {
                menuKeyFlag = -2004318072;
            }
        }
        if (menuKeyFlag != -2004318072) {
            if (value) {
                activity.getWindow().addFlags(menuKeyFlag);
            } else {
                activity.getWindow().clearFlags(menuKeyFlag);
            }
            return true;
        }
        return false;
    }
}
