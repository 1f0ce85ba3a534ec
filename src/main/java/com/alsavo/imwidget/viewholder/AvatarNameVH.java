/*
 * Looks up the avatar and name views once in the constructor, so binding code reads the public
 * final fields instead of calling findViewById again.
 */
package com.alsavo.imwidget.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.imwidget.R;

/**
 * 头像加名字的一行（布局 item_avatar_name）。
 */
public class AvatarNameVH extends BaseVH {
    public final ImageView avatar;
    public final TextView name;

    public AvatarNameVH(View itemView) {
        super(itemView);
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        name = (TextView) itemView.findViewById(R.id.name);
    }
}
