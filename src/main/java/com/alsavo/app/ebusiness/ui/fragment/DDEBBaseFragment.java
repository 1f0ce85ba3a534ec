/*
 * Base class for this module's fragments that fixes the setup order on top of DDBaseFragment. The
 * layout id from setContentView() is inflated into root_view when the content view is requested,
 * and Injection.init is run on that view. onCreate hands the saved state to initOnCreate.
 * onActivityCreated calls initActivityCreated and then initView, initData, initListener and
 * initOther in that order, so a subclass finds its views before it loads data or binds listeners.
 */
package com.alsavo.app.ebusiness.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.alsavo.baseui.activity.DDBaseFragment;
import com.alsavo.baseui.utils.Injection;

/**
 * <p/>
 * 当前项目继承BaseFragment内的基类
 * <p/>
 * 继承DDEBBaseFragment时，在setContentView中返回layout，而不是在initView内添加
 * <p/>
 * 查找子View请使用findViewById(int id)，它在root_view中查找
 */
public abstract class DDEBBaseFragment extends DDBaseFragment {

    /**
     * Handler bound to the main looper, so runnables posted through it run on the UI thread from
     * whichever thread posts them.
     */
    protected Handler mHandle = new Handler(Looper.getMainLooper());

    protected View root_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOnCreate(savedInstanceState);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        int res_id = setContentView();
        // A result of zero or below leaves root_view unset, so it is returned as null and a later
        // findViewById throws.
        if (res_id > 0) {
            root_view = inflater.inflate(setContentView(), null);
        }
        Injection.init(this, root_view);
        return root_view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initActivityCreated(savedInstanceState);
        init();
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    // ---------------- 接口方法 ----------------//

    /**
     * 在onCreate中调用 <br/>
     * 你可以在该方法中, 去获取传过来的数据，或者执行一些业务逻辑
     */
    protected abstract void initOnCreate(Bundle savedInstanceState);

    /**
     * 在onActivityCreated中调用，之后依次调用initView、initData、initListener、initOther
     */
    protected abstract void initActivityCreated(Bundle savedInstanceState);

    /**
     * 返回该Fragment的layout资源id
     */
    protected abstract int setContentView();

    /**
     * 初始化View信息，例如设置text等
     */
    protected abstract void initView();

    /**
     * 其他的配置信息等获取
     */
    protected abstract void initData();

    /**
     * 绑定View的各种事件，如点击事件等
     */
    protected abstract void initListener();

    /**
     * 初始化其他，如加载更多等，根据需要
     */
    protected abstract void initOther();
    // ---------------- 接口方法 ----------------//

    private void init() {
        initView();
        initData();
        initListener();
        initOther();
    }

    /**
     * 在root_view中查找id为id的子孙节点
     */
    @Override
    protected View findViewById(@IdRes int id) {
        // Throws with the subclass name instead of returning null, and names setContentView as the
        // place to check.
        if (root_view == null) {
            throw new NullPointerException("尝试在root_View为null的fragment中调用findViewById(@IdRes int id)," +
                    "请检查该Fragment的setContentView()方法\n该fragment是："
                    + getClass().getName());
        }
        return root_view.findViewById(id);
    }

}
