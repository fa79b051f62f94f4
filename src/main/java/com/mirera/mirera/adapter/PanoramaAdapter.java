/*
 * Displays a list of bitmaps, one per row, in item_pano views; setBitmaps replaces the whole list
 * and redraws every row.
 */
package com.mirera.mirera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirera.mirera.R;

import java.util.ArrayList;

public class PanoramaAdapter extends RecyclerView.Adapter<PanoramaAdapter.PanoramaViewHolder> {
    private Context context;
    private ArrayList<Bitmap> bitmaps;

    public PanoramaAdapter(Context context) {
        this.context = context;
        // Starts empty, so the list shows nothing until setBitmaps is called.
        this.bitmaps = new ArrayList<>();
    }

    @Override
    public PanoramaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pano, parent, false);
        return new PanoramaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PanoramaViewHolder holder, int position) {
        // Bitmaps are set directly with no scaling here; the ImageView's own settings decide how
        // they fit.
        holder.imageView.setImageBitmap(bitmaps.get(position));
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    /**
     * Keeps the caller's list reference rather than a copy; the list must be non-null, since
     * getItemCount calls size on it.
     */
    public void setBitmaps(ArrayList<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }

    public class PanoramaViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public PanoramaViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.itemPano);
        }
    }
}
