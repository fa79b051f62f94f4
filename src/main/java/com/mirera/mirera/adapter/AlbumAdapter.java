/*
 * Shows a grid of rounded thumbnails for a list of file paths and reports taps through
 * AlbumItemListener. setData swaps in the path list and a mode together and redraws everything.
 * onBindViewHolder loads each file with Glide as a center-cropped bitmap. Then, by mode, it shows
 * or hides the video badge and picks which listener method a tap calls.
 */
package com.mirera.mirera.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirera.mirera.R;
import com.makeramen.roundedimageview.RoundedImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    private Context context;
    public AlbumItemListener listener;
    /**
     * Starts empty, so getItemCount returns 0 until setData supplies a list.
     */
    private ArrayList<String> paths;
    /**
     * Applies to every row at once and changes only through setData.
     */
    private int mode = 0;

    public AlbumAdapter(Context context, AlbumItemListener listener) {
        this.context = context;
        this.listener = listener;
        this.paths = new ArrayList<>();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_an_bum, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        String imagePath = paths.get(position);
        File file = new File(imagePath);
        Uri imageUri = Uri.fromFile(file);
        BitmapTypeRequest<Uri> request = Glide.with(context).load(imageUri).asBitmap();
        request.centerCrop();
        // The same drawable shows while loading and when the load fails, for example for a path to
        // a deleted file.
        request.placeholder(R.drawable.background_khong_co_anh);
        request.error(R.drawable.background_khong_co_anh);
        request.into(holder.thumb);

        // mode 1 shows the video badge and uses the secondary callback
        switch (mode) {
            // Modes other than 0 and 1 match no case and set neither the badge visibility nor a
            // click listener.
            case 0:
                holder.videoIcon.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPrimaryClick(position, imagePath);
                    }
                });
                break;
            case 1:
                holder.videoIcon.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onSecondaryClick(position, imagePath);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Stores the caller's list reference and the mode together, then rebinds every row with
     * notifyDataSetChanged.
     */
    public void setData(ArrayList<String> paths, int mode) {
        this.paths = paths;
        this.mode = mode;
        notifyDataSetChanged();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView thumb;
        ImageView videoIcon;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.item_album);
            videoIcon = itemView.findViewById(R.id.imgVideo);
        }
    }

    /**
     * Both methods receive the bound position and the file path of the tapped row.
     */
    public interface AlbumItemListener {
        void onPrimaryClick(int position, String imagePath);

        void onSecondaryClick(int position, String videoPath);
    }
}
