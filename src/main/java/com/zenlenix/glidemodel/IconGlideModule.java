package com.zenlenix.glidemodel;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Registers the IconModel loader with Glide; named in the manifest as
 * meta-data android:name="com.zenlenix.glidemodel.IconGlideModule" android:value="GlideModule".
 */
public class IconGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(IconModel.class, InputStream.class, new IconModel.Factory());
    }
}
