package ppp.mmg.internal.filemanager;

import clov.PartsUpdater;

import java.io.File;

import ppp.mmg.internal.api.PluginFileManager;

/**
 * Part files the updater has fetched.
 */
public class UpdaterServicePluginFileManager implements PluginFileManager {
    private final PartsUpdater updater;

    public UpdaterServicePluginFileManager(PartsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void prepare() {
        // The updater keeps its files ready itself.
    }

    @Override
    public File getPartFile(String partKey) {
        File file = updater.getPartFile(partKey);
        return file != null && file.isFile() ? file : null;
    }
}
