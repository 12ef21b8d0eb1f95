package com.zenlenix.glidemodel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Hands Glide a bitmap that a subclass makes, as a PNG stream. */
abstract class BitmapFetcher implements DataFetcher<InputStream> {

    private final String id;

    BitmapFetcher(String id) {
        this.id = id;
    }

    /** Makes the bitmap; null when there is none, which fails the load. */
    abstract Bitmap decode() throws Exception;

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        Bitmap bitmap = decode();
        if (bitmap == null) {
            throw new IOException("no image for " + id);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void cleanup() {
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void cancel() {
    }

    static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
