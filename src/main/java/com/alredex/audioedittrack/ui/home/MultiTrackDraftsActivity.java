/*
 * Shows the saved multi-track drafts in a vertical list and returns the one the user picks to the
 * screen that opened it for a result. initPresenter looks up the views. initViews attaches the
 * injected presenter, builds the adapter and asks for drafts. initData wires the clicks and needs
 * the adapter that initViews creates. The presenter answers through showDrafts; an item's edit
 * button returns that draft, and its delete control opens a dialog that hands the draft to the
 * presenter.
 */
package com.alredex.audioedittrack.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.TitleDialog;

import com.alredex.audioedittrack.ui.adapter.MultiTrackDraftsAdapter;
import com.alredex.audioedittrack.ui.base.BaseActivity;
import com.alredex.audioedittrack.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.media.record.AudioRecord;

import java.util.ArrayList;
import java.util.List;

import contract.ProjectListPresenter;
import contract.ProjectListView;

/**
 * 多轨草稿选择页。
 *
 * <p>该页面只负责“返回用户需要导入的草稿记录”，选中的草稿会回传给调用方页面。</p>
 */
public class MultiTrackDraftsActivity extends BaseActivity implements ProjectListView {

    /**
     * Filled by getComponent().inject(this) in initViews, just before attachView is called on it.
     */
    public ProjectListPresenter<ProjectListView> presenter;

    public ImageButton backButton;
    public TextView titleView;
    public RecyclerView recyclerView;

    public MultiTrackDraftsAdapter adapter;
    /**
     * Backing list for the adapter; showDrafts refills this same object instead of replacing it.
     */
    public List<AudioRecord> drafts = new ArrayList<>();

    /**
     * 启动草稿选择页。
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiTrackDraftsActivity.class);
        // The caller receives the chosen draft in onActivityResult under this requestCode, in the
        // extra written by finishWithResult.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_multi_track_drafts;
    }

    @Override
    public void initPresenter() {
        backButton = findViewById(R.id.btn_main_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.translate_image_main_back);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.title_multi_track_drafts);
        recyclerView = findViewById(R.id.rv_drafts);
    }

    @Override
    public void initViews() {
        getComponent().inject(this);
        presenter.attachView(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MultiTrackDraftsAdapter(R.layout.item_multi_track_drafts);
        adapter.setNewInstance(drafts);
        recyclerView.setAdapter(adapter);

        // Requested only after the adapter exists, so a reply through showDrafts has a list to
        // fill.
        presenter.loadDrafts();
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(backClickListener);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onDraftChildClick(adapter, view, position));
    }

    /**
     * 草稿列表项交互分发。
     *
     * <p>点击编辑按钮时回传草稿；点击删除按钮时先弹出确认框，确认后删除草稿。</p>
     */
    private void onDraftChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Drops stale or out-of-range positions: with three drafts, position 3 or -1 returns here.
        if (adapter == null
                || position < 0
                || position >= adapter.getData().size()
                || view == null) {
            return;
        }
        AudioRecord draft = (AudioRecord) adapter.getData().get(position);
        if (draft == null) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.btn_edit) {
            finishWithResult(draft);
        } else if (viewId == R.id.tv_delete) {
            TitleDialog dialog = TitleDialog.newInstance();
            dialog.setMessageTextRes(R.string.delete_hint);
            // Deletion runs from the dialog's negative callback, and the draft captured here is
            // always the row that was tapped.
            dialog.setNegativeCallback(() -> deleteDraft(draft));
            dialog.showDialog(getSupportFragmentManager());
        }
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back button finishes the screen; any other view using this listener is
            // ignored.
            if (v == backButton) {
                finish();
            }
        }
    };

    /**
     * 通过 presenter 删除草稿。
     */
    private void deleteDraft(AudioRecord draft) {
        presenter.deleteDraft(draft);
    }

    /**
     * 将选中的多轨草稿对象回传给调用方页面。
     */
    public final void finishWithResult(AudioRecord draft) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // The caller must read the draft back under this key, and AudioRecord must be Serializable
        // for putSerializable to accept it.
        bundle.putSerializable("result_track_draft_info", draft);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showDrafts(List<AudioRecord> records) {
        // Ignores results that arrive before initViews has built the adapter.
        if (adapter == null) {
            return;
        }
        drafts.clear();
        drafts.addAll(records);
        adapter.setNewInstance(drafts);
    }
}
