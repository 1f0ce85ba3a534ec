/*
 * Contract grouping the view, view-group, model and presenter roles of a component item.
 * DDBaseItemViewEvent builds a Model and a Presenter, passes the model in through setItemModel,
 * and routes each kind of click to the presenter's matching method. The Model holds the bound data
 * and reads content values, images, titles, the cover and media URLs from it.
 */
package com.alsavo.baseui.cmp.event.contract;

import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewCmp;

import java.util.HashMap;
import java.util.List;

public interface DDComponentContract {
    interface View {
        void setTitle(String title);

        void setExtendData(int type, Object data);

        void partUpdateExtendData(int type, Object oldData, Object newData);

        void setImage(Object image);

        boolean isTileWidgetFrameLayout();

        boolean isTileWidgetSupportHeightFill();

        void initFrameItemRoot();

        void initExtendLayout();

        void initImage();

        void initTitle();

        void initPicFloatExtend();

        void initTileExtend();

        void initItemFloatExtend();

        void inflateView();

        void modifyHeightParams(DDViewCmp tileWidget);
    }

    interface ViewGroup {
        void initViewGroup();
        void inflateView();
    }

    interface Model {
        DDViewContext getDDViewContext();

        DDComponentBean getDDComponentBean();

        DDContentBean getDDContentBean();

        String getContentValue(DDContentBean contentBean, String key);

        String getContentValueBySolidifyKey(DDContentBean contentBean, String key);

        Object getCurrentCmpAllData();

        HashMap<String, Object> getOption(boolean isCmpMode);

        String getEvent();

        List<DDComponentBean> getDataList();

        String getIsNewValue();

        DDImage getIndexPic();

        String getOutlink();

        String getOriginVideoUrl();

        void setData(Object data);

        void setDiffData(Object diffData);

        String getContentKey(String formKey);

        List<DDImage> getImages();

        String getTitle();

        String getUrl();

        String getAuthor();

        String getTitleKey();

        boolean isdiffcontainCover();

        boolean isdiffcontainTitle();

        String getDiffTitle();

        String getCoverKey();

        Object getDiffCover();

        Object getCover();
        String getM3U8();
    }

    /**
     * Each click method here mirrors one of DDBaseItemViewEvent's *OnClick handlers, which call it
     * only when their presenter is set. setItemModel is called once, from the item's constructor,
     * before any click can arrive.
     */
    interface Presenter {
        void setItemModel(Model itemModel);

        void itemOnClick();

        void titleOnClick();

        void indexPicOnClick();

        void viewOnClick();

        boolean getIsNew();
    }
}
