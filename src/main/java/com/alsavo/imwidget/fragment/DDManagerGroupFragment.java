/*
 * Group management screen for the group whose id is passed in the arguments. getContentView wires
 * two rows: an invite-confirmation switch that only shows a toast when tapped, and a
 * transfer-owner row that opens the group member list through DDGroupMemberListActivity.setOwner
 * with the same group id. The API service is fetched in onViewCreated. A reusable request body is
 * kept for the group-config call.
 */
package com.alsavo.imwidget.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.imbase.rest.IMApiHolder;
import com.alsavo.imbase.rest.IMApiService;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.activity.DDGroupMemberListActivity;
import com.alsavo.imwidget.view.SwitchButton;
import com.alsavo.network.RxUtil;

import io.reactivex.functions.Consumer;

public class DDManagerGroupFragment extends IMActionBarFragment {
    private static final String TAG = "DDManagerGroupFragment";

    /**
     * Group id read from the "target_id" argument in onCreate.
     */
    private String mTargetId;
    /**
     * Created lazily by ensureRequestBody and then reused, so fields set by an earlier call stay
     * in later requests.
     */
    private IMApiService.BodyModifyGroup mBodyModifyGroup;
    /**
     * Assigned in onViewCreated, so any request using it must happen after the view exists.
     */
    private IMApiService mApi;

    public static DDManagerGroupFragment newInstance(String targetId) {

        Bundle args = new Bundle();
        args.putString("target_id", targetId);
        DDManagerGroupFragment fragment = new DDManagerGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; a fragment without arguments would
        // fail on getArguments() here.
        mTargetId = getArguments().getString("target_id");
    }

    @NonNull
    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated with no parent, so layout params from the root tag are not applied to a
        // container.
        View root = inflater.inflate(R.layout.fragment_manage_group, null);

        SwitchButton confirmSwitch = (SwitchButton) root.findViewById(R.id.confirm_switch);
        confirmSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DDToast.makeText(getContext(), "暂未开放，敬请期待...", Toast.LENGTH_SHORT).show();
            }
        });

        FrameLayout transferManger = (FrameLayout) root.findViewById(R.id.transfer_manager);
        // The row hands the group id to the member list so it can be used for choosing a new
        // owner.
        transferManger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置群主
                DDGroupMemberListActivity.setOwner(getContext(), mTargetId);
            }
        });
        return root;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle("群管理");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mApi = IMApiHolder.get();
    }

    private void openValidate(boolean open) {
        ensureRequestBody();
        // The flag is sent as the string "true" or "false", not as a boolean.
        mBodyModifyGroup.need_invite_confirm = open ? "true" : "false";
        mApi.modifyGroupConfig(mTargetId, mBodyModifyGroup)
                .compose(DDRxUtils.responseFilter())
                .compose(RxUtil.scheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                        DDLog.d(TAG, "success");
                    }
                }, new ErrorRspConsumer());
    }

    private void ensureRequestBody() {
        // Creates the body only once per fragment instance.
        if (mBodyModifyGroup == null) {
            mBodyModifyGroup = new IMApiService.BodyModifyGroup();
        }
    }
}
