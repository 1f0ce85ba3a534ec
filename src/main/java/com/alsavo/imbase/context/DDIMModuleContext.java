/*
 * Ties IM setup to the host's module lifecycle. init keeps the application context and sets up the
 * IM base, then, if a user is already logged in, opens that user's database, stores the user and
 * connects with their token. userLogin repeats those three steps, and userLogout clears the user,
 * disconnects, drops the IM helpers and notifies pages.
 */
package com.alsavo.imbase.context;

import android.content.Context;

import com.alsavo.base.log.DDLog;
import com.alsavo.imbase.DDIMProvider;
import com.alsavo.imbase.db.IMDaoSessionManager;
import com.alsavo.module.sdk.base.DDModuleContext;
import com.alsavo.module.sdk.context.DDContext;
import com.alsavo.module.sdk.module.DDUser;

public class DDIMModuleContext extends DDModuleContext {
    private static final String TAG = "DDIMModuleContext";

    protected boolean isExtensionRegistered;

    private Context mContext;

    @Override
    public void init(DDContext ctx) {
        mContext = ctx.getContext().getApplicationContext();
        DDIMContext.getInstance().initIMBase(mContext);
        if (ctx.isLogin()) {
            DDUser user = ctx.getUserInfo();
            if (user != null) {
                IMDaoSessionManager.init(mContext, user.getId());
                DDIMContext.getInstance().setDDUser(user);
                DDIMContext.getInstance().connectIM(user.getToken());
            }
        }
        DDLog.e(TAG, "IMModule init: ");
    }

    @Override
    public void userLogin(DDContext context, DDUser user) {
        // This uses the mContext saved by init, so init must have run before any login. Opening
        // the user's database here points IMDB at that user's file.
        IMDaoSessionManager.init(mContext, user.getId());
        DDIMContext.getInstance().setDDUser(user);
        DDLog.e(TAG, "IMModule userLogin: ");
        DDIMContext.getInstance().connectIM(user.getToken());
    }

    @Override
    public void userLogout(DDContext ctx, DDUser user) {
        DDLog.e(TAG, "IMModule userLogout: ");
        DDIMContext.getInstance().setDDUser(null);
        DDIMContext.getInstance().disconnectIM();
        DDIMProvider.getInstance().clearAllImHelpers();
        // Pages holding IM views (conversation lists, customer service) fall back to the login view.
        DDIMContext.getInstance().dispatchUserLogout();
    }
}
