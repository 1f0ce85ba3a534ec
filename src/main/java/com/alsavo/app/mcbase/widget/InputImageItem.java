/*
 * List cell that shows one picked image as a square thumbnail, sized so that five fit across the
 * screen. The constructor inflates the layout, binds input_img by name, and then sizes it. setData
 * loads a reduced bitmap from the file path it is given.
 */
package com.alsavo.app.mcbase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsavo.app.mcbase.R;
import com.alsavo.base.utils.DDBitmapUtils;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;

public class InputImageItem extends ViewHolder {

    @InjectByName
    ImageView input_img;

    public InputImageItem(Context mContext) {
        holder = DDUIApplication.getView(mContext, R.layout.seekhelp_input_img_item);
        // Must run before input_img is used below, because the field is filled by name from the
        // inflated holder.
        Injection.init2(this, holder);
        // Screen width minus a 20dip margin and four 10dip gaps, split into five cells, with
        // integer division truncating. For example, with WIDTH 1080, toDip(20) = 60 and toDip(10)
        // = 30: (1080 − 60 − 120) / 5 = 180.
        int itemSize = (DDScreenUtils.WIDTH - DDScreenUtils.toDip(20) - DDScreenUtils.toDip(10) * 4) / 5;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        input_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layoutParams.gravity = Gravity.CENTER;
        input_img.setLayoutParams(layoutParams);
    }

    @Override
    public void setData(int position, Object data) {
        // data must be a String path, or the cast throws. The bitmap comes from
        // DDBitmapUtils.getSmallBitmap rather than from a full-size decode.
        Bitmap bit = DDBitmapUtils.getSmallBitmap((String) data);
        input_img.setImageBitmap(bit);
    }


}
