/*
 * Lists the names in CameraModes.modes as a scrollable strip. On a tap it scrolls the tapped item
 * into view and passes its index to ModeSelectListener. The RecyclerView is captured in
 * onAttachedToRecyclerView, so the click handler depends on the adapter being attached before any
 * tap.
 */
package com.mirera.mirera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirera.mirera.R;
import com.mirera.mirera.mode.CameraModes;

public class CameraModeAdapter extends RecyclerView.Adapter<CameraModeAdapter.ModeViewHolder> {
    public Context context;
    public ModeSelectListener listener;
    public RecyclerView recyclerView;

    public CameraModeAdapter(Context context, ModeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for smoothScrollToPosition in the click handler; it stays null until the adapter is
        // attached.
        this.recyclerView = recyclerView;
    }

    @Override
    public ModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cam_mode, parent, false);
        return new ModeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ModeViewHolder holder, int position) {
        holder.nameView.setText(CameraModes.modes[position]);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolling starts before the listener is told, so the listener sees the new index
                // while the strip is still moving.
                recyclerView.smoothScrollToPosition(position);
                listener.onModeSelected(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count follows the array length, so adding a name to CameraModes.modes adds a
        // row with no change here.
        return CameraModes.modes.length;
    }

    public class ModeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ModeViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tvModeName);
        }

        public void setSelectedStyle() {
            nameView.setTextColor(context.getResources().getColor(R.color.color_text_mode_selected));
        }

        public void setUnselectedStyle() {
            nameView.setTextColor(context.getResources().getColor(R.color.color_text_mode_un_select));
        }
    }

    public interface ModeSelectListener {
        void onModeSelected(int position);
    }
}
