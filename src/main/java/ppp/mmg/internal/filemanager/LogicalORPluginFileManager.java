package ppp.mmg.internal.filemanager;

import java.io.File;

import ppp.mmg.internal.api.PluginFileManager;

/**
 * Asks the first manager, then the second: a part comes from the first that has it.
 */
public class LogicalORPluginFileManager implements PluginFileManager {
    private final PluginFileManager first;
    private final PluginFileManager second;

    public LogicalORPluginFileManager(PluginFileManager first, PluginFileManager second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void prepare() {
        first.prepare();
        second.prepare();
    }

    @Override
    public File getPartFile(String partKey) {
        File file = first.getPartFile(partKey);
        return file != null ? file : second.getPartFile(partKey);
    }
}
