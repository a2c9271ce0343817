/*
 * Lists TypeEntity names, showing a row as selected when its isChoice flag is set, and hands taps
 * with the entity and its position to the ItemClick callback. The adapter never changes isChoice,
 * so a new selection shows only after the caller updates the entities and rebinds, e.g. through
 * setData.
 */
package com.dorlaro.szbjiaokao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.entity.TypeEntity;

import java.util.List;

/**
 * 问题类型列表：isChoice 的一项显示为选中，点击交给 ItemClick 处理
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {

    private final Context context;
    /**
     * Null until setData, in which case getItemCount reports 0 and nothing is bound.
     */
    private List<TypeEntity> data;
    private ItemClick itemClick;

    public QuestionAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TypeEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<TypeEntity> getData() {
        // Returns the same list that was passed in, not a copy.
        return data;
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TypeEntity entity = data.get(position);
        holder.name_tv.setText(entity.getName());
        holder.name_tv.setSelected(entity.isChoice());
        holder.itemView.setOnClickListener(v -> {
            // The entity is the one captured at bind time while the position is read at tap time;
            // with no callback set the tap is ignored.
            if (itemClick != null) {
                itemClick.onItemClick(entity, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name_tv;

        ViewHolder(View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.question_name_tv);
        }
    }

    public interface ItemClick {
        void onItemClick(TypeEntity entity, int position);
    }
}
