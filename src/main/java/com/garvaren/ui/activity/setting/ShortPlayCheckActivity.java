/*
 * Shows diagnosis-free playback entries as a flat RecyclerView list built from the ScriptKillDef
 * entries looked up under "scriptKillDefs". Each def becomes a header row followed by one row per
 * player, and the whole list is passed to PlayListAdapter in one setData call. A player whose
 * "videos" value is missing, null or empty gets a hidden row, and the header is marked expanded
 * when the def's first player is in that state. For example, def "A" with players p1 (has videos)
 * and p2 (none) yields the header "A" (not expanded), then "  A-p1 第1幕视频 " (visible) and "  A-p2
 * 第2幕视频 " (hidden).
 */
package com.garvaren.ui.activity.setting;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseActivity;
import app.binding.RecyclerPageBinding;
import app.ui.adapter.PlayListAdapter;
import app.util.StatusBarUtil;
import app.viewmodel.ButtonBarViewModel;

import com.garvaren.domain.bean.ShortPlayInfo;
import com.garvaren.domain.entity.ScriptKillDef;
import com.garvaren.manager.ResourceLookup;
import com.garvaren.mvvm.viewModel.base.BindingConfig;
import com.garvaren.ui.R;

import common.StringUtil2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@SuppressLint({"SetTextI18n"})
public class ShortPlayCheckActivity extends BaseActivity<RecyclerPageBinding> {
    private ButtonBarViewModel viewModel;
    private PlayListAdapter playListAdapter;

    // Finishes only when the clicked view's id is v_nav_left, so a click on a view with any other
    // id does nothing.
    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.v_nav_left) {
                ShortPlayCheckActivity.this.finish();
            }
        }
    }

    @Override
    protected void initListener() {
        ((RecyclerPageBinding) getBinding()).emptyView.setOnClickListener(new BackClickListener());
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // 1 is LinearLayoutManager.VERTICAL.
        linearLayoutManager.setOrientation(1);
        ((RecyclerPageBinding) getBinding()).recyclerView.setLayoutManager(linearLayoutManager);
        this.playListAdapter = new PlayListAdapter(this);
        ((RecyclerPageBinding) getBinding()).recyclerView.setAdapter(this.playListAdapter);
    }

    @Override
    protected BindingConfig createViewModelConfig() {
        this.viewModel = getViewModel(ButtonBarViewModel.class);
        return new BindingConfig(R.layout.activity_short_play_check, 58, this.viewModel);
    }

    @Override
    protected void initData() {
        ResourceLookup.getConstant("script.kill.video.url");
        ArrayList arrayList = (ArrayList) ResourceLookup.getDataList(ScriptKillDef.class, "scriptKillDefs");
        arrayList.size();
        ArrayList arrayList2 = new ArrayList();
        for (int i = 0; i < arrayList.size(); i++) {
            ShortPlayInfo shortPlayInfo = new ShortPlayInfo();
            // The boolean overload of setTitle marks this item as a header; player rows pass false
            // further down.
            shortPlayInfo.setTitle(true);
            ScriptKillDef scriptKillDef = (ScriptKillDef) arrayList.get(i);
            // Whether the header is expanded depends only on the first player; a def with no
            // players leaves the header unexpanded.
            if (scriptKillDef.players.size() > 0) {
                LinkedHashMap linkedHashMap = scriptKillDef.players.get(0);
                if (!linkedHashMap.containsKey("videos") || linkedHashMap.get("videos") == null || StringUtil2.isEmpty((String) linkedHashMap.get("videos"))) {
                    shortPlayInfo.setExpanded(true);
                }
            }
            shortPlayInfo.setTitle(scriptKillDef.name);
            arrayList2.add(shortPlayInfo);
            int i2 = 0;
            while (i2 < scriptKillDef.players.size()) {
                ShortPlayInfo shortPlayInfo2 = new ShortPlayInfo();
                LinkedHashMap linkedHashMap2 = scriptKillDef.players.get(i2);
                if (!linkedHashMap2.containsKey("videos") || linkedHashMap2.get("videos") == null || StringUtil2.isEmpty((String) linkedHashMap2.get("videos"))) {
                    shortPlayInfo2.setVisible(false);
                }
                StringBuilder sb = new StringBuilder();
                sb.append(scriptKillDef.name);
                sb.append("-");
                sb.append(linkedHashMap2.get("name"));
                sb.append(" ");
                StringBuilder sb2 = new StringBuilder();
                sb2.append("第");
                // The increment happens before the append, so the number shown is 1-based and the
                // loop still advances once per player.
                i2++;
                sb2.append(i2);
                sb2.append("幕视频");
                sb.append(sb2.toString());
                // The leading two spaces and trailing space wrap the text, giving e.g. "  A-p1
                // 第1幕视频 ".
                shortPlayInfo2.setTitle("  " + sb.toString() + " ");
                shortPlayInfo2.setTitle(false);
                arrayList2.add(shortPlayInfo2);
            }
        }
        this.playListAdapter.setData(arrayList2);
    }
}
