package com.zenlenix.glidemodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.File;
import java.io.InputStream;

/** Glide loading of the first page of a PDF file, rendered to the size asked for. */
public final class PdfGlide {

    private PdfGlide() {
    }

    public static class PdfFile {
        final Context context;
        final String path;

        public PdfFile(Context context, String path) {
            this.context = context.getApplicationContext();
            this.path = path;
        }
    }

    public interface PdfModel {
        PdfFile getPdfFile();
    }

    public static class PdfModelLoader implements StreamModelLoader<PdfModel> {
        @Override
        public DataFetcher<InputStream> getResourceFetcher(PdfModel model, final int width, final int height) {
            final PdfFile file = model.getPdfFile();
            return new BitmapFetcher("pdf:" + file.path + ":" + new File(file.path).lastModified() + ":" + width + "x" + height) {
                @Override
                Bitmap decode() throws Exception {
                    ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(file.path), ParcelFileDescriptor.MODE_READ_ONLY);
                    PdfRenderer renderer;
                    try {
                        renderer = new PdfRenderer(fd);
                    } catch (Exception e) {
                        fd.close();
                        throw e;
                    }
                    try {
                        if (renderer.getPageCount() == 0) {
                            return null;
                        }
                        PdfRenderer.Page page = renderer.openPage(0);
                        try {
                            float scale = width > 0 && height > 0
                                    ? Math.max((float) width / page.getWidth(), (float) height / page.getHeight()) : 1f;
                            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (page.getWidth() * scale)),
                                    Math.max(1, (int) (page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
                            bitmap.eraseColor(Color.WHITE);
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            return bitmap;
                        } finally {
                            page.close();
                        }
                    } finally {
                        renderer.close();
                    }
                }
            };
        }
    }
}
