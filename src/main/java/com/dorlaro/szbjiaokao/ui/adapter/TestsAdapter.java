/*
 * Binds stored mock-exam records into rows of score, time used and hand-in date. setData swaps in
 * the caller's own list, and each bind formats one ExamsEntity into the three text views.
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
import com.dorlaro.szbjiaokao.entity.ExamsEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Mock-exam records: score with pass/fail, time taken and when it was handed in.
 */
public class TestsAdapter extends RecyclerView.Adapter<TestsAdapter.ViewHolder> {
    private final Context context;
    /**
     * The pattern and locale are fixed when the adapter is created and shared by every row.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Starts empty, so no rows show before setData.
     */
    private List<ExamsEntity> list = new ArrayList<>();

    public TestsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ExamsEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tests, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExamsEntity entity = list.get(position);
        // Example: score 92 with isEligible true shows "92分 合格" in green; a failed record is
        // orange.
        holder.tv_score.setText(entity.getScore() + "分 " + (entity.getIsEligible() ? "合格" : "不合格"));
        holder.tv_score.setTextColor(entity.getIsEligible() ? 0xFF5FCEAD : 0xFFFC8241);
        // useTime is in seconds: 125 shows 2:05, and minutes are not capped at 59, so 3000 seconds
        // shows 50:00.
        holder.tv_use_time.setText(String.format(Locale.getDefault(), "用时%d:%02d", entity.getUseTime() / 60, entity.getUseTime() % 60));
        // createTime is epoch milliseconds, as set from System.currentTimeMillis when an exam is
        // handed in.
        holder.tv_date.setText(format.format(new Date(entity.getCreateTime())));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_score, tv_use_time, tv_date;

        ViewHolder(View view) {
            super(view);
            tv_score = view.findViewById(R.id.tv_score);
            tv_use_time = view.findViewById(R.id.tv_use_time);
            tv_date = view.findViewById(R.id.tv_date);
        }
    }
}
