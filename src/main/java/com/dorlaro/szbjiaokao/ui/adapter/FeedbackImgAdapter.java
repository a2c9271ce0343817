/*
 * Binds the feedback screen's image grid from a list of strings, where the literal entry "add" is
 * the add tile and every other entry is an image path loaded with Glide. The adapter never edits
 * the list; taps become AddImageEvent or RemoveImageEvent on the default EventBus, and a new list
 * arrives only through setList.
 */
package com.dorlaro.szbjiaokao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.event.AddImageEvent;
import com.dorlaro.szbjiaokao.event.RemoveImageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈图片：列表里的 "add" 显示为添加格，其余是图片路径，每张图右上角可删除
 */
public class FeedbackImgAdapter extends RecyclerView.Adapter<FeedbackImgAdapter.ViewHolder> {

    private final Context context;
    /**
     * Starts empty, so the grid shows nothing until setList is called.
     */
    private List<String> list = new ArrayList<>();

    public FeedbackImgAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<String> list) {
        // The caller's list is kept as is, not copied, and every item is rebound.
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_feedback_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String path = list.get(position);
        // equals is called on the constant, so a null entry falls into the image branch instead of
        // throwing.
        if ("add".equals(path)) {
            holder.img_iv.setVisibility(View.GONE);
            holder.delete_tv.setVisibility(View.GONE);
            holder.add_tv.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new AddImageEvent()));
        } else {
            holder.add_tv.setVisibility(View.GONE);
            holder.img_iv.setVisibility(View.VISIBLE);
            holder.delete_tv.setVisibility(View.VISIBLE);
            Glide.with(context).load(path).into(holder.img_iv);
            // Holders are recycled between the add tile and images, so the item click is cleared
            // here; otherwise an image reusing the add tile's holder would still post
            // AddImageEvent. The delete handler below reads the position at tap time, so it stays
            // right after earlier items are removed.
            holder.itemView.setOnClickListener(null);
            // The position counts the add tile too, as the activity's list does.
            holder.delete_tv.setOnClickListener(v ->
                    EventBus.getDefault().post(new RemoveImageEvent(holder.getBindingAdapterPosition())));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img_iv;
        final TextView add_tv, delete_tv;

        ViewHolder(View itemView) {
            super(itemView);
            img_iv = itemView.findViewById(R.id.feedback_img_iv);
            add_tv = itemView.findViewById(R.id.feedback_add_tv);
            delete_tv = itemView.findViewById(R.id.feedback_delete_tv);
        }
    }
}
