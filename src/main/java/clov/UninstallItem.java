/*
 * Uninstall card entry of type 2 that holds an app list and a selected index starting at -1.
 */
package clov;

import java.util.ArrayList;
import java.util.List;

/** Uninstall suggestions list entry. */
public class UninstallItem extends HomeItem {
    public List<AppInfo> apps = new ArrayList<>();
    public int selectedIndex = -1;

    @Override
    public int getType(){
        return 2;
    }
}
