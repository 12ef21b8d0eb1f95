/*
 * Feeds a RecyclerView a fixed seven-row guide: one header row followed by six illustrated steps.
 * getItemViewType marks position 0 as type 1 and every later position as type 2.
 * onCreateViewHolder inflates the header or step layout from that type. onBindViewHolder then
 * fills the header with fixed strings, or fills a step with the resources found at position minus
 * one in three parallel arrays. No data is passed in, so the content changes only through these
 * resource arrays.
 */
package clov;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbetor.studio.cleaner.R;

public class WechatGuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * All three arrays are read with the same index, and each must hold exactly getItemCount()
     * minus one entries. A shorter array throws ArrayIndexOutOfBoundsException for the last rows.
     */
    private int [] titleIds = {R.string.wx_guide_item_title1,R.string.wx_guide_item_title2,
                                R.string.wx_guide_item_title3,R.string.wx_guide_item_title4,
                                    R.string.wx_guide_item_title5,R.string.wx_guide_item_title6};

    private int [] titleDrawables = {R.drawable.wx_by_contact_title1,R.drawable.wx_by_contact_title2,
                                        R.drawable.wx_by_contact_title3,R.drawable.wx_by_contact_title4,
                                            R.drawable.wx_by_contact_title5,R.drawable.wx_by_contact_title6};

    private int [] imageDrawables = {R.drawable.wx_by_contact_img1,R.drawable.wx_by_contact_img2,
                                        R.drawable.wx_by_contact_img3,R.drawable.wx_by_contact_img4,
                                            R.drawable.wx_by_contact_img5,R.drawable.wx_by_contact_img6};

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wx_guide_header, parent, false);
            return new GuideHeaderHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wx_guide, parent, false);
        return new GuideItemHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GuideHeaderHolder) {
            GuideHeaderHolder headerHolder = (GuideHeaderHolder) holder;
            headerHolder.titleView.setText(R.string.wx_guide_title);
            headerHolder.subTitleView.setText(R.string.wx_guide_sub_title);
        } else if (holder instanceof GuideItemHolder) {
            GuideItemHolder itemHolder = (GuideItemHolder) holder;
            // Step rows begin at position 1, so position 3 reads index 2 of each array and shows
            // the third title, number image and illustration. The guard keeps position 0 from
            // indexing -1.
            if (position > 0) {
                itemHolder.titleView.setText(titleIds[position - 1]);
                itemHolder.numberImage.setImageResource(titleDrawables[position - 1]);
                itemHolder.guideImage.setImageResource(imageDrawables[position - 1]);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One header plus six steps. Changing this count means resizing all three arrays to match.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        if (position==0) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Holds a step row's number image, title and illustration, looked up once when the row is
     * inflated.
     */
    class GuideItemHolder extends RecyclerView.ViewHolder {
        private ImageView numberImage;
        private TextView  titleView;
        private ImageView guideImage;
        public GuideItemHolder(@NonNull View itemView) {
            super(itemView);
            numberImage = itemView.findViewById(R.id.title_num);
            guideImage = itemView.findViewById(R.id.wx_guide_iv);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Holds the header's title and subtitle views. Their text is set on every bind.
     */
    class GuideHeaderHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subTitleView;
        public GuideHeaderHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_title);
            subTitleView = itemView.findViewById(R.id.sub_title);
        }
    }

}
