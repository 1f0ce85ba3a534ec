/*
 * Binds one download entry to a list row whose look comes from a style config. The constructor
 * first inflates the layout and runs Injection.init2 through getViewHolder, then applies the
 * config once in initViewStyle, which sizes the thumbnail, title, divider and progress bar and
 * adds a pause icon over the thumbnail. After that, setData is called per row to fill in the
 * thumbnail, status or speed, progress, title and size. The hideLoadingUI flag and the style
 * config together decide which of these parts setData updates.
 */
package com.alsavo.app.download.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alsavo.app.download.R;
import com.alsavo.app.download.bean.DDDownloadBean;
import com.alsavo.app.download.style.DDStyleConfigDownloadItem;
import com.alsavo.app.download.utils.DDDownloadFileUtils;
import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.config.DDGradientDrawable;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.widget.v3.DDImageView;
import com.alsavo.widget.v3.DDTextView;

public class DDDownloadItemView extends ViewHolder {
    /**
     * Can be null; then initViewStyle applies no styling and setData fills in only the size text.
     */
    private DDStyleConfigDownloadItem mStyleConfig;
    /**
     * When true, setData stops updating the status text, pause mask and progress bar.
     */
    private boolean isHideLoadingUI;
    /**
     * Holds the last entry passed to setData.
     */
    private DDDownloadBean bean;

    @InjectByName
    private LinearLayout view_root;
    @InjectByName
    private ProgressBar progress_bar;
    @InjectByName
    private DDTextView tv_download_status;
    @InjectByName
    private DDTextView tv_item_title;
    @InjectByName
    private ImageView img_item_choose;
    @InjectByName
    private DDImageView img_item_index;
    @InjectByName
    private DDTextView tv_download_total;
    /**
     * Not injected; initIndexPic creates it only when the config shows the thumbnail, so it stays
     * null otherwise.
     */
    private DDImageView img_item_pause;
    @InjectByName
    private FrameLayout layout_indexpic;
    @InjectByName
    private View divider;

    public DDDownloadItemView(Context context, DDStyleConfigDownloadItem styleConfig) {
        super();
        mStyleConfig = styleConfig;
        mContext = context;
        // initViewStyle uses the view fields, so the layout and Injection.init2 must run before
        // it.
        getViewHolder();
        initViewStyle();
    }

    protected View getViewHolder() {
        if (holder == null) {
            setContentView(R.layout.download_component_item);
            Injection.init2(this, holder);
        }
        return holder;
    }

    @Override
    protected void initViewStyle() {
        super.initViewStyle();
        if (mStyleConfig != null) {
            initListItem(mStyleConfig);
            initIndexPic(mStyleConfig);
            initDivider(mStyleConfig);
            initTitle(mStyleConfig);

            tv_download_status.setTextSizeSp(mStyleConfig.progressTextSize);
            tv_download_status.setTextColor(mStyleConfig.progressTextColor);
            tv_download_total.setTextSizeSp(mStyleConfig.fileTextSize);
            tv_download_total.setTextColor(mStyleConfig.fileTextColor);
            initProgressBar(mStyleConfig);
        }
    }

