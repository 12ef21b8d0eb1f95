package clov;

import android.view.ViewGroup;

/**
 * Setters return the config for chaining. show() is meant to be called after the ids and container
 * are set.
 */
public interface NativeViewConfig {
    NativeViewConfig setLayoutId(int layoutId);
    NativeViewConfig setContainer(ViewGroup container);
    NativeViewConfig setAutoClose(boolean autoClose);
    void show();
    NativeViewConfig setTitleId(int titleId);
    NativeViewConfig setTextId(int textId);
    NativeViewConfig setIconId(int iconId);
    NativeViewConfig setMediaId(int mediaId);
    NativeViewConfig setCallToActionId(int callToActionId);
    NativeViewConfig setCloseId(int closeId);
    NativeViewConfig setAdChoiceId(int adChoiceId);
}
