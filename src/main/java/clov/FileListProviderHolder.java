package clov;

import java.io.File;

/**
 * A single static slot that stays null until set. Setting it again replaces the provider.
 */
public class FileListProviderHolder {

    public interface FileNameProvider {
        String[] listNames(File file);
    }

    private static FileNameProvider provider;

    public static void setProvider(FileNameProvider p) {
        provider = p;
    }

    public static FileNameProvider getProvider() {
        return provider;
    }
}