    /**
     * Styles the bar as a percentage bar: a colored fill clipped from the left over a plain
     * background, sized and spaced from the config.
     */
    private void initProgressBar(DDStyleConfigDownloadItem styleConfig) {
        // Matches the 0..100 range that setProgress produces.
        progress_bar.setMax(100);
        /* 缓冲背景以及样式 */
        ClipDrawable progressDrawableCache = new ClipDrawable(
                new ColorDrawable(styleConfig.progressBarBgCache.getColor()), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // ClipDrawable shows only the share of its width given by its level, and ProgressBar sets
        // that level from the progress, so the fill grows from the left.
        progress_bar.setProgressDrawable(progressDrawableCache);
        /* 无进度背景 */
        progress_bar.setBackground(new ColorDrawable(styleConfig.progressBarBgNor.getColor()));

        ViewGroup.LayoutParams params = progress_bar.getLayoutParams();
        params.height = styleConfig.getProgressBarHeight();
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        // Side margins come from the config, while the top and bottom margins are fixed at 4dp.
        marginParams.setMargins(styleConfig.getProgressBarMargin().getLeft(), DDScreenUtils.dpToPx(4), styleConfig.getProgressBarMargin().getRight(), DDScreenUtils.dpToPx(4));
        progress_bar.setLayoutParams(marginParams);
    }

    @Override
    public void setData(int position, Object item) {
        if (item instanceof DDDownloadBean) {
            DDDownloadBean bean = (DDDownloadBean) item;
            if (bean != null) {
                this.bean = bean;
                if (mStyleConfig != null) {
                    // The thumbnail is loaded only when the config shows it; if the default flag
                    // is set, the default drawable is used both while loading and on error.
                    if (mStyleConfig.isIndexPicVisiable && img_item_index != null) {
                        if (mStyleConfig.isIndexPicDefaultVisiable) {
                            DDImageLoader.loadImage(mContext, bean.getIndexPic(), img_item_index,
                                    new DDImageConfig(R.drawable.download_indexpic_default,
                                            R.drawable.download_indexpic_default));
                        } else {
                            DDImageLoader.loadImage(mContext, bean.getIndexPic(), img_item_index);
                        }
                    }
                    if (!isHideLoadingUI) {
                        int state = bean.getState();
                        // The status name is set first and is replaced below by the speed while
                        // the download is running.
                        tv_download_status.setText(DDDownloadFileUtils.getStatusName(mContext, state));
                        if (mStyleConfig.isIndexPicVisiable && img_item_index != null) {
                            // states 0, -2 and -1 show the pause mask
                            setShowPauseMask((state == DDDownloadBean.DOWNLOAD_STATE_PAUSE || state == DDDownloadBean.DOWNLOAD_STATE_PAUSE_BY_NETWORK_CHANDED || state == DDDownloadBean.DOWNLOAD_STATE_FAIL));
                        }
                        // The bar is updated for every state, so a paused or failed entry still
                        // shows how far it got.
                        setProgress(bean.getTotalSize(), bean.getCurrentLocation());
                        if (state == DDDownloadBean.DOWNLOAD_STATE_DOWNLOADING) {
                            // Shows the speed as, for example, "1.2MB/s"; the spaces from
                            // formatFileSize are removed so the unit sits against the number.
                            tv_download_status.setText(Formatter.formatFileSize(this.mContext, bean.getSpeed()).replace(" ", "") + "/s");
                        }
                    }
                    if (mStyleConfig.isTitleVisible) {
                        // getFileExtensionFromUrl returns an empty string when the URL has no
                        // extension, so the title is then shown without a dot.
                        String suffix = MimeTypeMap.getFileExtensionFromUrl(bean.getDownLoadUrl());
                        String title = TextUtils.isEmpty(suffix) ? bean.getTitle() : bean.getTitle() + "." + suffix;
                        tv_item_title.setText(title);
                    } else {
                        tv_item_title.setText("");
                    }
                }
                // Runs even without a style config; a size of zero or less clears the text instead
                // of showing "0B".
                tv_download_total.setText(bean.getTotalSize() > 0 ? Formatter.formatFileSize(this.mContext, bean.getTotalSize()).replace(" ", "") : "");
            }
        }
    }

    /**
     * Applies the background, the padding on all four sides, and only the left and right margins
     * to the row root.
     */
    private void initListItem(DDStyleConfigDownloadItem config) {
        //-----------------item root-----------------
        view_root.setBackground(config.getBackground());
        DDMargins itemPadding = config.getItemPadding();
        view_root.setPadding(itemPadding.getLeft(), itemPadding.getTop(), itemPadding.getRight(), itemPadding.getBottom());
        // The cast expects view_root's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_root.getLayoutParams();
        layoutParams.setMargins(config.getItemMargin().getLeft(), 0, config.getItemMargin().getRight(), 0);
        view_root.setLayoutParams(layoutParams);
    }

    /**
     * Sizes the thumbnail frame, optionally rounds its corners, and adds the centered pause icon
     * that setShowPauseMask toggles.
     */
    private void initIndexPic(DDStyleConfigDownloadItem config) {
        img_item_index.setVisibility(config.isIndexPicVisiable ? View.VISIBLE : View.GONE);
        if (config.isIndexPicVisiable) {
            int picWidth = config.getIndexPicWidth();
            int picHeight = config.getIndexPicHeight();
            //Layout
            ViewGroup.LayoutParams layoutParams = layout_indexpic.getLayoutParams();
            layoutParams.width = picWidth;
            layoutParams.height = picHeight;
            //圆角
            if (config.getIndexPicRadius() > 0) {
                img_item_index.setShapeMode(1);
                DDGradientDrawable gradientDrawable = new DDGradientDrawable();
                gradientDrawable.setRadius(config.getIndexPicRadius());
                layout_indexpic.setBackgroundDrawable(gradientDrawable);
                img_item_index.setRadius(config.getIndexPicRadius());
            }
            img_item_index.setSize(picWidth, picHeight);

            //蒙版
            img_item_index.setMaskBackGround(config.isIndexPicMask ? config.indexPicMaskColor : null);
            // The pause icon is a square half the shorter side of the thumbnail; for example,
            // 120x90 gives a 45x45 icon.
            int width = Math.min(picWidth, picHeight) / 2;
            img_item_pause = new DDImageView(mContext);
            img_item_pause.setImageDrawable(mContext.getResources().getDrawable(R.drawable.download_suspend2));
            // addView without params gives the child the FrameLayout's default layout params, so
            // the cast below to FrameLayout.LayoutParams holds.
            layout_indexpic.addView(img_item_pause);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) img_item_pause.getLayoutParams();
            params.gravity = Gravity.CENTER;
            params.width = width;
            params.height = width;
            img_item_pause.setLayoutParams(params);
            // The icon starts hidden until setData reports a paused or failed state.
            img_item_pause.setVisibility(View.GONE);

            if (mStyleConfig.isIndexPicDefaultVisiable) {
                img_item_index.setImageResource(R.drawable.download_indexpic_default);
            }
        }
    }

