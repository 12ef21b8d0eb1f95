package clov;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File kinds from a name, a path, an extension or a MIME type. The document tests take a name or
 * an extension; the media and archive tests also take a MIME type.
 */
public class FileTypeUtils {
    private static final List<String> ARCHIVES = Arrays.asList("zip", "rar", "7z", "tar", "gz", "tgz", "bz2", "xz", "jar");

    /** The part after the last dot, lower case; a string without a dot is taken as the extension. */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        String ext = dot > slash ? name.substring(dot + 1) : (slash >= 0 ? "" : name);
        return ext.toLowerCase(Locale.US);
    }

    public static String getSuffix(String path) {
        return getExtension(path);
    }

    public static String getMimeType(String name) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(name));
        return mime == null ? "" : mime;
    }

    public static boolean isPdf(String name) {
        return "pdf".equals(getExtension(name));
    }

    public static boolean isWord(String name) {
        String ext = getExtension(name);
        return "doc".equals(ext) || "docx".equals(ext) || "wps".equals(ext);
    }

    public static boolean isDoc(String name) {
        return isWord(name);
    }

    public static boolean isExcel(String name) {
        String ext = getExtension(name);
        return "xls".equals(ext) || "xlsx".equals(ext) || "et".equals(ext);
    }

    public static boolean isPpt(String name) {
        String ext = getExtension(name);
        return "ppt".equals(ext) || "pptx".equals(ext) || "dps".equals(ext);
    }

    public static boolean isTxt(String name) {
        return "txt".equals(getExtension(name));
    }

    public static boolean isApk(String name) {
        return "apk".equals(getExtension(name));
    }

    public static boolean isGif(String name) {
        return "gif".equals(getExtension(name)) || "image/gif".equals(name);
    }

    public static boolean isArchive(String typeOrName) {
        if (isMimeType(typeOrName) && getMimeType(typeOrName).isEmpty()) {
            String mime = typeOrName.toLowerCase(Locale.US);
            return mime.contains("zip") || mime.contains("rar") || mime.contains("7z") || mime.contains("tar") || mime.contains("gzip");
        }
        return ARCHIVES.contains(getExtension(typeOrName));
    }

    public static boolean isImage(String typeOrName) {
        return mimeOf(typeOrName).startsWith("image/");
    }

    public static boolean isAudio(String typeOrName) {
        return mimeOf(typeOrName).startsWith("audio/");
    }

    public static boolean isVideo(String typeOrName) {
        return mimeOf(typeOrName).startsWith("video/");
    }

    private static String mimeOf(String typeOrName) {
        if (TextUtils.isEmpty(typeOrName)) {
            return "";
        }
        String byName = getMimeType(typeOrName);
        return !byName.isEmpty() || !isMimeType(typeOrName) ? byName : typeOrName.toLowerCase(Locale.US);
    }

    private static boolean isMimeType(String s) {
        return s != null && s.indexOf('/') > 0 && s.indexOf('/') == s.lastIndexOf('/') && !s.startsWith("/");
    }
}
