/*
 * Drives a row of tabs, each an icon and a label, appended through addItem. selectedPosition
 * decides which item view gets setSelected(true). A tap first asks the OnNavigationListener and
 * moves the selection only when it returns true, so with no listener set, taps change nothing.
 */
package com.dorlaro.szbjiaokao.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlaro.szbjiaokao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航：每项一个图标加文字，选中项 setSelected(true)，图标和文字的 selector 随之切换
 */
public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.ViewHolder> {

    private final Context context;
    private final List<MenuItem> items = new ArrayList<>();
    /**
     * Starts at 0, so the first item shows as selected before any tap; it is not range-checked,
     * and a value outside the list leaves no item selected.
     */
    private int selectedPosition = 0;
    private OnNavigationListener listener;

    public NavigationAdapter(Context context) {
        this.context = context;
    }

    public void addItem(MenuItem item) {
        items.add(item);
        // Only the new last row is announced, so existing rows keep their binding.
        notifyItemInserted(items.size() - 1);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full rebind is needed because both the old and the new item change their selected
        // state.
        notifyDataSetChanged();
    }

    public void setOnNavigationListener(OnNavigationListener listener) {
        this.listener = listener;
    }

    /**
     * Without a layout manager from the layout, the items share the width in one row.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() == null) {
            // The span count is fixed at attach time: four items give four equal columns, items
            // added later wrap to a new row, and attaching with no items fails because
            // GridLayoutManager rejects a span count below 1.
            recyclerView.setLayoutManager(new GridLayoutManager(context, items.size()));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_navigation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MenuItem item = items.get(position);
        holder.icon_iv.setImageDrawable(item.drawable);
        holder.text_tv.setText(item.text);
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time; NO_POSITION means the holder is no longer bound
            // and the tap is ignored.
            int pos = holder.getBindingAdapterPosition();
            // The item is only marked when the listener accepts the switch.
            if (pos != RecyclerView.NO_POSITION && listener != null && listener.onNavigationItemSelected(pos)) {
                setSelectedPosition(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon_iv;
        final TextView text_tv;

        ViewHolder(View itemView) {
            super(itemView);
            icon_iv = itemView.findViewById(R.id.nav_icon_iv);
            text_tv = itemView.findViewById(R.id.nav_text_tv);
        }
    }

    public static class MenuItem {
        private final String text;
        /**
         * Read directly by onBindViewHolder; neither value is checked for null.
         */
        private final Drawable drawable;

        public MenuItem(String text, Drawable drawable) {
            this.text = text;
            this.drawable = drawable;
        }
    }

    public interface OnNavigationListener {
        /**
         * Returns true to let the tapped item become the selected one.
         */
        boolean onNavigationItemSelected(int position);
    }
}
