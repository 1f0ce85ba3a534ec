/*
 * Binds one help-post entry of a list to its row views and turns taps on that row into callbacks.
 * The constructor only stores the display config; once the view fields are filled, initView styles
 * them from that config, shows the menu buttons the config lists and attaches this object as the
 * click listener. setData then fills the views from a SeekhelpDetailBean and keeps it in
 * currentBean. onClick passes that bean, with this holder, to the item or menu listener chosen by
 * the tapped view's id. A view field that is null is skipped everywhere.
 */
package com.alsavo.app.mcbase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.alsavo.app.mcbase.DDConfigSeekhelp;
import com.alsavo.app.mcbase.R;
import com.alsavo.app.mcbase.common.OnSeekhelpItemOperate;
import com.alsavo.app.mcbase.common.OnSeekhelpMenuOperate;
import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.utils.DDStringUtils;
import com.alsavo.baseui.helper.SeekhelpHelper;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.widget.DDListDividerView;
import com.alsavo.baseui.widget.DDTextView;
import com.alsavo.commons.bean.SeekhelpDetailBean;
import com.alsavo.commons.v2.bean.DDMemberBean;

public class SeekhelpBaseItem extends ViewHolder implements View.OnClickListener
{
    /**
     * Menu keys looked for in itemConfig.listMenuArray. initView matches them ignoring case, while
     * setData uses the list's contains check.
     */
    private static final String MENU_COMMENT = "comment";
    private static final String MENU_DELETE = "delete";
    private static final String MENU_JOINT = "joint";
    private static final String MENU_SHARE = "share";
    @InjectByName
    private LinearLayout sk_comment_btn;
    @InjectByName
    private DDTextView sk_comment_count;
    @InjectByName
    private TextView sk_comment_icon;
    @InjectByName
    private LinearLayout sk_delete_btn;
    @InjectByName
    private TextView sk_delete_icon;
    @InjectByName
    private LinearLayout sk_item_layout;
    @InjectByName
    private LinearLayout sk_praise_btn;
    @InjectByName
    private DDTextView sk_praise_count;
    @InjectByName
    private TextView sk_praise_icon;
    @InjectByName
    private LinearLayout sk_share_btn;
    @InjectByName
    private TextView sk_share_icon;
    @InjectByName
    private ImageView sk_user_header;
    @InjectByName
    private ImageView sk_user_master_mark;
    @InjectByName
    private DDTextView sk_user_name;
    @InjectByName
    protected DDTextView sk_item_content;
    @InjectByName
    protected DDTextView sk_section_name;
    @InjectByName
    protected DDTextView sk_user_location;
    @InjectByName
    protected DDTextView sk_user_time;
    @InjectByName
    protected ImageView sk_item_top;

    @InjectByName
    private DDListDividerView sk_item_divider;

    /**
     * Set once in the constructor and read by initView and setData. The background, location, time
     * and section steps dereference it without a check, so it must not be null.
     */
    protected DDConfigSeekhelp itemConfig;
    /**
     * Callback targets set through the two setters. onClick reads them at tap time, so they may be
     * set before or after initView; while one is null, its taps do nothing.
     */
    protected OnSeekhelpItemOperate itemOperor;
    protected OnSeekhelpMenuOperate menuOperor;
    /**
     * Bean from the last setData call, handed to every callback; it is null until setData runs.
     */
    protected SeekhelpDetailBean currentBean;
    /**
     * Content after contentReplace and trim, kept in a protected field; whitespace-only content
     * ends up empty here.
     */
    protected String contentStr;

    /**
     * Stores only the config and inflates nothing, so the caller must inflate the layout, inject
     * the fields and then call initView.
     */
    public SeekhelpBaseItem(Context context, DDConfigSeekhelp config) {
        super(context);
        this.itemConfig = config;
    }

    /**
     * Must run after the view fields are injected. A field that is still null at this point is
     * skipped, and its style and listener are never applied.
     */
    protected void initView() {
        if (sk_item_layout != null) {
            sk_item_layout.setBackground(itemConfig.getBackgroundColor());
        }

        if (sk_item_divider != null && itemConfig.getDividerConfig() != null) {
            sk_item_divider.init(itemConfig.getDividerConfig());
        }

        if (sk_user_name != null && itemConfig != null) {
            // Sizes from the config are applied in sp units.
            sk_user_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemConfig.mainItemNameSize);
            if (itemConfig.mainItemNameColor != null) {
                sk_user_name.setTextColor(itemConfig.mainItemNameColor.getColor());
            }
        }

