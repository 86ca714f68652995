// Replacement for Android-PickerView's date picker (com.bigkoo.pickerview, not served): a title
// bar with cancel and confirm over year, month and day wheels limited to the builder's range;
// confirm hands the chosen date to the listener. In dialog mode it shows in a Dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView {
    private final TimePickerBuilder options;
    private final FrameLayout root;
    private final LinearLayout container;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final Calendar start;
    private final Calendar end;
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        start = options.startDate != null ? (Calendar) options.startDate.clone() : yearsFromNow(-100);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : yearsFromNow(100);
        root = new FrameLayout(options.context);
        container = new LinearLayout(options.context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(options.bgColor);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout titleBar = new LinearLayout(options.context);
        titleBar.setBackgroundColor(options.titleBgColor);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button("取消", options.cancelColor);
        TextView title = button(options.titleText, options.titleColor);
        title.setTextSize(options.titleSize);
        TextView submit = button("确定", options.submitColor);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleBar.addView(submit);
        container.addView(titleBar);

        LinearLayout wheels = new LinearLayout(options.context);
        yearWheel = wheel(wheels, options.type.length > 0 && options.type[0]);
        monthWheel = wheel(wheels, options.type.length > 1 && options.type[1]);
        dayWheel = wheel(wheels, options.type.length > 2 && options.type[2]);
        container.addView(wheels);

        yearWheel.setOnItemSelectedListener(index -> {
            int day = shown(dayWheel);
            refreshMonths(shown(monthWheel));
            refreshDays(day);
        });
        monthWheel.setOnItemSelectedListener(index -> refreshDays(shown(dayWheel)));
        cancel.setOnClickListener(v -> {
            if (options.cancelListener != null) {
                options.cancelListener.onClick(v);
            }
            dismiss();
        });
        submit.setOnClickListener(v -> {
            if (options.listener != null) {
                options.listener.onTimeSelect(selected().getTime(), v);
            }
            dismiss();
        });
        setDate(Calendar.getInstance());
        if (options.dialog) {
            dialog = new Dialog(options.context);
            dialog.setContentView(root);
        }
    }

    private static Calendar yearsFromNow(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        return c;
    }

    private TextView button(String text, int color) {
        TextView tv = new TextView(options.context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * options.context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private WheelView wheel(LinearLayout parent, boolean shown) {
        WheelView w = new WheelView(options.context);
        w.setCyclic(false);
        w.setTextSize(options.contentTextSize);
        w.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        w.setItemsVisibleCount(options.itemVisibleCount);
        w.setVisibility(shown ? View.VISIBLE : View.GONE);
        parent.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return w;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    private int year() {
        return start.get(Calendar.YEAR) + yearWheel.getCurrentItem();
    }

    private int firstMonth(int year) {
        return year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
    }

    private int firstDay(int year, int month) {
        return year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1
                ? start.get(Calendar.DAY_OF_MONTH) : 1;
    }

    private void refreshMonths(int wantedMonth) {
        int year = year();
        int first = firstMonth(year);
        int last = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        monthWheel.setAdapter(new ArrayWheelAdapter<>(range(first, last)));
        monthWheel.setCurrentItem(Math.max(0, Math.min(last, wantedMonth) - first));
    }

    /** The number the wheel shows (month or day). */
    private static int shown(WheelView wheel) {
        Object item = wheel.getAdapter() == null ? null : wheel.getAdapter().getItem(wheel.getCurrentItem());
        return item instanceof Integer ? (Integer) item : 1;
    }

    private void refreshDays(int wantedDay) {
        int year = year();
        int month = shown(monthWheel);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1) {
            last = Math.min(last, end.get(Calendar.DAY_OF_MONTH));
        }
        int first = firstDay(year, month);
        dayWheel.setAdapter(new ArrayWheelAdapter<>(range(first, last)));
        dayWheel.setCurrentItem(Math.max(0, Math.min(last, wantedDay) - first));
    }

    private Calendar selected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year(), shown(monthWheel) - 1, shown(dayWheel));
        return c;
    }

    public void setDate(Calendar date) {
        Calendar d = date.before(start) ? start : date.after(end) ? end : date;
        yearWheel.setAdapter(new ArrayWheelAdapter<>(range(start.get(Calendar.YEAR), end.get(Calendar.YEAR))));
        yearWheel.setCurrentItem(d.get(Calendar.YEAR) - start.get(Calendar.YEAR));
        refreshMonths(d.get(Calendar.MONTH) + 1);
        refreshDays(d.get(Calendar.DAY_OF_MONTH));
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
