package clov;

import com.renbetor.studio.cleaner.R;

/**
 * The list icon of a file, chosen from its name.
 */
public class FileIconUtils {

    public static int getIconRes(String path) {
        String mime = FileTypeUtils.getMimeType(path);
        if (FileTypeUtils.isImage(mime)) {
            return R.drawable.ic_default_list_pic;
        } else if (FileTypeUtils.isVideo(mime)) {
            return R.drawable.ic_default_list_video;
        } else if (FileTypeUtils.isAudio(mime)) {
            return R.drawable.ic_default_list_audio;
        } else if (FileTypeUtils.isApk(path)) {
            return R.drawable.ic_default_list_app;
        } else if (FileTypeUtils.isPdf(path)) {
            return R.drawable.ic_default_list_pdf;
        } else if (FileTypeUtils.isDoc(path)) {
            return R.drawable.ic_default_list_doc;
        } else if (FileTypeUtils.isExcel(path)) {
            return R.drawable.ic_default_list_exl;
        } else if (FileTypeUtils.isPpt(path)) {
            return R.drawable.ic_default_list_ppt;
        } else if (FileTypeUtils.isTxt(path)) {
            return R.drawable.ic_default_list_txt;
        } else if (FileTypeUtils.isArchive(path)) {
            return R.drawable.ic_default_list_zip;
        }
        return R.drawable.ic_default_list_file;
    }
}
