/*
 * Base list-item component that wires clicks on its views to a presenter. The constructor creates
 * a model from the view context, parent and config, then hands it to a presenter built around this
 * item. setData feeds row data into that model. The set*Event helpers attach click listeners, each
 * calling the matching *OnClick method that forwards to the presenter. The title, index-picture
 * and layout helpers bind only when the config supplies a non-empty event URI.
 */
package com.alsavo.baseui.cmp.event;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.cmp.event.contract.DDComponentContract;
import com.alsavo.baseui.cmp.event.model.DDComponentModelImpl;
import com.alsavo.baseui.cmp.event.presenter.DDComponentPresenterImpl;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public class DDBaseItemViewEvent extends DDViewCmp {
    public static final String TAG = "DDBaseItemViewEvent";
    protected DDComponentContract.Model itemModel;
    protected DDComponentContract.Presenter presenter;

    public DDBaseItemViewEvent(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
        super(context, parent, viewConfig);
        // Fields without initializers are not reset after super() returns, so a model or presenter
        // already assigned during the superclass constructor is kept rather than replaced.
        if (itemModel == null) {
            itemModel = new DDComponentModelImpl(mViewContext, parent, mViewConfig);
        }
        if (presenter == null) {
            presenter = new DDComponentPresenterImpl(this);
        }
        this.presenter.setItemModel(itemModel);
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        // Ignores the given builder and supplies no divider.
        return null;
    }

    @Override
    public void setData(int position, Object data) {
        this.position = position;
        // Null data leaves the model's previous data in place, while the position is still
        // updated.
        if (data != null) {
            itemModel.setData(data);
        }
    }

    /**
     * 判断是否符合触发事件条件
     */
    public boolean isEventUri(Uri uri) {
        return (uri != null) && (!TextUtils.isEmpty(uri.toString()));
    }

    /**
     * 对标题设置事件
     */
    public boolean setTitleEvent(View view) {
        if (view != null && mViewConfig != null) {
            Uri uri = mViewConfig.getEventWithTitleUri();
            // Without an event URI no listener is set, so any listener already on the view stays,
            // and false tells the caller nothing was bound.
            if (isEventUri(uri)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DDLog.e(TAG, "titleOnClick()");
                        titleOnClick();
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * 对指定图片设置事件
     */

    public boolean setIndexPicEvent(View view) {
        if (view != null && mViewConfig != null) {
            Uri uri = mViewConfig.getEventWithIndexPicUri();
            if (isEventUri(uri)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DDLog.d(TAG, "indexPicOnClick()");
                        indexPicOnClick();
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * 绑定视图的布局点击事件
     */
    public boolean setViewLayoutEvent(View view) {
        if (view != null) {
            // Unlike the title and picture helpers, this reads the config's general event URI.
            Uri uri = mViewConfig.getEventUri();
            if (isEventUri(uri)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DDLog.d(TAG, "view cmp event");
                        viewOnClick();
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * 对整个item设置事件
     */

    public boolean setItemEvent(View view) {
        boolean hasSetEvent = false;
        if (view != null) {
            // Bound with no URI check, and it replaces any listener already on the view, including
            // one set by setViewLayoutEvent on the same view.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DDLog.d(TAG, "itemOnClick()");
                    itemOnClick();
                }
            });
            hasSetEvent = true;
        }
        return hasSetEvent;
    }

    /**
     * 处理item被点击的动作
     */
    public void itemOnClick() {
        if (presenter != null) {
            presenter.itemOnClick();
        }
        // Subclass hook, run after the presenter and run even when the presenter is null.
        onItemClick();
    }

    /**
     * 处理标题被点击的动作
     */
    public void titleOnClick() {
        if (presenter != null) {
            presenter.titleOnClick();
        }
    }


    /**
     * 处理指定图片被点击的动作
     */
    public void indexPicOnClick() {
        if (presenter != null) {
            presenter.indexPicOnClick();
        }
    }

    /**
     * 处理视图布局被点击的动作
     */
    public void viewOnClick() {
        if (presenter != null) {
            presenter.viewOnClick();
        }
    }

    /**
     * 是否是新消息
     */
    public boolean getIsNew() {
        return presenter != null ? presenter.getIsNew() : false;
    }

    /**
     * Empty by default; subclasses override it to add behaviour after the presenter has handled an
     * item click.
     */
    public void onItemClick() {
    }

}
