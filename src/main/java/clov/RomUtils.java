package clov;

import android.os.Build;

/**
 * The vendor ROMs whose settings pages differ from the stock ones.
 */
public class RomUtils {

    private static boolean isManufacturer(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFirstVendorRom() {
        return isManufacturer("xiaomi", "redmi");
    }

    public static boolean isSecondVendorRom() {
        return isManufacturer("huawei", "honor");
    }

    public static boolean isThirdVendorRom() {
        return isManufacturer("vivo", "oppo");
    }
}
