/*
 * Edits a group's name by loading the group from IMDB into a text field and, on the action-bar
 * button or the keyboard's done action, sending the new name through modifyGroupConfig. On success
 * it writes the name back to the local IMGroup row, refreshes RongIM's cached group info and
 * closes the activity. onCreate reads the group id, getContentView injects and fills the views,
 * and onResume focuses the field and opens the keyboard.
 */
package com.alsavo.imwidget.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.base.utils.DDUIUtils;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.bean.IMGroup;
import com.alsavo.imbase.rest.IMApiHolder;
import com.alsavo.imbase.rest.IMApiService;
import com.alsavo.imwidget.R;
import com.alsavo.network.RxUtil;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

public class DDGroupNameFragment extends IMActionBarFragment implements View.OnClickListener {

    /**
     * No statement here assigns this or img_group_name_cancel; getContentView runs Injection.init
     * on root before initUI touches them.
     */
    @InjectByName
    private EditText  et_group_name;
    @InjectByName
    private ImageView img_group_name_cancel;

    private View     root;
    private String   mGroupId;
    private IMGroup  mIMGroup;

    /**
     * The "group_id" key must match the one read in onCreate.
     */
    public static DDGroupNameFragment newInstance(String groupId) {
        DDGroupNameFragment fragment = new DDGroupNameFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("group_id",groupId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupId = getArguments().getString("group_id");
    }

    @Override
    @NonNull
    protected View getContentView(LayoutInflater inflater) {
        root = inflater.inflate(R.layout.activity_ddgroup_name, null, false);
        // Must run before initUI, which reads both annotated view fields.
        Injection.init(this, root);
        initUI();
        return root;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle("群聊名称");
        addRightText("完成");
    }

    @Override
    protected void onRightRegionClicked() {
        super.onRightRegionClicked();

        // TextUtils.isEmpty only rejects null or zero length, so a name made only of spaces is
        // still sent.
        if (!TextUtils.isEmpty(getGroupName())){
            updateGroupName(getGroupName());
        }else {
            DDToast.showToast("群聊名称不能为空");
        }
    }

    private void updateGroupName(final String groupName) {
        // The progress dialog stays up until the success or the error consumer dismisses it.
        final Dialog dialog = DDAlert.showAlertProgress(getContext(), "正在处理...", false);
        final IMApiService mApi = IMApiHolder.get();
        IMApiService.BodyModifyGroup body = new IMApiService.BodyModifyGroup();
        body.name = groupName;
        mApi.modifyGroupConfig(mGroupId, body)
                .compose(DDRxUtils.<String>responseFilter())
                .compose(RxUtil.<String>bindUntilDestroy(DDGroupNameFragment.this))
                .compose(RxUtil.<String>scheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        DDToast.showToast("修改成功");
                        //此处设置也是为了更新融云缓存的群信息
                        if (mIMGroup!=null){
                            // A null icon reaches RongIM as an empty string passed to Uri.parse.
                            mIMGroup.name = groupName;
                            IMDB.insertOrReplaceIMGroup(mIMGroup);
                            //更新融云 information Provider显示名称 和 头像
                            RongIM.getInstance().refreshGroupInfoCache(new Group(mIMGroup.groupId,groupName,Uri.parse(mIMGroup.icon == null?"":mIMGroup.icon)));
                        }
                        dialog.dismiss();
                        getActivity().finish();
                    }
                },new ErrorRspConsumer() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        dialog.dismiss();
                        super.accept(throwable);
                    }
                });
    }

    private void initUI() {
        if (!TextUtils.isEmpty(mGroupId)){
            mIMGroup = IMDB.findIMGroup(mGroupId);
            if (mIMGroup!=null){
                et_group_name.setText( mIMGroup.getName());
                // Places the cursor after the loaded name.
                et_group_name.setSelection(mIMGroup.getName().length());
            }
        }
        img_group_name_cancel.setOnClickListener(this);
        et_group_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isDone = false;
                // Only the done action with non-empty text submits; returning true marks the
                // action handled, and false leaves it to the default editor handling.
                if (!TextUtils.isEmpty(v.getText()) && actionId == EditorInfo.IME_ACTION_DONE) {
                    updateGroupName(getGroupName());
                    isDone = true;
                }
                return isDone;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The clear icon empties the field; it is the only view this listener is registered on.
        if (v.getId() == R.id.img_group_name_cancel) {
            et_group_name.setText("");
        }
    }

    public String getGroupName() {
        return et_group_name.getText().toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Deferred by 200 ms after resume, then focuses the field, moves the cursor to its end and
        // shows the keyboard.
        et_group_name.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_group_name.requestFocus();
                et_group_name.setSelection(et_group_name.getText().length());
                DDUIUtils.showSoftkeyboard(et_group_name);
            }
        }, 200);
    }

}
