/*
 * Drop-down selector for a list of strings, shown under a title view. initTitleView inflates the
 * title (white text and a down arrow sized through Util.toDip(15)) and makes a tap open the list
 * when the list is non-empty. The PopupWindow is built lazily on first show. currentId holds the
 * selected index: that row is drawn in blue, and picking a different row updates currentId and the
 * title, then calls the callback. initTitleView must run before setList, which reads titleView
 * without a null check.
 */
package com.zenbefen.android.factory.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDTextView;
import com.zenbefen.android.community.util.Util;
import com.zenbefen.android.factory.R;

import java.util.ArrayList;

/**
 * 弹出列表
 */
@SuppressLint("NewApi")
public class CommunityPopWindow {

    private PopupWindow mPop;
    private ArrayList<String> list;
    /**
     * Selected index. It starts at 0 unless the constructor supplies it, and it can point past the
     * end of the list.
     */
    private int currentId;
    private Context mContext;
    private CallBackInterface listener;
    private View infoContent;
    private DDTextView titleView;
    private ImageView titleImage;

    public CommunityPopWindow(Context context, CallBackInterface listener) {
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * category_id becomes the initial selected index.
     */
    public CommunityPopWindow(Context context, int category_id, CallBackInterface listener) {
        this.mContext = context;
        this.listener = listener;
        this.currentId = category_id;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
        // The title is filled only while it is still empty and currentId is in range; for example,
        // currentId 3 with a 3-item list leaves it empty.
        if (TextUtils.isEmpty(titleView.getText().toString()) && currentId < list.size()) {
            setCurrentTitle(list.get(currentId));
        }
    }

    /**
     * Does nothing before initTitleView. Unlike the two-argument form, it leaves currentId
     * unchanged.
     */
    public void setCurrentTitle(String title) {
        if (titleView != null) {
            Util.setVisibility(titleView, View.VISIBLE);
            Util.setVisibility(titleImage, View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setCurrentTitle(String title,int pos) {
        if (titleView != null) {
            Util.setVisibility(titleView, View.VISIBLE);
            Util.setVisibility(titleImage, View.VISIBLE);
            titleView.setText(title);
        }
        // The index is stored even when titleView is null, so the rows later highlight pos.
        this.currentId=pos;
    }
    /**
     * 初始化标题View
     */
    public View initTitleView() {

        infoContent = LayoutInflater.from(mContext).inflate(R.layout.community_pop_center, null);

        titleView = (DDTextView) infoContent.findViewById(R.id.post_header_center_title);
        titleView.setTextColor(Color.WHITE);
        titleImage = (ImageView) infoContent.findViewById(R.id.post_header_1_column);
        titleImage.setImageBitmap(Util.getBitMapFromResource(mContext, R.drawable.community_post_down));
        LinearLayout.LayoutParams c1 = (LinearLayout.LayoutParams) titleImage.getLayoutParams();
        c1.height = Util.toDip(15);
        c1.width = Util.toDip(15);
        titleImage.setLayoutParams(c1);

        // A tap anywhere on the title area opens the list, but only while the list is non-null and
        // non-empty.
        infoContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null && list.size() > 0) {
                    showPop();
                }
            }
        });

        return infoContent;
    }


    /**
     * 初始化PopWindow
     */
    private void initPop() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.community_popwindow, null);
        ListView listview = (ListView) convertView.findViewById(R.id.community_pop_list);
        listview.setAdapter(new MyAdapter());
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The popup is dismissed first. Choosing the row that is already selected just
                // closes it, with no callback.
                mPop.dismiss();
                if (currentId != arg2) {
                    currentId = arg2;
                    setCurrentTitle(list.get(arg2));
                    listener.callBack(arg2);
                }
            }
        });
        // Width is 34.3% of the screen width; for example, 1080 px gives 370. The rows in
        // MyAdapter use the same width.
        int width1 = (int) (DDScreenUtils.WIDTH * 0.343);
        mPop = new PopupWindow(convertView, width1, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with a background drawable lets outside taps and the back key dismiss
        // the popup.
        mPop.setFocusable(true);
        mPop.setOutsideTouchable(true);
        mPop.setBackgroundDrawable(new BitmapDrawable());
        mPop.setAnimationStyle(R.style.popAnimation);
        mPop.update();
    }

    /**
     * 展示popwindow
     */
    private void showPop() {
        if (mPop == null) {
            initPop();
        }
        // The drop-down appears 40 px left of the title's left edge.
        mPop.showAsDropDown(titleView, -40, 0);
    }

    /**
     * Reads the outer list field on every call instead of keeping its own copy.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new view for each row instead of reusing convertView.
            DDTextView tv = new DDTextView(mContext, null);
            int width = (int) (DDScreenUtils.WIDTH * 0.343);
            tv.setWidth(width);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, Util.toDip(15), 0, Util.toDip(15));
            // The selected row is blue; all others are white.
            if (currentId == position) {
                tv.setTextColor(0xff22ade6);
            } else {
                tv.setTextColor(0xffffffff);
            }
            tv.setText(list.get(position));
            return tv;
        }

    }

    public interface CallBackInterface {
        public void callBack(int row);
    }
}
