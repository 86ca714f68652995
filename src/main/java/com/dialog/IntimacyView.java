/*
 * Inflates the intimacy layout, caches its child views, and sets up a horizontal list whose
 * adapter reports an enabled flag that switches the submit button's background. The close,
 * confirm-close, delete and submit taps only hide the overlay groups rl_dialog and rl_confirm.
 * needsRefresh is public state that FriendView's back handling reads and clears, reloading the
 * address book when it is set.
 */
package com.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.unity3d.player.R;

import java.util.HashMap;
import java.util.Map;

import app.friends.IntimacyAdapter;

public class IntimacyView extends RelativeLayout {
    private ImageView selfAvatarView;
    private View selfSexView;
    private ImageView offsetAvatarView;
    private View offsetSexView;
    private TextView levelText;
    private View percentView;
    private TextView percentText;
    private TextView relationText;
    private ImageView gradeIcon;
    private TextView titleText;

    private RecyclerView recyclerView;
    private IntimacyAdapter adapter;
    private View closeView;
    private TextView submitButton;

    /**
     * Public field. getSelfAvatar returns the same value.
     */
    public String selfAvatar;
    /**
     * Defaults to false. FriendView resets it to false after reloading its list.
     */
    public boolean needsRefresh;

    public IntimacyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntimacyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.unity_intimacy_view, this, true);

        selfAvatarView = findViewById(R.id.iv_avatar_self);
        selfSexView = findViewById(R.id.v_sex_self);
        offsetAvatarView = findViewById(R.id.iv_avatar_offset);
        offsetSexView = findViewById(R.id.v_sex_offset);
        levelText = findViewById(R.id.tv_intimacy_level);
        percentView = findViewById(R.id.v_percent);
        percentText = findViewById(R.id.tv_percent);
        relationText = findViewById(R.id.tv_set_relation);
        closeView = findViewById(R.id.v_close_dialog);
        submitButton = findViewById(R.id.tv_submit);
        gradeIcon = findViewById(R.id.iv_grade_icon);
        titleText = findViewById(R.id.tv_intimacy_title);
        recyclerView = findViewById(R.id.rc_intimacy);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The adapter reports a boolean: true selects the btn1 background and false selects btn0.
        adapter = new IntimacyAdapter(getContext(), (enabled) -> updateSubmitButton(enabled));
        recyclerView.setAdapter(adapter);

        closeView.setOnClickListener(this::onCloseDialog);

        findViewById(R.id.v_close_confirm_dialog).setOnClickListener(this::onCloseConfirm);
        findViewById(R.id.tv_delete_submit).setOnClickListener(this::onDeleteSubmit);

        submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void updateSubmitButton(boolean flag) {
        submitButton.setBackgroundResource(flag ? R.drawable.unity_chat_intimacy_btn1 : R.drawable.unity_chat_intimacy_btn0);
    }

    private void onCloseDialog(View view) {
        findViewById(R.id.rl_dialog).setVisibility(GONE);
    }

    private void onCloseConfirm(View view) {
        findViewById(R.id.rl_confirm).setVisibility(GONE);
    }

    private void onDeleteSubmit(View view) {
        // Delete hides the confirm group and then the dialog group, so both overlays close
        // together.
        findViewById(R.id.rl_confirm).setVisibility(GONE);
        findViewById(R.id.rl_dialog).setVisibility(GONE);

        Map<String, Object> params = new HashMap<>();

    }

    private void onSubmitClick(View view) {
        findViewById(R.id.rl_dialog).setVisibility(GONE);
    }

    public String getSelfAvatar() {
        return this.selfAvatar;
    }
}
