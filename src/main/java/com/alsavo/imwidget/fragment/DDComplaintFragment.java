/*
 * Shows a complaint form aimed at either a group or a single user. The user picks exactly one
 * reason from seven check boxes, types a description, and the form is posted through
 * IMApiService.complaint. The two ids arrive as newInstance arguments and are read in onCreate.
 * They decide whether the group name row is shown and which object the complaint names.
 * lastCheckBox is shared between onCheckedChanged, which keeps the boxes mutually exclusive, and
 * submit, which sends the chosen box's label as the reason. On a successful reply the hosting
 * activity is finished; on failure only the progress dialog is closed.
 */
package com.alsavo.imwidget.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.ErrorResponseException;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.rest.IMApiHolder;
import com.alsavo.imbase.rest.IMApiService;
import com.alsavo.imwidget.R;
import com.alsavo.network.RxUtil;

import io.reactivex.functions.Consumer;

public class DDComplaintFragment extends IMActionBarFragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    @InjectByName
    private TextView tv_submit;
    @InjectByName
    private CheckBox cb_type1;
    @InjectByName
    private CheckBox cb_type2;
    @InjectByName
    private CheckBox cb_type3;
    @InjectByName
    private CheckBox cb_type4;
    @InjectByName
    private CheckBox cb_type5;
    @InjectByName
    private CheckBox cb_type6;
    @InjectByName
    private CheckBox cb_type7;
    @InjectByName
    private EditText et_detail_desc;

    @InjectByName
    private LinearLayout ll_group_name_layout;
    @InjectByName
    private TextView tv_group_name;

    private View     root;
    /**
     * The one reason box currently chosen, kept in step by onCheckedChanged; null means no reason
     * has been picked, and submit refuses to send in that case.
     */
    private CheckBox lastCheckBox;

    String mGroupId;
    String mTargetId;

    /**
     * Either id may be null. A non-empty group id makes this a group complaint; otherwise the
     * target id is used.
     */
    public static DDComplaintFragment newInstance(String groupId, String targetId) {
        DDComplaintFragment fragment = new DDComplaintFragment();
        Bundle bundle = new Bundle(2);
        bundle.putString("group_id", groupId);
        bundle.putString("target_id", targetId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is not null-checked, so the fragment has to be created through newInstance.
        mTargetId = getArguments().getString("target_id");
        mGroupId = getArguments().getString("group_id");

    }

    @Override
    @NonNull
    protected View getContentView(LayoutInflater inflater) {
        // Injection.init fills the @InjectByName view fields from root and has to run before
        // initUI, which uses them.
        root = inflater.inflate(R.layout.fragment_ddcomplaint, null, false);
        Injection.init(this, root);
        initUI();
        return root;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle("投诉");
    }

    private void initUI() {
        // With both ids null this returns before any listener is attached, so the submit button
        // and the boxes get no listener here; submit repeats the same guard.
        if (mGroupId == null && mTargetId == null) return;

        if(!TextUtils.isEmpty(mGroupId)){
            ll_group_name_layout.setVisibility(View.VISIBLE);
            // The group name shown is the one stored locally, looked up through IMDB by the group
            // id.
            tv_group_name.setText(IMDB.findIMGroup(mGroupId).getName());
        }else{
            ll_group_name_layout.setVisibility(View.GONE);
        }

        tv_submit.setOnClickListener(this);
        cb_type1.setOnCheckedChangeListener(this);
        cb_type2.setOnCheckedChangeListener(this);
        cb_type3.setOnCheckedChangeListener(this);
        cb_type4.setOnCheckedChangeListener(this);
        cb_type5.setOnCheckedChangeListener(this);
        cb_type6.setOnCheckedChangeListener(this);
        cb_type7.setOnCheckedChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            submit();
        }
    }

    public void submit() {
        if (mGroupId == null && mTargetId == null) return;
        // The checks run in order: first a reason must be picked, then the description must be
        // non-empty. Each failure shows a prompt and sends nothing.
        if (lastCheckBox == null) {
            Toast.makeText(getActivity(), "请选择投诉类型", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(et_detail_desc.getText())) {
            DDToast.showToast("请输入详细描述");
            return;
        }
        final Dialog dialog = DDAlert.showAlertProgress(getActivity(), "正在提交举报...", 2);
        IMApiService mApi = IMApiHolder.get();
        IMApiService.BodyComplaint body = new IMApiService.BodyComplaint();
        // The empty test on the group id picks both the type and the object id: a null or empty
        // group id sends the target id as "user", anything else sends the group id as "group".
        body.report_type = TextUtils.isEmpty(mGroupId) ? "user" : "group";
        // The reason sent is the visible label text of the chosen box, not its index.
        body.reason = lastCheckBox.getText().toString();
        body.content = et_detail_desc.getText().toString();
        // Falls back to an empty member name when DDMemberManager has no member.
        body.memberName = DDMemberManager.getMember() == null ? "" : DDMemberManager.getMember().getUsername();
        body.object_id = TextUtils.isEmpty(mGroupId) ? mTargetId : mGroupId;
        // The reply is composed with the response filter, tied to this fragment with
        // bindUntilDestroy and given RxUtil's schedulers before subscribing.
        mApi.complaint(body)
                .compose(DDRxUtils.<String>responseFilter())
                .compose(RxUtil.<String>bindUntilDestroy(DDComplaintFragment.this))
                .compose(RxUtil.<String>scheduler())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                                   // On success a toast is shown, the dialog is closed and the
                                   // whole hosting activity is finished, not just this fragment.
                                   DDToast.showToast(getActivity(),"提交成功");
                                   if (dialog != null)
                                       dialog.dismiss();
                                   getActivity().finish();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                // Only an ErrorResponseException shows its message. Any other
                                // error just closes the dialog with no feedback.
                                if (throwable instanceof ErrorResponseException) {
                                    ErrorResponseException error = (ErrorResponseException) throwable;
                                    DDToast.showToast(error.errorMsg);
                                }
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A box tapped while another is chosen is forced on and the old one is switched off.
        // lastCheckBox is reassigned only after unchecking. That way the old box's own callback
        // still sees itself as lastCheckBox and only clears it, instead of re-checking itself.
        // Unchecking the chosen box by tapping it clears the choice.
        if (lastCheckBox != buttonView) {
            buttonView.setChecked(true);
            if (lastCheckBox != null)
                lastCheckBox.setChecked(false);
            lastCheckBox = (CheckBox) buttonView;
        } else if (!isChecked) {
            lastCheckBox = null;
        }
    }
}
