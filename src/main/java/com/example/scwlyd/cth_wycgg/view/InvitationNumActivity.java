/*
 * Lists the invited friends received in the serializable "number" intent extra, shows their count
 * in the title, and renders one row per friend through an inner adapter that reads the activity's
 * list field directly. onCreate reads the extra first, then initLayout attaches the adapter and
 * initData fills the title bar. Each row shows the phone number, followed by the plate number in
 * parentheses when one is present. From onResume until onDestroy the activity is a system
 * listener, and the exit-application message closes it, as do the back key and the left title-bar
 * button.
 */
package com.example.scwlyd.cth_wycgg.view;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.application.GeneralApplication;
import com.example.scwlyd.cth_wycgg.engine.handler.AppSystemEventListener;
import com.example.scwlyd.cth_wycgg.globalParameter.GlobalSettingParameter;
import com.example.scwlyd.cth_wycgg.utils.StrUtils;
import com.example.scwlyd.cth_wycgg.view.modle.InvitationResultBean;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarWriteView;

import java.util.List;

/**
 * 邀请成功好友
 */
public class InvitationNumActivity extends FragmentActivity implements AppSystemEventListener, TitleBarClickListener {
    private TitleBarWriteView mTitleBarView;
    private RecyclerView rec_invite;
    /**
     * Holds the extra's list itself, not a copy. The adapter reads it directly, so changing it
     * later would need the adapter to be notified.
     */
    private List<InvitationResultBean.DataBean.DataListBean> dataListBeans;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast of the extra. If the extra is absent, the field is null; the title then
        // shows 0 and the adapter reports no rows.
        dataListBeans = (List<InvitationResultBean.DataBean.DataListBean>) getIntent().getSerializableExtra("number");
        setContentView(R.layout.activity_invitation_num);
        initLayout();
        initData();
    }

    private void initLayout() {
        mTitleBarView = (TitleBarWriteView) findViewById(R.id.title_bar);
        rec_invite = findViewById(R.id.rec_invite);
        rec_invite.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rec_invite.setHasFixedSize(true);
        // The adapter holds no list of its own; binding reads dataListBeans at the time each row
        // is bound.
        rec_invite.setAdapter(new InvitationNumAdapter());
    }

    private void initData() {
        mTitleBarView.setListener(this);
        // The count is passed as the format argument of word_invitation_num. A null list counts as
        // 0.
        mTitleBarView.setTitleBarText(getResources().getString(R.string.word_invitation_num, dataListBeans == null ? 0 : dataListBeans.size()));
        mTitleBarView.setTitlebarStyle(TitleBarWriteView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.back_black));
    }
    /**
     * Holds the single text view of an item_invitation_num row.
     */
    class InvitationViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_num;

        public InvitationViewHolder(View view) {
            super(view);
            tv_num = view.findViewById(R.id.tv_num);
        }
    }

    /**
     * Inner class, so it reads the enclosing activity's dataListBeans instead of keeping its own
     * copy.
     */
    private class InvitationNumAdapter extends
            RecyclerView.Adapter<InvitationNumActivity.InvitationViewHolder> {
        private LayoutInflater mInflater;

        public InvitationNumAdapter() {
            // The inflater comes from the activity's context, so inflated rows pick up the
            // activity's theme.
            mInflater = LayoutInflater.from(InvitationNumActivity.this);
        }

        public InvitationViewHolder onCreateViewHolder(
                ViewGroup viewGroup, int viewType) {
            // Inflated with the parent but not attached (false), which lets RecyclerView add the
            // row itself while keeping the parent's layout parameters.
            return new InvitationViewHolder(mInflater.inflate(
                    R.layout.item_invitation_num, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(final InvitationViewHolder viewHolder, int position) {
            InvitationResultBean.DataBean.DataListBean dataListBean = dataListBeans.get(position);
            // With telephone T and plate P the row reads "T(P)". With an empty or missing plate it
            // reads just "T".
            if (StrUtils.isNotEmpty(dataListBean.getCarPlate())) {
                viewHolder.tv_num.setText(String.format("%s(%s)", dataListBean.getTelphone(), dataListBean.getCarPlate()));
            } else {
                viewHolder.tv_num.setText(String.format("%s", dataListBean.getTelphone()));
            }

        }

        @Override
        public int getItemCount() {
            // Same null guard as the title, so a missing extra gives an empty list instead of an
            // exception.
            return dataListBeans == null ? 0 : dataListBeans.size();
        }
    }

    protected void onResume() {
        super.onResume();
        // Registered until onDestroy; pausing does not remove the listener.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * 当页面销毁的时候，清除相关的引用。
     */
    protected void onDestroy() {
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }

    public void HandleSystemEvent(Message msg) {
        // Any message other than exit-application is ignored.
        if (msg.what == GlobalSettingParameter.K_EXIT_APPLICATION) {
            finish();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applied after finish(), so the given slide animations replace the default close
        // transition.
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    @Override
    public void onTitleBarClickListener(int position) {
        switch (position) {
            // Only the left title-bar button closes the screen.
            case TitleBarWriteView.K_TITLE_LEFT_INDEX:
                finish();
                break;
        }
    }
}
