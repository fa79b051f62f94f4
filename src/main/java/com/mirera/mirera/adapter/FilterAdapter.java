/*
 * Shows each MagicFilterType in the given array as a tile with an asset thumbnail, a name and a
 * color band, and marks one tile as selected. Tapping a different tile moves selectedIndex and
 * redraws the old and new tiles. It then tells the FilterSelectListener and asks AdDisplayHelper
 * to show an ad with progress. FilterHelper supplies the name, thumbnail file and color for each
 * filter type.
 */
package com.mirera.mirera.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirera.mirera.ADS.AdDisplayHelper;
import com.mirera.mirera.R;
import com.mirera.mirera.filter.FilterHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import com.bumptech.glide.Glide;
import com.seu.magicfilter.filter.helper.MagicFilterType;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    private Context context;
    public FilterSelectListener listener;
    /**
     * Index into filters of the highlighted tile; the first filter starts selected.
     */
    public int selectedIndex = 0;
    public MagicFilterType[] filters;

    /**
     * A null array is allowed and gives zero items in getItemCount.
     */
    public FilterAdapter(Context context, MagicFilterType[] filters) {
        this.filters = filters;
        this.context = context;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fter_item_lout, parent, false);
        FilterViewHolder holder = new FilterViewHolder(view);
        holder.thumbImage = view.findViewById(R.id.filter_thumb_image);
        holder.nameText = view.findViewById(R.id.filter_thumb_name);
        holder.rootLayout = view.findViewById(R.id.filter_root);
        holder.selectedFrame = view.findViewById(R.id.filter_thumb_selected);
        holder.selectedBg = view.findViewById(R.id.filter_thumb_selected_bg);
        holder.background = view.findViewById(R.id.bg_text);
        return holder;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        Glide.with(context).load(Uri.parse("file:///android_asset/filter-thumb/" + FilterHelper.getThumbName(filters[position]) + ".png")).into(holder.thumbImage);
        holder.nameText.setText(FilterHelper.getFilterName(filters[position]));
        holder.background.setBackgroundColor(context.getResources().getColor(FilterHelper.getColorRes(filters[position])));
        // Only the selected tile shows the frame, tinted with the filter's color at 70 percent
        // opacity; other tiles hide it with GONE.
        if (position == selectedIndex) {
            holder.selectedFrame.setVisibility(View.VISIBLE);
            holder.selectedBg.setBackgroundColor(context.getResources().getColor(FilterHelper.getColorRes(filters[position])));
            holder.selectedBg.setAlpha(0.7f);
        } else {
            holder.selectedFrame.setVisibility(View.GONE);
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected tile does nothing, so no listener call and no ad
                // follow.
                if (selectedIndex != position) {
                    // redraw the previous and the new selection
                    int oldSelectedIndex = selectedIndex;
                    selectedIndex = position;
                    notifyItemChanged(oldSelectedIndex);
                    notifyItemChanged(position);
                    listener.onFilterSelected(filters[position]);
                    // The context is cast to Activity, so the adapter must be built with an
                    // Activity context or this tap throws ClassCastException.
                    AdDisplayHelper.showAdWithProgress((Activity) context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (filters == null) {
            return 0;
        }
        return filters.length;
    }

    /**
     * Must be set before the first tap that changes the selection, since the click handler calls
     * listener without a null check.
     */
    public void setFilterSelectedListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        TextView nameText;
        FrameLayout rootLayout;
        FrameLayout selectedFrame;
        RoundedImageView selectedBg, background;

        public FilterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface FilterSelectListener {
        void onFilterSelected(MagicFilterType filter);
    }
}
