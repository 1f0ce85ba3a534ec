/*
 * Shows a bound list of photos as a horizontally scrolling row of images. getInitializeView builds
 * the RecyclerView, spacing decoration, layout manager, optional snapping and adapter from the
 * slide-slip style. The base class then passes the bound string to handleBindValueByType, which
 * parses it into photoBeanList. It checks isFinalDataNotEmpty and hands the list to the adapter in
 * updateView. When the style enables it, tapping an image opens the picture browser on the same
 * list at the tapped index.
 */
package com.alsavo.component.layout.component.view.slideslip.component;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.text.TextUtils;
import android.view.View;

import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDPhotoBean;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.component.base.DDBaseViewComponent;
import com.alsavo.component.layout.helper.DDComponentDataHelper;
import com.alsavo.component.layout.style.view.DDImageViewStyle;
import com.alsavo.component.layout.style.viewgroup.DDSlideSlipImagesStyle;
import com.alsavo.view.DDViewGroup;

import java.util.HashMap;
import java.util.List;

public class DDSlideSlipComponent extends DDBaseViewComponent {

    private DDRecyclerView recyclerView;
    private DDSlideSlipImagesStyle slipStyle;
    private LinearLayoutManager layoutManager;
    private ImageRecyclerAdapter adapter;
    /**
     * Set by handleBindValueByType; both the adapter refresh and the gallery extras read this same
     * list.
     */
    private List<DDPhotoBean> photoBeanList;

    public DDSlideSlipComponent(DDViewContext viewContext, DDViewGroup parent, DDSlideSlipImagesStyle config) {
        super(viewContext, parent, config);

    }

    @Override
    public View getInitializeView(DDComponentStyleBase viewConfig) {
        this.slipStyle = (DDSlideSlipImagesStyle) viewConfig;
        this.recyclerView = new DDRecyclerView(mContext);
        // The decoration receives the configured picture spacing truncated to whole pixels.
        recyclerView.addItemDecoration(new SimpleDecoration((int) slipStyle.getSideslip_pic_space()));
        this.layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // A LinearSnapHelper is attached only when the animation style is exactly "position", so a
        // fling settles with one item aligned; any other value scrolls freely.
        if (TextUtils.equals("position", slipStyle.sideslip_anima_style)) {
            LinearSnapHelper snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
        }
        DDImageViewStyle imageStyle = slipStyle.getDDImageViewStyle();
        this.adapter = new ImageRecyclerAdapter(mViewContext, imageStyle, mParent);
        recyclerView.setAdapter(adapter);
        // Without this flag the adapter has no click listener and taps on images do nothing.
        if (slipStyle.sideslip_pic_isCheck) {
            setListener();
        }
        return recyclerView;
    }

    private void setListener() {
        adapter.setOnItemClickLitener(new ImageRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                go2Gallery(position, true);
            }
        });
    }

    /**
     * Passes the current list, the tapped index and the picture-only flag to the picture browser
     * under the keys "photos", "curIndex" and "isOnlyShowPic".
     */
    private void go2Gallery(int curIndex, boolean isOnlyShowPic) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("photos", photoBeanList);
        extra.put("curIndex", curIndex);
        extra.put("isOnlyShowPic", isOnlyShowPic);
        DDController.goToPicBrowser(mContext, extra);
    }

    @Override
    protected Object handleBindValueByType(String bindValue) {
        // The parsing depends on the binding data type declared in the component config as well as
        // on the raw bound string.
        photoBeanList = DDComponentDataHelper.getImageListData(mViewConfig.getBindingDataType(), bindValue);
        return photoBeanList;
    }

    @Override
    protected boolean isFinalDataNotEmpty(Object finalData) {
        // Checks the parsed field rather than finalData; a null or empty list counts as empty.
        return photoBeanList != null && !photoBeanList.isEmpty();
    }

    @Override
    protected void updateView(Object finalData) {
        // The adapter copies this list into its own, so later changes to photoBeanList are not
        // visible until the next update.
        adapter.notifyDataSetChanged(photoBeanList);
    }

}
