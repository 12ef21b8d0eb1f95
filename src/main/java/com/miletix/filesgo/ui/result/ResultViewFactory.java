package com.miletix.filesgo.ui.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import clov.CommonResultViewHolder;
import clov.NativeAdViewHolder;

import com.renbetor.studio.cleaner.R;

/**
 * Builds the rows of a result page: 100 is a native ad, 1 the antivirus card; any other row is
 * an empty placeholder. Also names each result type for the analytics events.
 */
public class ResultViewFactory {

    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType,
                                                           String fromSource, int lastResultType, int resultType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 100:
                return new NativeAdViewHolder(context, inflater.inflate(R.layout.item_result_native_ad, parent, false),
                        R.layout.item_result_native_ad, fromSource, resultType);
            case 1:
                return new CommonResultViewHolder(context, inflater.inflate(R.layout.item_result_card, parent, false));
            default:
                return new RecyclerView.ViewHolder(new View(context)) {
                };
        }
    }

    /** The module name of a result type, as the analytics events spell it. */
    public static String getFromSource(int resultType) {
        switch (resultType) {
            case 302:
                return "CpuCooler";
            case 303:
                return "JunkFiles";
            case 305:
                return "AntiVirus";
            case 307:
                return "MemoryBoost";
            case 308:
                return "NotifyCleaner";
            case 315:
                return "FullScan";
            case 326:
                return "PowerSaver";
            case 507:
                return "WeChat";
            default:
                return "ResultPage";
        }
    }
}
