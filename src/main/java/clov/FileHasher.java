package clov;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** MD5 digests: of a file, and the weather request key (of the app's package name). */
public class FileHasher {

    public static String getMd5(File file) {
        return SignatureHasher.md5(file);
    }

    public static String getHashKey() {
        return SignatureHasher.hash(AppContextHolder2.getContext().getPackageName().getBytes(StandardCharsets.UTF_8));
    }
}
