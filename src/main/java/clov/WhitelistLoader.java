package clov;

import com.dranetix.av.lib.bean.AvInfo;
import com.miletix.filesgo.App;

import java.util.List;

/**
 * What a scan never reports: this app itself and the threats the user ignored.
 */
public class WhitelistLoader {

    public List<AvInfo> load() {
        List<AvInfo> items = new IgnoreStore().loadAll();
        AvInfo self = new AvInfo();
        self.load(PackageUtil.getPackageInfo(App.app, App.app.getPackageName()));
        items.add(self);
        return items;
    }
}
