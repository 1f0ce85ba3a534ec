/*
 * Builds one cell of the navigator grid and fills it from a data item. initViewStyle inflates a
 * layout chosen by the list style, then sizes the cell so that eachLineCount cells and the
 * dividers between them fit the component width, and sizes the picture as a share of that cell.
 * setData runs setNavData on each bind, which sets the title and summary, shows or hides the new
 * badge, and loads the icon with rounded corners.
 */
package com.alsavo.component.navigator2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.Transformation;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.container.DDComponentBase;
import com.alsavo.baseui.context.DDNavigatorSharePreference;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDImageView;
import com.alsavo.baseui.widget.DDTextView;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

class Nav2ItemView extends DDComponentBase {
    private static final String TAG = "Nav2Item";
    @InjectByName
    private DDTextView tv_title;
    @InjectByName
    private DDTextView tv_summary;
    @InjectByName
    private ImageView ic_play;
    @InjectByName
    private DDImageView iv_indexpic;
    @InjectByName
    private ViewStub iv_new;
    private int cHeight;
    private int cWidth;
    private int picWidth;
    private int picHeight;
    /**
     * Indexed by the list style, so style 3 selects item_4_4; any style outside 0 to 11 falls back
     * to item_4_1.
     */
    private static final int[] LAYOUT_IDS = {
            R.layout.item_4_1, R.layout.item_4_2,
            R.layout.item_4_3, R.layout.item_4_4,
            R.layout.item_4_5, R.layout.item_4_6,
            R.layout.item_4_7, R.layout.item_4_8,
            R.layout.item_4_9, R.layout.item_4_10,
            R.layout.item_4_11, R.layout.item_4_12
    };
    /**
     * Returned by useSelfDivider; the three-argument constructor sets it to true.
     */
    private boolean isNeedDivider;

    public Nav2ItemView(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
        this(context, parent, viewConfig, true);
    }

    public Nav2ItemView(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig, boolean showDivider) {
        super(context, parent, viewConfig);
        isNeedDivider = showDivider;
        initViewStyle();
    }

    @Override
    protected boolean useSelfDivider() {
        return isNeedDivider;
    }

    @Override
    protected int[] initMargins() {
        return new int[]{0, 0, 0, 0};
    }

    @Override
    protected void initViewStyle() {
        // Class.cast throws ClassCastException when the view config is not a
        // DDStyleConfigNavigator2, so this cell only works under a navigator style config.
        DDStyleConfigNavigator2 configNavigator2 = DDStyleConfigNavigator2.class.cast(mViewConfig);
        // Inflate only on the first call; later calls reuse the existing views and only redo the
        // styling and sizing.
        if (getView() == null) {
            int layoutID = LAYOUT_IDS[0];
            if (mListConfig.getStyle() >= 0 && mListConfig.getStyle() < LAYOUT_IDS.length) {
                layoutID = LAYOUT_IDS[mListConfig.getStyle()];
            }
            DDLog.d(TAG, "layout id= ", mListConfig.getStyle());
            setContentView(layoutID);
            Injection.init2(this, getView());
        }
        initView();
        DDListConfig listConfig = mListConfig;
        tv_summary.init(listConfig.brief);
        if (listConfig.brief.isVisiable) {
            tv_summary.setVisibility(View.VISIBLE);
        } else {
            tv_summary.setVisibility(View.GONE);
        }
        tv_title.init(listConfig.title);
        tv_title.setLines(listConfig.title.lineNum);
        // Subtract the list margins and one divider slot (its width plus its left and right
        // margins) for each gap between cells, then split evenly with integer division: for width
        // 1080, margins 30 and 30, a divider of 2 with margins 4 and 4, and 4 cells per line,
        // (1080 - 60 - 10 * 3) / 4 = 247. eachLineCount must be at least 1.
        cWidth = (getWidth() - listConfig.marginLeft - listConfig.marginRight
                - (configNavigator2.getVerticalDividerWidth()
                + configNavigator2.getVerticalDividerMargin().getLeft()
                + configNavigator2.getVerticalDividerMargin().getRight()) * (mListConfig.eachLineCount - 1)
        ) / mListConfig.eachLineCount;
        DDLog.d(TAG, "mListConfig.getStyle() : " + mListConfig.getStyle());

        if (mListConfig.indexPic != null) {
            // The picture width is fatherScale times the cell's inner width, and its height is
            // whScale times that width: with a cell of 247, paddings of 10 and 10, fatherScale 0.6
            // and whScale 0.75, the width is (int) 136.2 = 136 and the height is 102. Without an
            // indexPic config, picWidth and picHeight keep their previous values, which start at
            // 0.
            picWidth = (int) ((cWidth
                    - mListConfig.itemPaddingLeft
                    - mListConfig.itemPaddingRight)
                    * mListConfig.indexPic.fatherScale);
            picHeight = (int) (picWidth * 1.0 * (mListConfig.indexPic.whScale));
            LinearLayout.LayoutParams picParams = new LinearLayout.LayoutParams(picWidth, picHeight);
            picParams.gravity = Gravity.CENTER;
            indexpic_layout.setLayoutParams(picParams);
        }

        FrameLayout.LayoutParams itemParams = (FrameLayout.LayoutParams) item_root.getLayoutParams();
        // Reuse the root's params when present and change only the width; otherwise create them
        // with a wrap-content height.
        if (itemParams != null) {
            itemParams.width = cWidth;
        } else {
            FrameLayout.LayoutParams itemParams1 = new FrameLayout.LayoutParams(cWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            item_root.setLayoutParams(itemParams1);
        }
        // Depends on the picture and cell sizes computed above, so this call must stay after them.
        initCornerViews(picWidth, picHeight, cWidth, 0);
    }

    @Override
    public int getVisiablityInThisComponent() {
        return 4;
    }

    @Override
    public void setData(int position, Object data) {
        super.setData(position, data);
        setNavData();
    }

    @Override
    public void openWithUri(Uri uri, DDContentBean contentBean) {
        // Only the uri is forwarded; the content bean argument is replaced by null.
        super.openWithUri(uri, null);
    }

    @Override
    public void setNavData() {
        tv_summary.setText(getDescription());
        tv_title.setValue(getNavTitle());
        // The preference is keyed by the item URL and defaults to true, so an item never stored
        // counts as new. The badge shows only when the item's is_new string is exactly "true" and
        // the stored value is not false. Making a ViewStub visible inflates its layout the first
        // time.
        boolean is_new = DDNavigatorSharePreference.getSp().getBoolean(getUrl(), true);
        if ("true".equals(getIs_new()) && is_new) {
            if (iv_new != null) {
                iv_new.setVisibility(View.VISIBLE);
            }
        } else {
            if (iv_new != null) {
                iv_new.setVisibility(View.GONE);
            }
        }
        // The corner radius is indexPic.leftTopRadius truncated to an int, or 0 when there is no
        // indexPic config.
        Transformation<Bitmap> transform = DDImageLoader.getCornerTransform(
                mContext, mListConfig.indexPic != null ? (int) mListConfig.indexPic.leftTopRadius : 0);
        DDImageLoader.loadImage(mContext, getIcon(), getSelected_icon(), iv_indexpic, transform);
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder builder) {
        return null;
    }
}