    private void initDivider(@NonNull DDStyleConfigDownloadItem config) {
        divider.setBackgroundColor(config.dividerColor.getColor());
        // The cast needs the divider's parent to supply margin-capable layout params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
        params.setMargins(config.getDividerMargin().getLeft(), 0, config.getDividerMargin().getRight(), 0);
        params.height = config.getDividerHeight();
        divider.setLayoutParams(params);
    }

    private void initTitle(@NonNull DDStyleConfigDownloadItem config) {
        tv_item_title.setVisibility(config.isTitleVisible ? View.VISIBLE : View.GONE);
        if (config.isTitleVisible) {
            tv_item_title.setTextSizeSp(config.titleTextSize);
            tv_item_title.setTextColor(config.titleTextColor);
            tv_item_title.setTextAlign(config.titleTextAlignment);
            tv_item_title.setTextLine(config.titleLineNum);
            tv_item_title.setLineSpacing(config.getTitleLineSpace());
            tv_item_title.setBold(config.isTitleBold);
            tv_item_title.setMargin(config.getTitleMargin());
            tv_item_title.setPadding(config.getTitlePadding());
            tv_item_title.setEllipsizeEnd();
            if (config.titleShadowEffect) {
                // The shadow is drawn with no offset, using the configured radius and direction.
                tv_item_title.setShadow(config.titleShadowColor, config.getTitleShadowRadius(), 0, 0, config.titleShadowDirection);
            }
        }
    }

    /**
     * 隐藏一些UI ，如管理模式
     */
    public void hideLoadingUI(boolean bool) {
        isHideLoadingUI = bool;
        // INVISIBLE keeps the bar's space in the row, so the layout does not jump when management
        // mode is switched; the status text is GONE instead.
        progress_bar.setVisibility(bool ? View.INVISIBLE : View.VISIBLE);
        tv_download_status.setVisibility(bool ? View.GONE : View.VISIBLE);
    }

    /**
     * Item 是否被选中
     */
    public void setIsItemChoose(boolean isChoose) {
        img_item_choose.setImageDrawable(mContext.getResources().getDrawable(isChoose ? R.drawable.download_choose_sel : R.drawable.download_choose_nor));
    }

    /**
     * Item 是否显示可选
     */
    public void setIsShowItemChoose(boolean isShow) {
        img_item_choose.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Progess
     */
    public void setProgress(long totalSize, long progress) {
        // Stays 0 when totalSize is zero or negative, which also avoids dividing by zero.
        int realProgress = 0;
        if (totalSize > 0) {
            // Caps the bar at 100 when progress reaches or passes the total.
            if (progress >= totalSize) {
                realProgress = 100;
            } else {
                // Computed in double, so a partial download is not cut to 0 by integer division;
                // for example, 50 of 200 gives 25.
                realProgress = (int) (1.0 * progress / totalSize * 100);
            }
        }

        progress_bar.setProgress(realProgress);
    }

    /**
     * Uses img_item_pause, which exists only when the thumbnail is shown; setData calls this only
     * under that same condition.
     */
    public void setShowPauseMask(boolean isShowMask) {
        if (isShowMask) {
            img_item_index.setColorFilter(Color.parseColor("#B3000000"));
            img_item_pause.setVisibility(View.VISIBLE);
        } else {
            // When the mask is hidden, the configured thumbnail mask is put back if there is one;
            // otherwise the color filter is cleared.
            if (mStyleConfig.isIndexPicMask && mStyleConfig.indexPicMaskColor != null) {
                img_item_index.setMaskBackGround(mStyleConfig.indexPicMaskColor);
            } else {
                img_item_index.setColorFilter(null);
            }
            img_item_pause.setVisibility(View.GONE);
        }
    }
}
