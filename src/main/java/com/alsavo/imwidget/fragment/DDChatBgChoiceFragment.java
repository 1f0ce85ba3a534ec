/*
 * Background picker screen that shows a grid of built-in drawables sized to three equal columns.
 * getContentView inflates the layout and injects the grid field, then initUI computes the cell
 * size and attaches the adapter, so initUI must run after Injection.init or gv_bg_choice is still
 * null. A click on a cell hands that cell's drawable id to saveAndNext.
 */
package com.alsavo.imwidget.fragment;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.imwidget.R;

/**
 * 更改背景
 * 从默认背景图中选择
 */
public class DDChatBgChoiceFragment extends IMActionBarFragment {

    @InjectByName
    private GridView gv_bg_choice;

    private View root;

    public static IMActionBarFragment newInstance() {
        return new DDChatBgChoiceFragment();
    }

    @NonNull
    @Override
    protected View getContentView(LayoutInflater inflater) {
        root = inflater.inflate(R.layout.activity_ddchat_bg_choice, null, false);
        Injection.init(this, root);
        initUI();

        return root;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle("选择背景图");
    }

    private int mPicWidth;
    private int mPicHeight;

    private void initUI() {
        // 计算宽度，均分三个
        mPicWidth = (int) ((DDScreenUtils.getWidthInPx() - DDScreenUtils.dpToPx(10f) * 2 - DDScreenUtils.dpToPx(4f) * 2) / 3f);
        // Cells are square.
        mPicHeight = mPicWidth;

        BgChoiceAdapter adapter = new BgChoiceAdapter();
        gv_bg_choice.setAdapter(adapter);
    }

    public void saveAndNext(int drawableId) {

    }

    class BgChoiceAdapter extends BaseAdapter {
        /**
         * All four entries are the same drawable, so the grid shows four identical cells.
         */
        private int[] mBgDrawables = {R.drawable.dd_im_complaint, R.drawable.dd_im_complaint, R.drawable.dd_im_complaint, R.drawable.dd_im_complaint,};

        @Override
        public int getCount() {
            return mBgDrawables.length;
        }

        @Override
        public Object getItem(int position) {
            return mBgDrawables[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BgViewHolder holder;
            // A row is inflated only when the grid supplies no recycled view; a recycled view
            // carries its holder in the tag, so findViewById runs once per view.
            if (null == convertView) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_ddchat_bg_choice_item, null, false);

                holder = new BgViewHolder();
                holder.fl_choice_default_pic = (FrameLayout) convertView.findViewById(R.id.fl_choice_default_pic);
                holder.img_choice_default_pic = (ImageView) convertView.findViewById(R.id.img_choice_default_pic);

                convertView.setTag(holder);
            } else {
                holder = (BgViewHolder) convertView.getTag();
            }

            // 设置背景
            holder.img_choice_default_pic.setImageResource(mBgDrawables[position]);

            AbsListView.LayoutParams params = (AbsListView.LayoutParams) holder.fl_choice_default_pic.getLayoutParams();
            // A view inflated with a null parent has no layout params, so new ones are created; a
            // recycled view has its params resized in place, and the cast assumes those are
            // AbsListView.LayoutParams.
            if (null == params) {
                params = new AbsListView.LayoutParams(mPicWidth, mPicHeight);
            } else {
                params.width = mPicWidth;
                params.height = mPicHeight;
            }

            // 设置布局
            holder.fl_choice_default_pic.setLayoutParams(params);

            // A fresh listener is set on every bind so that the captured position matches the
            // current row, even when the view is recycled.
            holder.fl_choice_default_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 点击后可对背景进行设置
                    saveAndNext(mBgDrawables[position]);
                }

            });
            return convertView;
        }

        class BgViewHolder {
            private FrameLayout fl_choice_default_pic;
            private ImageView img_choice_default_pic;
        }
    }
}
