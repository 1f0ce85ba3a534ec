/*
 * Lets the current user view and change their own nickname inside one group. The group id comes
 * from the fragment arguments, and initUI uses it to load the user's member record from the local
 * database and prefill the text field. Tapping the action-bar save text or pressing the keyboard's
 * Done key sends the nickname to the server. On success, the local member record is updated and
 * the hosting activity closes. When the field is empty, the previously stored nickname is sent
 * instead.
 */
package com.alsavo.imwidget.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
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
import com.alsavo.baseui.helper.TextWatcherAdapter;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.bean.IMGroup;
import com.alsavo.imbase.db.bean.IMGroupMember;
import com.alsavo.imbase.rest.IMApiHolder;
import com.alsavo.imbase.rest.IMApiService;
import com.alsavo.imwidget.R;
import com.alsavo.network.RxUtil;

import io.reactivex.functions.Consumer;

public class DDGroupPersonalNameFragment extends IMActionBarFragment implements View.OnClickListener {
    /**
     * This field and the one below are never assigned in this class except through
     * Injection.init(this, root), so they can only be used after getContentView has run.
     */
    @InjectByName
    private EditText et_group_personal_name;
    @InjectByName
    private ImageView img_group_personal_name_empty;

    private String mGroupId;
    private IMGroup mImGroup;
    /**
     * Nickname loaded when the screen opens, or "" when no member record exists; it is used both
     * as the field's hint and as the fallback value in getNickName.
     */
    private String mOldName;
    /**
     * May be null when the local database has no record for this user in this group; submit then
     * skips the local update.
     */
    private IMGroupMember mMemberInGroup;
    private View root;

    public static DDGroupPersonalNameFragment newInstance(String groupId) {
        DDGroupPersonalNameFragment fragment = new DDGroupPersonalNameFragment();
        Bundle bundle = new Bundle();
        // The key "group_id" must match the key read back in onCreate.
        bundle.putString("group_id", groupId);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupId = getArguments().getString("group_id");
    }

    @NonNull
    @Override
    protected View getContentView(LayoutInflater inflater) {
        root = inflater.inflate(R.layout.activity_ddgroup_personal_name, null, false);
        // Must run after inflation and before initUI, because initUI uses the injected views.
        Injection.init(this, root);
        initUI();
        return root;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle("我在本群的昵称");
        addRightText("保存");
    }

    @Override
    protected void onRightRegionClicked() {
        // Because getNickName falls back to mOldName, saving an empty field resends the current
        // nickname.
        submit(getNickName());
    }

    private void submit(final String nickName) {
        // The progress dialog cannot be cancelled by the user, so both the success and error
        // callbacks dismiss it.
        final Dialog dialog = DDAlert.showAlertProgress(getContext(), "正在处理...", false);
        final IMApiService mApi = IMApiHolder.get();
        IMApiService.BodyModifyGroupNickName body = new IMApiService.BodyModifyGroupNickName();
        body.nick_name = nickName;
        mApi.modifyMemberGroupNickName(mGroupId, body)
                .compose(DDRxUtils.responseFilter())
                .compose(RxUtil.bindUntilDestroy(this))
                .compose(RxUtil.scheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                        // The local copy is only written back when a member record was found in
                        // initUI; otherwise the server change alone is kept.
                        if (mMemberInGroup != null) {
                            mMemberInGroup.groupNickName = nickName;
                            IMDB.insertOrReplaceIMGroupMember(mMemberInGroup);
                        }
                        dialog.dismiss();
                        getActivity().finish();
                    }
                }, new ErrorRspConsumer() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        dialog.dismiss();
                        // The error is passed on to the base consumer only after the dialog is
                        // dismissed.
                        super.accept(throwable);
                    }
                });
    }

    private void initUI() {
        if (mGroupId != null) {
            mImGroup = IMDB.findIMGroup(mGroupId);
            mMemberInGroup = IMDB.findMemberInGroup(DDIMContext.userId(), mGroupId);
            // Falling back to "" keeps setText and setSelection from receiving null, and the
            // selection puts the caret after the last character.
            mOldName = mMemberInGroup != null ? mMemberInGroup.groupNickName : "";
            et_group_personal_name.setText(mOldName);
            et_group_personal_name.setSelection(mOldName.length());
        }

        img_group_personal_name_empty.setOnClickListener(this);
        et_group_personal_name.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    // When the field is cleared, the hint shows the old nickname, or the generic
                    // prompt if there was none.
                    et_group_personal_name.setHint(TextUtils.equals(mOldName, "") ? "请输入" : mOldName);
                }
            }
        });
        et_group_personal_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on an empty field returns false, so nothing is submitted and the key event
                // is not consumed.
                if (!TextUtils.isEmpty(v.getText()) && actionId == EditorInfo.IME_ACTION_DONE) {
                    submit(getNickName());
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_group_personal_name_empty) {
            // Clearing the text fires the watcher above, which sets the hint.
            et_group_personal_name.setText("");
        }
    }

    public String getNickName() {
        String name = et_group_personal_name.getText().toString();
        // Example: with mOldName "abc", an empty field returns "abc" and a field holding "xy"
        // returns "xy".
        return TextUtils.isEmpty(name) ? mOldName : name;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 200 ms delay postpones focusing and opening the keyboard until after onResume
        // returns.
        et_group_personal_name.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_group_personal_name.requestFocus();
                et_group_personal_name.setSelection(et_group_personal_name.getText().length());
                DDUIUtils.showSoftkeyboard(et_group_personal_name);
            }
        }, 200);
    }

}
