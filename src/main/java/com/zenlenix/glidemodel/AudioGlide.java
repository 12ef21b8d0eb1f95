package com.zenlenix.glidemodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.File;
import java.io.InputStream;

/** Glide loading of the cover picture embedded in an audio file. */
public final class AudioGlide {

    private AudioGlide() {
    }

    public static class AudioFile {
        final String path;

        public AudioFile(String path) {
            this.path = path;
        }
    }

    public interface AudioModel {
        AudioFile getAudioFile();
    }

    public static class AudioModelLoader implements StreamModelLoader<AudioModel> {
        @Override
        public DataFetcher<InputStream> getResourceFetcher(AudioModel model, int width, int height) {
            final AudioFile file = model.getAudioFile();
            return new BitmapFetcher("audio:" + file.path + ":" + new File(file.path).lastModified()) {
                @Override
                Bitmap decode() throws Exception {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(file.path);
                        byte[] picture = retriever.getEmbeddedPicture();
                        return picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
                    } finally {
                        retriever.release();
                    }
                }
            };
        }
    }
}