        if (sk_item_content != null && itemConfig != null) {
            sk_item_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemConfig.mainItemTextSize);
            if (itemConfig.mainItemColor != null) {
                sk_item_content.setTextColor(itemConfig.mainItemColor.getColor());
            }
        }

        if (sk_user_location != null) {
            sk_user_location.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemConfig.locTextSize);
            if (itemConfig.locTextColor != null) {
                sk_user_location.setTextColor(itemConfig.locTextColor.getColor());
            }
            // Clips overflow with an ellipsis at the end and sets line spacing to no extra space
            // at a multiplier of 1; the time and section views below get the same treatment.
            sk_user_location.setEllipsize(TruncateAt.END);
            sk_user_location.setLineSpacing(0, 1.0f);
        }

        if (sk_user_time != null) {
            sk_user_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemConfig.timeTextSize);
            if (itemConfig.timeTextColor != null) {
                sk_user_time.setTextColor(itemConfig.timeTextColor.getColor());
            }
            sk_user_time.setEllipsize(TruncateAt.END);
            sk_user_time.setLineSpacing(0, 1.0f);
        }

        if (sk_section_name != null) {
            sk_section_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemConfig.sectionTextSize);
            if (itemConfig.sectionTextColor != null) {
                sk_section_name.setTextColor(itemConfig.sectionTextColor.getColor());
            }
            sk_section_name.setEllipsize(TruncateAt.END);
            sk_section_name.setLineSpacing(0, 1.0f);
        }

        // Each entry is compared with all four keys ignoring case. For example, the list ["Joint",
        // "delete"] shows the praise and delete buttons and styles only the praise count, while
        // the comment and share buttons keep the visibility the layout gave them. Nothing here
        // hides a button, and a null list leaves all four as laid out.
        if (itemConfig.listMenuArray != null) {
            for (int i = 0; i < itemConfig.listMenuArray.size(); i++) {
                String menu = itemConfig.listMenuArray.get(i);
                if (sk_praise_btn != null) {
                    if (DDStringUtils.compareIgnore(menu, MENU_JOINT)) {
                        sk_praise_btn.setVisibility(View.VISIBLE);
                        if (sk_praise_count != null) {
                            sk_praise_count.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemConfig.menuTextSize);
                            if (itemConfig.menuTextColor != null) {
                                sk_praise_count.setTextColor(itemConfig.menuTextColor.getColor());
                            }
                            sk_praise_count.setEllipsize(TruncateAt.END);
                            sk_praise_count.setLineSpacing(0, 1.0f);
                        }
                    }
                }

                if (sk_comment_btn != null) {
                    if (DDStringUtils.compareIgnore(menu, MENU_COMMENT)) {
                        sk_comment_btn.setVisibility(View.VISIBLE);
                        if (sk_comment_count != null) {
                            sk_comment_count.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemConfig.menuTextSize);
                            if (itemConfig.menuTextColor != null) {
                                sk_comment_count.setTextColor(itemConfig.menuTextColor.getColor());
                            }
                            sk_comment_count.setEllipsize(TruncateAt.END);
                            sk_comment_count.setLineSpacing(0, 1.0f);
                        }
                    }
                }

                if (sk_share_btn != null) {
                    if (DDStringUtils.compareIgnore(menu, MENU_SHARE)) {
                        sk_share_btn.setVisibility(View.VISIBLE);
                    }
                }

                if (sk_delete_btn != null) {
                    if (DDStringUtils.compareIgnore(menu, MENU_DELETE)) {
                        sk_delete_btn.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Listeners go on every present view, including menu buttons still hidden, so a button
        // made visible later already reacts to taps.
        setListener();
    }

    public void setItemOperateListener(OnSeekhelpItemOperate listener) {
        this.itemOperor = listener;
    }

    public void setMenuOperateListener(OnSeekhelpMenuOperate listener) {
        this.menuOperor = listener;
    }

    /**
     * Casts data to SeekhelpDetailBean, so any other type throws ClassCastException. setData may
     * run many times on one holder, so each visibility below is set in both directions rather than
     * left from the previous bean.
     */
    @Override
    public void setData(int position, Object data) {
        currentBean = (SeekhelpDetailBean) data;
        // Overwrites the bean's memberName with the show name of the member from getMember when
        // the post is theirs, otherwise with the show name from getUserById. If that lookup
        // returns null, the name already in the bean is kept.
        DDMemberBean member = DDMemberManager.getMember();
        if (member != null && TextUtils.equals(member.getId(), currentBean.memberId)) {
            currentBean.memberName = member.getShowName();
        } else {
            DDMemberBean memberBean = DDMemberManager.getUserById(currentBean.memberId, true);
            if (memberBean != null) {
                currentBean.memberName = memberBean.getShowName();
            }
        }

        if (sk_user_name != null) {
            sk_user_name.setText(currentBean.memberName);
        }

        if (sk_user_header != null) {
            // The avatar is cropped to a circle, and the same default portrait drawable fills both
            // slots of the image config.
            Transformation<Bitmap> transform = DDImageLoader.getCircleTransform(mContext);
            DDImageLoader.loadImage(
                    mContext,
                    currentBean.memberAvatar,
                    sk_user_header,
                    new DDImageConfig(R.drawable.dd_default_portrait, R.drawable.dd_default_portrait),
                    transform);
        }

        if (sk_user_master_mark != null) {
            if (currentBean.isUserManager()) {
                sk_user_master_mark.setVisibility(View.VISIBLE);
            } else {
                sk_user_master_mark.setVisibility(View.GONE);
            }
        }

        if (sk_user_location != null) {
            if (TextUtils.isEmpty(currentBean.location)) {
                sk_user_location.setVisibility(View.GONE);
            } else {
                sk_user_location.setVisibility(View.VISIBLE);
                sk_user_location.setText(currentBean.location);
            }
        }

        if (sk_user_time != null) {
            sk_user_time.setText(currentBean.createTime);
        }

        if (sk_item_top != null) {
            sk_item_top.setVisibility(currentBean.isTop() ? View.VISIBLE : View.GONE);
        }

        // The contentReplace output is trimmed, so content made only of spaces or line breaks
        // hides the content view.
        contentStr = SeekhelpHelper.contentReplace(currentBean.content).trim();
        if (sk_item_content != null) {
            if (TextUtils.isEmpty(contentStr)) {
                sk_item_content.setVisibility(View.GONE);
            } else {
                sk_item_content.setVisibility(View.VISIBLE);
                sk_item_content.setText(contentStr);
            }
        }

        // Praise count and icon are bound only when "joint" is in the menu list. The pressed icon
        // shows when the bean has is_joint set, and the normal one otherwise.
        if (sk_praise_btn != null && itemConfig != null && itemConfig.listMenuArray != null && itemConfig.listMenuArray.contains(MENU_JOINT)) {

            if (sk_praise_count != null) {
                sk_praise_count.setText(String.valueOf(currentBean.jointNum));
            }

            if (sk_praise_icon != null) {
                if (currentBean.is_joint) {
                    sk_praise_icon.setBackgroundResource(R.drawable.seekhelp_menu_icon_praise_press);
                } else {
                    sk_praise_icon.setBackgroundResource(R.drawable.seekhelp_menu_icon_praise_normal);
                }
            }
        }

        // When delete is listed, the visibility set in initView is replaced for each bean. The
        // button shows for a seekhelp admin or when the post's memberId equals the current member
        // id, and is hidden otherwise. For example, a post by member "42" shows delete to member
        // "42" but not to a non-admin member "7".
        if (sk_delete_btn != null && itemConfig != null && itemConfig.listMenuArray != null && itemConfig.listMenuArray.contains(MENU_DELETE)) {
            if (DDMemberManager.isSeekhelpAdmin() || TextUtils.equals(currentBean.memberId, DDMemberManager.getMemberId())) {
                sk_delete_btn.setVisibility(View.VISIBLE);
            } else {
                sk_delete_btn.setVisibility(View.GONE);
            }
        }

        if (sk_comment_btn != null && itemConfig != null && itemConfig.listMenuArray != null && itemConfig.listMenuArray.contains(MENU_COMMENT)) {
            if (sk_comment_count != null) {
                sk_comment_count.setText(String.valueOf(currentBean.commentNum));
            }
        }
    }

    private void setListener() {
        if (sk_user_header != null) {
            sk_user_header.setOnClickListener(this);
        }

        if (sk_user_name != null) {
            sk_user_name.setOnClickListener(this);
        }

        if (sk_item_layout != null) {
            sk_item_layout.setOnClickListener(this);
        }

        if (sk_section_name != null) {
            sk_section_name.setOnClickListener(this);
        }

        if (sk_comment_btn != null) {
            sk_comment_btn.setOnClickListener(this);
        }

        if (sk_delete_btn != null) {
            sk_delete_btn.setOnClickListener(this);
        }

        if (sk_praise_btn != null) {
            sk_praise_btn.setOnClickListener(this);
        }

        if (sk_share_btn != null) {
            sk_share_btn.setOnClickListener(this);
        }
    }

    /**
     * Dispatches by view id: header and name share onUserClick, while the row, the section and
     * each of the four menu buttons have their own callback. Row-level taps go to itemOperor and
     * menu taps go to menuOperor, and an id matching none of them does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sk_user_header || id == R.id.sk_user_name) {
            if (itemOperor != null) {
                itemOperor.onUserClick(SeekhelpBaseItem.this, currentBean);
            }
        } else if (id == R.id.sk_item_layout) {
            if (itemOperor != null) {
                itemOperor.onItemClick(SeekhelpBaseItem.this, currentBean);
            }
        } else if (id == R.id.sk_section_name) {
            if (itemOperor != null) {
                itemOperor.onSectionClick(SeekhelpBaseItem.this, currentBean);
            }
        } else if (id == R.id.sk_comment_btn) {
            if (menuOperor != null) {
                menuOperor.onCommentClick(SeekhelpBaseItem.this, currentBean);
            }
        } else if (id == R.id.sk_delete_btn) {
            if (menuOperor != null) {
                menuOperor.onDeleteClick(SeekhelpBaseItem.this, currentBean);
            }
        } else if (id == R.id.sk_praise_btn) {
            if (menuOperor != null) {
                menuOperor.onPraiseClick(SeekhelpBaseItem.this, currentBean);
            }
        } else if (id == R.id.sk_share_btn) {
            if (menuOperor != null) {
                menuOperor.onShareClick(SeekhelpBaseItem.this, currentBean);
            }
        }
    }
}
