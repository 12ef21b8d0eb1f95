package com.miletix.filesgo.ui.preview;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import clov.PrefsHelper2;

import com.ads.view.AdCache;

import org.lorvaria.mediation.bean.AdAction;
import org.lorvaria.mediation.openapi.INativeAd;

/**
 * The preview's native ad (the next preloaded one, when the cache holds one) and the labels its
 * events are reported with.
 */
public class PreviewViewModel extends AndroidViewModel {
    private final MutableLiveData<INativeAd> nativeAdLiveData = new MutableLiveData<>();

    public PreviewViewModel(@NonNull Application application) {
        super(application);
        INativeAd ad = AdCache.getInstance().pollPreloadedNativeAd();
        if (ad != null) {
            nativeAdLiveData.setValue(ad);
        }
    }

    public MutableLiveData<INativeAd> getNativeAdLiveData() {
        return nativeAdLiveData;
    }

    public String getActionLabel(AdAction action) {
        return action == null ? AdAction.TYPE_OTHER.action : action.action;
    }

    /** How many preview ads the user has been shown, sent along with each ad event. */
    public String getTrackingExtra() {
        return String.valueOf(PrefsHelper2.getInt(getApplication(), "SP_KEY_PREVIEW_AD_SHOW_COUNT", 0));
    }
}
