/*
 * Holds one inflated row view and is stored in that view's tag, so get can hand back the same
 * helper when a list recycles the view. Child views are found by id once and cached. Every setter
 * and init method fetches its child through getView(int) and returns this for chaining. get
 * rewrites position on each bind, and EnhancedQuickAdapter reads and writes associatedObject.
 */
package com.alsavo.baseui.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.commons.config.DDDivider;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDText;

/**
 * 列表项的视图持有者：按 id 缓存子控件，setXxx 可链式调用。
 */
public class BaseAdapterHelper {
    /**
     * Cache from id to child view. A stored null cannot be told apart from a missing key by
     * SparseArray.get, so an id absent from the layout is searched again on each call.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    private final Context context;
    private final View convertView;
    int position;
    Object associatedObject;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        // Inflated against parent without attaching; the list adds the view itself.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the view back to this helper, and get relies on it to recognise a recycled
        // row.
        convertView.setTag(this);
    }

    /**
     * 复用 convertView 上的持有者，没有时新建
     */
    public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled view whose tag is not a helper is ignored, and a fresh row is inflated. On
        // reuse, layoutId is not checked, so a recycled view keeps the layout it was first
        // inflated with.
        if (convertView == null || !(convertView.getTag() instanceof BaseAdapterHelper)) {
            return new BaseAdapterHelper(context, parent, layoutId, position);
        }
        BaseAdapterHelper helper = (BaseAdapterHelper) convertView.getTag();
        // Only the position changes; the cached children and associatedObject carry over from the
        // previous bind.
        helper.position = position;
        return helper;
    }

    public View getView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public Object getAssociatedObject() {
        return associatedObject;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public BaseAdapterHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        // Hidden views use GONE and give up their space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 圆形头像，地址为空或加载失败时为 defaultRes
     */
    public BaseAdapterHelper setHeadView(int viewId, String url, int defaultRes) {
        ImageView view = getView(viewId);
        // TextUtils.isEmpty covers null too; both cases set defaultRes without the image loader.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultRes);
        } else {
            DDImageLoader.loadImage(context, url, view, new DDImageConfig(defaultRes, defaultRes),
                    DDImageLoader.getCircleTransform(context));
        }
        return this;
    }

    /**
     * 按文字配置设置字号、颜色、行数与外边距；配置为空时不变
     */
    public BaseAdapterHelper initText(int viewId, DDText config) {
        TextView view = getView(viewId);
        if (config == null || view == null) {
            return this;
        }
        // This runs for any non-null config, so isVisiable false hides the text even when other
        // fields are set.
        view.setVisibility(config.isVisiable ? View.VISIBLE : View.GONE);
        // Size is in sp and only applied when positive.
        if (config.textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize);
        }
        if (config.textColor != null) {
            view.setTextColor(config.textColor.getColor());
        }
        // A positive lineNum caps the lines and ends the text with an ellipsis; otherwise both are
        // left untouched.
        if (config.lineNum > 0) {
            view.setMaxLines(config.lineNum);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Bold is always applied, so false clears any fake bold left over from a recycled row.
        view.getPaint().setFakeBoldText(config.bold);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(config.marginLeft, config.marginTop, config.marginRight, config.marginBottom);
            // Reassigning the params makes the new margins take effect.
            view.setLayoutParams(lp);
        }
        return this;
    }

    /**
     * 按分割线配置设置高度、颜色与外边距；配置为空时不变
     */
    public BaseAdapterHelper initLine(int viewId, DDDivider divider) {
        View view = getView(viewId);
        if (divider == null || view == null) {
            return this;
        }
        if (divider.bg != null) {
            view.setBackgroundColor(divider.bg.getColor());
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Narrowed with an int cast and applied even when 0.
            lp.height = (int) divider.height;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).setMargins(divider.marginLeft, divider.marginTop, divider.marginRight, divider.marginBottom);
            }
            view.setLayoutParams(lp);
        }
        return this;
    }

    /**
     * 列表项内边距；配置为空时不变
     */
    public BaseAdapterHelper initPadding(int viewId, DDListConfig config) {
        View view = getView(viewId);
        if (config != null && view != null) {
            view.setPadding(config.itemPaddingLeft, config.itemPaddingTop, config.itemPaddingRight, config.itemPaddingBottom);
        }
        return this;
    }

    /**
     * 图片改为 size 见方；size 不大于 0 时不变
     */
    public BaseAdapterHelper resizeImage(int viewId, int size) {
        View view = getView(viewId);
        // Works on any view with params, not only ImageView, and sets both width and height to
        // size pixels.
        if (size > 0 && view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.width = size;
                lp.height = size;
                view.setLayoutParams(lp);
            }
        }
        return this;
    }
}
