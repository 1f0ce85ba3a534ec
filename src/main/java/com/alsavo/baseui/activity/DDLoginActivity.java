/*
 * Collects a username and password and sends them to DDMemberRest.login. The login button stays
 * disabled while the request is running, and only onError turns it back on, because a successful
 * login finishes the activity. After the success steps, any follow-up page comes only from the
 * Parcelable "uri" extra of the launching intent.
 */
package com.alsavo.baseui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.R;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rest.DDMemberRest;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.dduri.DDUriController;
import com.alsavo.module.sdk.base.DDModuleController;
import com.alsavo.module.sdk.context.DDContext;
import com.alsavo.utils.v3.DDEventUtil;

/**
 * 登录页 (私有页面名 "login")：用户名、密码登录，成功后通知登录事件和各模块，关闭页面，
 * 再打开 extra "uri"（DDLoginContext 传来的要打开的uri）。
 */
public class DDLoginActivity extends DDBaseActivity implements View.OnClickListener {
    private EditText et_login_username;
    private EditText et_login_password;
    private Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or they return null.
        setContentView(R.layout.dd_activity_login);
        actionBar.setTitle(getString(R.string.dd_login_title));
        et_login_username = (EditText) findViewById(R.id.et_login_username);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The username is trimmed, so a username made only of spaces counts as empty. The password
        // is not trimmed, so leading or trailing spaces stay part of it.
        String username = et_login_username.getText().toString().trim();
        String password = et_login_password.getText().toString();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            DDToast.showToast(mContext, R.string.dd_login_empty);
            return;
        }
        // Disabling the button stops repeated taps from sending a second login request while the
        // first is still pending.
        btn_login.setEnabled(false);
        DDMemberRest.login(username, password, new ObjectRCB<DDMemberBean>() {
            @Override
            public void onSuccess(DDMemberBean member) {
                DDEventUtil.sendEventLoginSuccess(mContext);
                // Passes the user info read through a fresh DDContext on this activity's context.
                DDModuleController.userLogin(new DDContext(mContext).getUserInfo());
                // the user-info broadcast that the community and forum pages listen for
                sendBroadcast(new Intent(DDConstants.ACTION_USER_INFO));
                // finish is called before the follow-up Uri is opened, so the login page does not
                // stay under the page that opens next.
                finish();
                // A missing extra gives null, and in that case the activity just closes.
                Uri uri = getIntent().getParcelableExtra("uri");
                if (uri != null) {
                    DDUriController.openUri(mContext, uri);
                }
            }

            @Override
            public void onError(NetCode code) {
                // Re-enabling the button lets the user correct the input and try again. The
                // server's NetCode message is shown as it is.
                btn_login.setEnabled(true);
                DDToast.showToast(mContext, code.msg);
            }
        });
    }
}
