package clov;

/** Told whether an image load into a view worked. */
public interface ImageLoadCallback {
    void onLoadSuccess();

    void onLoadFailed();
}
