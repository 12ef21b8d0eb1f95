/*
 * File list entry that carries a native ad alongside the file items.
 */
package clov;

import com.scanengine.clean.files.ui.listitem.FileListItem;

import org.lorvaria.mediation.openapi.INativeAd;

public class NativeAdListItem extends FileListItem {
    public INativeAd nativeAd;
}
