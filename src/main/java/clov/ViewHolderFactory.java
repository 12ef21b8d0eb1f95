package clov;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renbetor.studio.cleaner.R;

public class ViewHolderFactory implements ViewHolderCreator {

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(getLayoutRes(viewType), parent, false);
        switch (viewType) {
            case 6:
            case 8:
            case 11: {
                return new JunkCacheViewHolder(context, view);
            }

            case 2: {
                return new WechatJunkHolder(context, view);
            }

            case 3: {
                return new AppCleanHeaderHolder(context, view);
            }

            case 4: {
                return new WechatBrandCacheHolder(context, view);
            }

            case 5: {
                return new WechatCacheFileHolder(context, view);
            }

            case 1:
            case 10:
                return new AppJunkHolder(context, view);

            case 20: {
                return new AdViewHolder(context, view);
            }

            default:
                return new JunkCacheViewHolder(context, view);

        }
    }

    public int getLayoutRes(int type) {
        switch (type) {
            case 6:
            case 7:
            case 8:
            case 11: {
                return R.layout.item_appclean_base_normal;
            }

            case 1:
            case 2:
            case 4:
            case 5:
            case 10: {
                return R.layout.item_app_clean_junk_cache;
            }

            case 20: {
                return R.layout.item_appclean_ads;
            }

            case 3: {
                return R.layout.item_app_clean_header;
            }

            default:
                return R.layout.item_main_base_normal;
        }
    }

}
