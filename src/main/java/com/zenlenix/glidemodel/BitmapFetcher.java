package com.zenlenix.glidemodel;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import clov.DrawableConverter;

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
        return DrawableConverter.toBitmap(drawable);
    }
}
