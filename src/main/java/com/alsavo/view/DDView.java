/*
 * Base of the view tree: each view takes its Android context from a DDViewContext, registers
 * itself with its parent, builds its Android view through onCreateView, and then receives
 * lifecycle callbacks, which are all empty here. Margins, padding, theme color and the owning page
 * are looked up through the parent chain. The openWithUri overloads turn a uri into a navigation
 * request through the view context and DDUriController, with one exact uri set aside for form
 * submission.
 */
package com.alsavo.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alsavo.base.lifecycle.DDLifecycleListener;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriController;

import java.util.HashMap;
import java.util.Set;

/**
 * Description:view的生命周期
 */

public abstract class DDView implements DDLifecycleListener {
    protected View view;//居于layout的View
    protected Context mContext;//View所在上下文对象
    protected FragmentActivity mActivity;
    protected DDViewGroup mParent;//父控件
    protected DDViewConfig mViewConfig;//当前模块的配置文件
    protected DDViewContext mViewContext;//view的上下文,内部控制每个控件之间的通信,间接的控制

    /**
     * Created by the first openWithUri call that reaches DDUriController with a parsed uri, then
     * reused for later calls.
     */
    protected DDContext mUriContext;//uri请求时需要,为每个view保存一份独立的

    /**
     * onCreateView is called inside this constructor, before any subclass field initializer runs,
     * so overrides cannot rely on subclass fields. A null view context leaves mContext and
     * mActivity null.
     */
    public DDView(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
        this.mViewContext = context;
        if (mViewContext != null) {
            mContext = mViewContext.context;
            if (mContext instanceof FragmentActivity) {
                mActivity = (FragmentActivity) mContext;
            }
        }
        this.mViewConfig = viewConfig;
        setParent(viewConfig, parent);
        view = onCreateView(mContext);
        // new Handler() binds to the calling thread's looper, so construction must happen on a
        // looper thread; onCreate then runs only after the whole subclass constructor has
        // finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                onCreate();
            }
        });
    }

    public DDViewContext getViewContext() {
        return mViewContext;
    }

    public Context getContext() {
        return mContext;
    }

    public DDViewConfig getViewConfig() {
        return mViewConfig;
    }

    protected abstract View onCreateView(Context context);

    private void setParent(DDViewConfig viewConfig, DDViewGroup parent) {
        assignParent(parent);
        // The parent keys the view by its config id, or by toString() when there is no config or
        // the id is empty.
        if (parent != null) {//默认登记
            String id = "";
            if (viewConfig != null) {
                id = viewConfig.id;
            }
            if (TextUtils.isEmpty(id)) {
                id = this.toString();
            }
            parent.addView(id, this);
        }
    }

    /**
     * Passing a second non-null parent throws, and a null parent clears the link.
     */
    private void assignParent(DDViewGroup parent) {
        if (this.mParent == null) {
            this.mParent = parent;
        } else if (parent != null) {
            throw new RuntimeException("view " + this + " being added, but it already has a parent");
        } else {
            this.mParent = null;
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onCreateView() {

    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onActivityCreated() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDestroy() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public DDMargins getMargins() {
        DDViewGroup parent = getParent();
        // At the root of the chain a new empty DDMargins is returned, and getPadding does the
        // same.
        return (parent != null) ? parent.getMargins() : new DDMargins();
    }

    public DDMargins getPadding() {
        DDViewGroup parent = getParent();
        return (parent != null) ? parent.getPadding() : new DDMargins();
    }


    public View getView() {
        return view;
    }

    public DDViewGroup getParent() {
        return mParent;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getThemeColor() {
        return getParent() != null ? getParent().getThemeColor() : Color.WHITE;
    }

    ////////////////////////////////////////////////////////////////////////////////
    /////////////opening uri form attr////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * 技术内部相互跳转使用
     *
     * @param uri
     */
    public void openWithUri(Uri uri) {
        // A null second argument selects the more specific DDContentBean overload, so the view
        // context's content bean is used.
        openWithUri(uri, null);
    }

    /**
     * 指定ContentBean
     *
     * @param bean
     * @param uri
     */
    //对内接口
    public void openWithUri(Uri uri, DDContentBean bean) {
        // Only this exact uri string goes to form handling, with this view as the argument. Any
        // other uri, including null, is resolved by mViewContext, which must then be non-null.
        if (uri != null && TextUtils.equals(uri.toString(), "alsavo://form/submit")) {
            //处理表单
            DDUriController.openUri(mContext, uri, this);
        } else {
            //处理其他uri
            if (bean == null) {
                bean = mViewContext.getContentBean();
            }
            // When parseUri returns null, nothing is opened.
            uri = mViewContext.parseUri(mContext, uri, bean);
            if (uri != null) {
                if (mUriContext == null) {
                    mUriContext = new DDContext();
                    mUriContext.mContext = mContext;
                    mUriContext.mCaller = this;
                }
                DDUriController.openUri(mUriContext, uri, bean);
            }
        }
    }

    /**
     * 对外接口
     *
     * @param uri
     * @param opt 包含@ContentBean和@Key_bingding
     */
    public void openWithUri(Uri uri, Object opt) {
        if (uri != null && TextUtils.equals(uri.toString(), "alsavo://form/submit")) {
            DDUriController.openUri(mContext, uri, this);
        } else if (opt != null && opt instanceof HashMap) {
            // A present but null content bean entry is filled with the view context's bean; an
            // absent key stays absent, so parseUri then receives null.
            if (((HashMap) opt).containsKey("__contentbean__")
                    && ((HashMap) opt).get("__contentbean__") == null) {
                ((HashMap) opt).put("__contentbean__", mViewContext.getContentBean());
            }

            //处理@key_binding 当@连接为 @%7B%7B.url%7D%7D (@{{.url}})格式时会被转换为key_binding
            if (uri != null && isAttachKeyBindings(uri)) {
                HashMap<String, String> __key_bindings__ = new HashMap<>();
                Set<String> strings = uri.getQueryParameterNames();
                for (String key : strings) {
                    String value = uri.getQueryParameter(key);
                    // Records, under each parameter's name, only the query values for which
                    // parseHolderKey yields a non-empty key.
                    String holderKey = DDViewContext.parseHolderKey(value);
                    if (!TextUtils.isEmpty(holderKey)) {
                        __key_bindings__.put(key, holderKey);
                    }
                }
                ((HashMap) opt).put("__key_bindings__", __key_bindings__);
            }

            // The content bean entry must be a DDContentBean or null; otherwise this cast throws
            // ClassCastException.
            uri = mViewContext.parseUri(mContext, uri, (DDContentBean) ((HashMap) opt).get("__contentbean__"));
            if (uri != null) {
                if (mUriContext == null) {
                    mUriContext = new DDContext();
                    mUriContext.mContext = mContext;
                    mUriContext.mCaller = this;
                }
                DDUriController.openUri(mUriContext, uri, opt);
            }
        }
    }

    private boolean isAttachKeyBindings(Uri uri) {
        // True only when query parameter m is exactly "1"; "true" or a missing m leaves the
        // bindings off.
        return uri != null && TextUtils.equals("1", uri.getQueryParameter("m"));
    }


    /**
     * Walks up the parent chain to the first DDPage and returns null if there is none.
     */
    public DDPage getPage() {
        DDPage page = null;
        if (this instanceof DDPage) {
            page = (DDPage) this;
        } else {
            DDView parent = getParent();
            page = (parent != null) ? parent.getPage() : null;
        }
        return page;
    }

}
