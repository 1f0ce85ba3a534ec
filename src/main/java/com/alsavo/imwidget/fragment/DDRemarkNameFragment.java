/*
 * Edits the remark name for one user, identified by the "target_id" argument. The field is
 * prefilled from DDMemberManager's cached member. Tapping the action bar's right text or the
 * keyboard's Done action sends the remark to the server through IMApiHolder. On success the new
 * remark goes into the member cache, into RongIM's user info cache as the display name and into
 * the local IMDB. The hosting activity then finishes.
 */
package com.alsavo.imwidget.fragment;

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
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.rest.IMApiHolder;
import com.alsavo.imbase.rest.IMApiService;
import com.alsavo.imwidget.R;
import com.alsavo.network.RxUtil;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class DDRemarkNameFragment extends IMActionBarFragment implements View.OnClickListener {

    /**
     * Set in onCreate from the arguments. It is used to prefill the field and as the key for the
     * request and every cache update.
     */
    private String mTargetId;

    @InjectByName
    private EditText et_remark_name;
    @InjectByName
    private ImageView img_modify_name_cancel;
    private View root;


    public static DDRemarkNameFragment newInstance(String targetId) {
        final DDRemarkNameFragment fragment = new DDRemarkNameFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate.
        bundle.putString("target_id", targetId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTargetId = getArguments().getString("target_id");
    }

    @NonNull
    @Override
    protected View getContentView(LayoutInflater inflater) {
        root = inflater.inflate(R.layout.activity_ddfriend_remark, null, false);
        // Fills the @InjectByName fields from root. This must run before initUI, which uses them.
        Injection.init(this, root);
        initUI();
        return root;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle("修改备注名");
        addRightText("完成");
    }

    @Override
    protected void onRightRegionClicked() {
        super.onRightRegionClicked();
        // Empty text shows a toast instead of sending a request. Text made only of spaces counts
        // as non-empty and is sent.
        if (!TextUtils.isEmpty(getRemark()))
            submitRemark();
        else
            DDToast.showToast("备注名称不能为空");
    }

    private void submitRemark() {
        IMApiService mApi = IMApiHolder.get();
        final IMApiService.BodyRemark bodyRemark = new IMApiService.BodyRemark();
        // The remark is read once here and captured. Edits made while the request is in flight do
        // not change what gets cached on success.
        final String remark = getRemark();
        bodyRemark.remark = remark;

        mApi.setRemark(mTargetId, bodyRemark)
            .compose(DDRxUtils.<String>responseFilter())
            .compose(RxUtil.<String>bindUntilDestroy(getActivity()))
            .compose(RxUtil.<String>scheduler())
            .subscribe(new Consumer<String>() {
                @Override
                public void accept(@NonNull String s) throws Exception {
                    DDToast.showToast("修改备注成功");
                    // The cached member is changed and stored back. RongIM then gets a fresh
                    // UserInfo that uses the remark as the name and the cached avatar as a URI.
                    DDMemberBean bean = DDMemberManager.getUserById(mTargetId, false);
                    bean.setRemark(remark);
                    DDMemberManager.updateUserCache(bean);
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(mTargetId, remark, Uri.parse(bean.getAvatar())));

                    IMDB.updateUserRemark(mTargetId, remark);
                    // The activity is closed only after all three caches hold the new remark.
                    getActivity().finish();
                }
            }, new ErrorRspConsumer());
    }

    private void initUI() {
        // A null target id skips prefilling, and an empty stored remark leaves the field blank.
        if (mTargetId != null) {
            DDMemberBean bean = DDMemberManager.getUserById(mTargetId, false);
            if (!TextUtils.isEmpty(bean.getRemark()))
                et_remark_name.setText(bean.getRemark());
        }
        img_modify_name_cancel.setOnClickListener(this);
        et_remark_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits only when there is text. Returning true consumes the action;
                // returning false leaves it to the default handling.
                if (!TextUtils.isEmpty(v.getText()) && actionId == EditorInfo.IME_ACTION_DONE) {
                    submitRemark();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_modify_name_cancel) {
            // The clear button only empties the field; nothing is sent.
            et_remark_name.setText("");
        }
    }

    public String getRemark() {
        return et_remark_name.getText().toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After 200 ms the cursor is placed after the last character, so typing appends. For
        // example, a 4-character remark gets selection 4.
        et_remark_name.postDelayed(new Runnable() {// 保证软键盘弹出来
            @Override
            public void run() {
                et_remark_name.requestFocus();
                et_remark_name.setSelection(et_remark_name.getText().length());
                DDUIUtils.showSoftkeyboard(et_remark_name);
            }
        }, 200);
    }
}
