/*
 * Binds a list of task items to rows that show a circular icon, a name, a description and an
 * action button. The button's label and enabled state follow the task's completion. For incomplete
 * tasks a tap calls the finish listener, which gets no indication of which task was tapped.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.domain.resp.TaskItem;
import com.garvaren.manager.ImageLoader;
import com.garvaren.ui.R;
import com.noober.background.view.BLTextView;

import java.util.ArrayList;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {

    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView titleText;
        public TextView descText;
        public BLTextView actionButton;

        public TaskViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_label);
            titleText = view.findViewById(R.id.tv_title);
            descText = view.findViewById(R.id.tv_intro);
            actionButton = view.findViewById(R.id.tv_go_to_finish);
        }
    }

    private ArrayList<TaskItem> tasks = new ArrayList<>();
    private final Context context;
    private final LayoutInflater inflater;
    private OnTaskFinishListener finishListener;

    public interface OnTaskFinishListener {
        void onFinish();
    }

    public TaskAdapter(Context context, OnTaskFinishListener listener) {
        this.context = context;
        finishListener = listener;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * 点击完成按钮
     * @param view 试图
     */
    private void onFinishClick(View view) {
        // A disabled view does not deliver clicks, so this runs only for rows whose task is not
        // complete.
        finishListener.onFinish();
    }

    /**
     * 加载数据
     *
     * @param holder 视图容器
     * @param position 条目位置
     */
    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        TaskItem task = tasks.get(position);
        ImageLoader.loadCircleImage(context, task.getIcon(), holder.icon);
        holder.titleText.setText(task.getName());
        holder.descText.setText(task.getDesc());
        // Completion drives both the label and the enabled state, so a recycled row always has
        // both reset on rebind.
        holder.actionButton.setText(task.isComplete() ? "已完成" : "去完成");
        holder.actionButton.setEnabled(!task.isComplete());
        holder.actionButton.setOnClickListener(this::onFinishClick);
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.item_growth_value, parent, false);
        return new TaskViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setTasks(ArrayList<TaskItem> tasks) {
        // Keeps the caller's list by reference and redraws every row; later changes to that list
        // show only after another notify.
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }
}
