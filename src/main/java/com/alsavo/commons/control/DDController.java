package com.alsavo.commons.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.picpicker.DDImagePickerActivity;
import com.alsavo.baseui.picpicker.DDPicPickerSupporterActivity;
import com.alsavo.commons.bean.SeekhelpCommentBean;
import com.alsavo.commons.bean.SeekhelpPageListDetail;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v2.bean.DDPhotoBean;
import com.alsavo.commons.v3.config.DDModuleConfig;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.controller.DDPageController;
import com.alsavo.dduri.DDUriController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面跳转中心
 */
public class DDController {
    /**
     * 私有页面名 → 页面类
     */
    private static final Map<String, String> PRIVATE_ACTIVITIES = new HashMap<String, String>();

    static {
        // Keys are the names passed to goToPrivateActivity and privateIntent; values go to
        // Intent.setClassName, so each must be an activity declared in the app manifest.
        PRIVATE_ACTIVITIES.put("module_activity", "com.alsavo.baseui.activity.DDModuleActivity");
        PRIVATE_ACTIVITIES.put("module_dialog_activity", "com.alsavo.baseui.activity.DDModuleDialogActivity");
        PRIVATE_ACTIVITIES.put("login", "com.alsavo.baseui.activity.DDLoginActivity");
        PRIVATE_ACTIVITIES.put("fragment_activity", "com.alsavo.app.ebusiness.ui.activity.DDEbusinessActivity");
        PRIVATE_ACTIVITIES.put("comment_with_score", "com.alsavo.app.comment.input.DDCreateCommentWithScoreActivity");
        PRIVATE_ACTIVITIES.put("comment_no_score", "com.alsavo.app.comment.input.DDCreateCommentNoScoreActivity");
        PRIVATE_ACTIVITIES.put("comment_no_pic", "com.alsavo.app.comment.input.DDCreateCommentNoPicActivity");
        PRIVATE_ACTIVITIES.put("comment_float_pic", "com.alsavo.app.comment.input.DDCreateCommentFloatPicActivity");
        PRIVATE_ACTIVITIES.put("simple_comment_list", "com.alsavo.app.comment.list.SimpleCommentActivity");
        PRIVATE_ACTIVITIES.put("weather_city", "com.alsavo.app.weather.WeatherCityActivity");
        PRIVATE_ACTIVITIES.put("user_info", "com.alsavo.imwidget.activity.DDPersonDetailsActivity");
        PRIVATE_ACTIVITIES.put("friend_new", "com.alsavo.imwidget.activity.DDFriendNewActivity");
        PRIVATE_ACTIVITIES.put("friend_add", "com.alsavo.imwidget.activity.DDFriendAddActivity");
        PRIVATE_ACTIVITIES.put("my_friends", "com.alsavo.imwidget.activity.DDMyFriendsActivity");
        PRIVATE_ACTIVITIES.put("my_fans", "com.alsavo.imwidget.activity.DDMyFansActivity");
        PRIVATE_ACTIVITIES.put("my_cares", "com.alsavo.imwidget.activity.DDMyCaresActivity");
        PRIVATE_ACTIVITIES.put("complaint", "com.alsavo.imwidget.activity.DDComplaintActivity");
    }

    /**
     * 单个Fragment窗口(extra module_name)中的页面名 → Fragment类
     */
    private static final Map<String, String> FRAGMENTS = new HashMap<String, String>();

    static {
        // goToEbusinessModule hosts these in the fragment_activity entry, passing the key as the
        // module_name extra; getEbusinessFragment builds a fragment from the same key.
        FRAGMENTS.put("address_list", "com.alsavo.app.ebusiness.ui.fragment.AddressListFragment");
        FRAGMENTS.put("edit_address", "com.alsavo.app.ebusiness.ui.fragment.EditAddressFragment");
        FRAGMENTS.put("pay_order", "com.alsavo.app.ebusiness.ui.fragment.PayOrderBrowserFragment");
        FRAGMENTS.put("seekhelp_publish", "com.alsavo.app.mcbase.SeekhelpPublishPhotos");
        FRAGMENTS.put("my_message", "com.alsavo.app.message.DDMessageFragment");
        FRAGMENTS.put("system_notice", "com.alsavo.app.message.notice.DDSystemNoticeFragment");
        FRAGMENTS.put("message_push", "com.alsavo.app.message.push.DDPushMsgFragment");
    }

    /**
     * 以配置页面打开的电商模块名 → uri
     */
    private static final Map<String, String> EBUSINESS_PAGES = new HashMap<String, String>();

    static {
        // Checked before FRAGMENTS in goToEbusinessModule, so these names always open their
        // configured page by uri, even if FRAGMENTS had the same key.
        EBUSINESS_PAGES.put("cart", "alsavo://shopping_cart_container");
        EBUSINESS_PAGES.put("my_order", "alsavo://my_order_container");
    }

    /**
     * 按私有页面名打开页面，intent中的数据原样带过去；未知的名字不打开
     */
    public static void goToPrivateActivity(Context context, Intent intent, String name) {
        // Unknown names are logged and nothing opens, unlike goToEbusinessModule, which falls back
        // to the not-found page.
        String className = PRIVATE_ACTIVITIES.get(name);
        if (TextUtils.isEmpty(className)) {
            DDLog.w("unknown private activity", name);
            return;
        }
        // A null intent is replaced, so callers may pass null when there are no extras; a passed
        // intent is changed in place.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClassName(context, className);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity
        // context such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 登录：打开 alsavo://login (已登录时提示，未登录时打开登录页)
     */
    public static void goToLogin(Context context) {
        DDUriController.openUri(context, "alsavo://login");
    }

    /**
     * 打开组件中一条内容的详情：按内容的模型找到默认详情模块打开，没有时打开404页面。
     */
    public static void switchWidow(Context context, DDComponentBean componentBean, DDModule module) {
        // Each missing step ends on the not-found page: no bean, no item, an empty model, no
        // module config for that model, or a config with an empty uri.
        DDContentBean content = componentBean != null ? componentBean.getItem() : null;
        DDModuleConfig config = content != null && !TextUtils.isEmpty(content.getModel())
                ? DDConfigController.getModuleConfigByModel(content.getModel()) : null;
        if (config == null || TextUtils.isEmpty(config.uri)) {
            DDPageController.goToPageNoFount(context);
            return;
        }
        // The item goes to openUri under the __contentbean__ key, beside the module uri found by
        // its model.
        HashMap<String, Object> option = new HashMap<String, Object>();
        option.put("__contentbean__", content);
        DDUriController.openUri(context, config.uri, option);
    }

    /**
     * 打开首页。mainui为应用配置的首页样式，目前只有全屏首页 (DDHomeActivity)
     */
    public static void goToMainActivity(Context context, Intent intent, String mainui) {
        if (intent == null) {
            intent = new Intent();
        }
        // The class is fixed whatever mainui holds; no NEW_TASK flag is added here, so context
        // should be an activity.
        intent.setClassName(context, "com.alsavo.app.ui.DDHomeActivity");
        context.startActivity(intent);
    }

    // ---------------- 单个Fragment的窗口 ----------------

    /**
     * 按页面名建Fragment(arguments为空Bundle)；未知的名字为null
     */
    public static Fragment getEbusinessFragment(String moduleName) {
        // Returns null both for unknown names (logged as a warning) and for reflection failures
        // such as a missing class or no public no-argument constructor, so callers must check for
        // null.
        String className = FRAGMENTS.get(moduleName);
        if (TextUtils.isEmpty(className)) {
            DDLog.w("unknown fragment", moduleName);
            return null;
        }
        try {
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            // An empty Bundle is set so getArguments() is never null, even when the caller adds
            // nothing.
            fragment.setArguments(new Bundle());
            return fragment;
        } catch (Exception e) {
            DDLog.e("create fragment failed", className, e);
            return null;
        }
    }

    /**
     * 打开电商模块：以配置页面打开的(购物车、我的订单)按其uri打开，其余在单个Fragment的窗口中打开，
     * intent中的数据作为Fragment的参数；没有这个模块时打开404页面
     */
    public static void goToEbusinessModule(Context context, Intent intent, String moduleName) {
        String pageUri = EBUSINESS_PAGES.get(moduleName);
        if (!TextUtils.isEmpty(pageUri)) {
            DDUriController.openUri(context, pageUri);
            return;
        }
        // Names in neither table, such as "order_detail" or "topay", reach the not-found page
        // here.
        if (!FRAGMENTS.containsKey(moduleName)) {
            DDLog.w("no ebusiness module", moduleName);
            DDPageController.goToPageNoFount(context);
            return;
        }
        // The page name is added as the module_name extra, next to the caller's own extras, and
        // the fragment_activity entry is started.
        goToPrivateActivity(context, fragmentIntent(intent, moduleName), "fragment_activity");
    }

    /**
     * Adds the module_name extra, creating an intent when given null; a passed intent is changed
     * and returned.
     */
    private static Intent fragmentIntent(Intent intent, String moduleName) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("module_name", moduleName);
        return intent;
    }

    /**
     * Same pattern as fragmentIntent, but with the member_id extra.
     */
    private static Intent memberIntent(Intent intent, String userId) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("member_id", userId);
        return intent;
    }

    // ---------------- 电商 ----------------

    public static void goToAddressList(Context context, Intent intent) {
        goToEbusinessModule(context, intent, "address_list");
    }

    /**
     * 新增/编辑收货地址，编辑时intent带 address
     */
    public static void goToEditAddress(Context context, Intent intent) {
        goToEbusinessModule(context, intent, "edit_address");
    }

    public static void goToAlsavoMyOrder(Context context, Intent intent) {
        goToEbusinessModule(context, intent, "my_order");
    }

    /**
     * 订单详情(intent带 order_info)
     */
    public static void goToOrderDetail(Context context, Intent intent) {
        goToEbusinessModule(context, intent, "order_detail");
    }

    /**
     * 网页收银台支付(intent带 key_intent_order_info)
     */
    public static void goToPayOrder(Context context, Intent intent) {
        goToEbusinessModule(context, intent, "pay_order");
    }

    /**
     * 确认订单(intent带 products)
     */
    public static void goToConfirmOrderModule(Context context, Intent intent) {
        goToEbusinessModule(context, intent, "confirm_order");
    }

    /**
     * 有赞结算
     */
    public static void gotoSettleModuleByYouZan(Context context, String aliasName) {
        Intent intent = new Intent();
        intent.putExtra("alias", aliasName);
        goToEbusinessModule(context, intent, "youzan_settle");
    }

    /**
     * 商品详情：defaultTpl为详情模板名，componentBean作为 detail 交给详情页
     */
    public static void goToCommodityDetail(Context context, Intent intent, DDComponentBean componentBean, String defaultTpl) {
        // defaultTpl is used as the module name, so it must be a key of EBUSINESS_PAGES or
        // FRAGMENTS, or the not-found page opens; the bean goes in as the "detail" extra.
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("detail", componentBean);
        goToEbusinessModule(context, intent, defaultTpl);
    }

    /**
     * Each of these member methods adds member_id to the intent, then routes its fixed name
     * through goToEbusinessModule.
     */
    public static void goToEbusinessOrder(Context context, Intent intent, String userId) {
        goToEbusinessModule(context, memberIntent(intent, userId), "my_order");
    }

    public static void goToEbusinessToPay(Context context, Intent intent, String userId) {
        goToEbusinessModule(context, memberIntent(intent, userId), "topay");
    }

    public static void goToEbusinessToTuan(Context context, Intent intent, String userId) {
        goToEbusinessModule(context, memberIntent(intent, userId), "totuan");
    }

    public static void goToEbusinessToSend(Context context, Intent intent, String userId) {
        goToEbusinessModule(context, memberIntent(intent, userId), "tosend");
    }

    public static void goToEbusinessSend(Context context, Intent intent, String userId) {
        goToEbusinessModule(context, memberIntent(intent, userId), "send");
    }

    public static void goToEbusinessSign(Context context, Intent intent, String userId) {
        goToEbusinessModule(context, memberIntent(intent, userId), "sign");
    }

    public static void goToEbusinessPromocodes(Context context, Intent intent, String userId) {
        goToEbusinessModule(context, memberIntent(intent, userId), "promocode");
    }

    public static void goToEbusinessGift(Context context, Intent intent, String userId) {
        goToEbusinessModule(context, memberIntent(intent, userId), "gift");
    }

    public static void goToEbusinessPresents(Context context, Intent intent, String userId) {
        goToEbusinessModule(context, memberIntent(intent, userId), "presents");
    }

    public static void goToSale(Context context) {
        goToEbusinessModule(context, null, "sale");
    }

    /**
     * 在应用内网页中打开url (alsavo://web)
     */
    public static void goToBrowser(Context context, String url) {
        // Uri.encode percent-encodes the url so its own ?, = and & do not split the outer query;
        // for example, a?b=1 becomes a%3Fb%3D1.
        DDUriController.openUri(context, "alsavo://web?url=" + Uri.encode(url));
    }

    public static void goToEbusinessBrowser(Context context, String url) {
        goToBrowser(context, url);
    }

    // ---------------- 评论 ----------------

    private static Intent privateIntent(Context context, Intent intent, String name) {
        // Only sets the target class: it adds no NEW_TASK flag and starts nothing, so callers can
        // use startActivityForResult. Name must be a key of PRIVATE_ACTIVITIES.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClassName(context, PRIVATE_ACTIVITIES.get(name));
        return intent;
    }

    /**
     * Shared by the four create-comment methods: the id goes in as content_id, and the result
     * comes back to the activity's onActivityResult with requestCode.
     */
    private static void goToCreateComment(Activity activity, String contentId, int requestCode, String name) {
        Intent intent = new Intent();
        intent.putExtra("content_id", contentId);
        activity.startActivityForResult(privateIntent(activity, intent, name), requestCode);
    }

    /**
     * 有评分的评论编辑
     */
    public static void goToCreateCommentWithScore(Activity activity, String contentId, int requestCode) {
        goToCreateComment(activity, contentId, requestCode, "comment_with_score");
    }

    /**
     * 无评分的评论编辑
     */
    public static void goToCreateCommentNoScore(Activity activity, String contentId, int requestCode) {
        goToCreateComment(activity, contentId, requestCode, "comment_no_score");
    }

    /**
     * 无图片的评论编辑
     */
    public static void goToCreateCommentNoPic(Activity activity, String contentId, int requestCode) {
        goToCreateComment(activity, contentId, requestCode, "comment_no_pic");
    }

    /**
     * 浮动图片的评论编辑
     */
    public static void goToCreateCommentFloatPic(Activity activity, String contentId, int requestCode) {
        goToCreateComment(activity, contentId, requestCode, "comment_float_pic");
    }

    /**
     * 简单评论列表
     */
    public static void goToSimpleCommentList(Activity activity, String dataId, DDModule module, DDComponentCfg config, int requestCode) {
        // Extras are data_id, module and cmpconfig; the result returns to the activity with
        // requestCode.
        Intent intent = new Intent();
        intent.putExtra("data_id", dataId);
        intent.putExtra("module", module);
        intent.putExtra("cmpconfig", config);
        activity.startActivityForResult(privateIntent(activity, intent, "simple_comment_list"), requestCode);
    }

    // ---------------- 图片 ----------------

    /**
     * 相册选择器：选好后以RESULT_OK返回，extra "pics" 为图片路径列表(最多maxCount张)。
     */
    public static void goToImagePicker(Context context, int requestCode, int maxCount) {
        ((Activity) context).startActivityForResult(imagePickerIntent(context, maxCount), requestCode);
    }

    /**
     * Fragment form: the result goes to the fragment's onActivityResult rather than the
     * activity's.
     */
    public static void goToImagePicker(Fragment fragment, int requestCode, int maxCount) {
        fragment.startActivityForResult(imagePickerIntent(fragment.getActivity(), maxCount), requestCode);
    }

    /**
     * maxCount goes in under DDPicPickerSupporterActivity.COUNT_MAX_IMAGE.
     */
    private static Intent imagePickerIntent(Context context, int maxCount) {
        Intent intent = new Intent(context, DDImagePickerActivity.class);
        intent.putExtra(DDPicPickerSupporterActivity.COUNT_MAX_IMAGE, maxCount);
        return intent;
    }

    /**
     * 图集浏览：extra 中 photos 为图片(DDPhotoBean)列表，curIndex 为开始的一张
     */
    public static void goToPicBrowser(Context context, HashMap<String, Object> extra) {
        // extra must be non-null. Entries that are not DDPhotoBean are skipped, and a missing or
        // non-List photos gives an empty list.
        ArrayList<String> photoUrls = new ArrayList<String>();
        Object photos = extra.get("photos");
        if (photos instanceof List) {
            for (Object photo : (List<?>) photos) {
                if (photo instanceof DDPhotoBean) {
                    photoUrls.add(((DDPhotoBean) photo).getImageUrl());
                }
            }
        }
        Object curIndex = extra.get("curIndex");
        openPhotoViewer(context, curIndex instanceof Integer ? (Integer) curIndex : 0, photoUrls);
    }

    /**
     * 图片浏览，从第position张开始
     */
    public static void goToImagePager(Activity activity, int position, String[] pics) {
        // The array is copied into an ArrayList because openPhotoViewer takes that type; pics must
        // be non-null.
        openPhotoViewer(activity, position, new ArrayList<String>(Arrays.asList(pics)));
    }

    private static void openPhotoViewer(Context context, int position, ArrayList<String> photoUrls) {
        // The start index goes in the uri query, and the url list is passed as the openUri option.
        DDUriController.openUri(context, "alsavo://photos/viewer?position=" + position, photoUrls);
    }

    // ---------------- 用户 ----------------

    /**
     * 用户资料页
     */
    public static void goToUserInfo(Context context, String userId) {
        // The id is sent as the user_id extra to the user_info activity.
        Intent intent = new Intent();
        intent.putExtra("user_id", userId);
        goToPrivateActivity(context, intent, "user_info");
    }

    /**
     * 用户主页
     */
    public static void goToHomePage(Activity activity, String memberId) {
        // Opens the same page as goToUserInfo; memberId is sent as user_id.
        goToUserInfo(activity, memberId);
    }

    /**
     * 用户详细资料：程序中没有这个页面，打开404页面
     */
    public static void goToUserDetail(Context context, String userId) {
        DDLog.w("no user detail page", userId);
        DDPageController.goToPageNoFount(context);
    }

    /**
     * 好友邀请(新的朋友)列表
     */
    public static void goToMyInvitation(Context context) {
        // These pass null, so goToPrivateActivity creates an intent with no extras.
        goToPrivateActivity(context, null, "friend_new");
    }

    public static void gotoMyFriends(Context context) {
        goToPrivateActivity(context, null, "my_friends");
    }

    public static void goToUserFans(Context context) {
        goToPrivateActivity(context, null, "my_fans");
    }

    public static void gotoMyCares(Context context) {
        goToPrivateActivity(context, null, "my_cares");
    }

    public static void gotoAddFriends(Context context) {
        goToPrivateActivity(context, null, "friend_add");
    }

    /**
     * 黑名单：程序中没有这个页面，打开404页面
     */
    public static void goToUserBlackList(Context context) {
        DDPageController.goToPageNoFount(context);
    }

    /**
     * 个人中心。配置中没有个人中心，返回false(调用方提示“未配置用户中心”)
     */
    public static boolean goToUserCenter(Activity activity) {
        // Always returns false after logging.
        DDLog.w("no user center configured");
        return false;
    }

    /**
     * 设置：程序中没有这个页面，打开404页面
     */
    public static void goToSetting(Activity activity) {
        DDPageController.goToPageNoFount(activity);
    }

    /**
     * 会员中心：程序中没有这个页面，打开404页面
     */
    public static void goToVipCenter(Context context) {
        DDPageController.goToPageNoFount(context);
    }

    /**
     * 举报：用户(member)和群聊(chatgroup)用投诉页，其余打开404页面
     */
    public static void goToReport(Context context, String type, String businessId, String businessName, String from) {
        Intent intent = new Intent();
        // The id's extra name depends on type: "member" uses target_id and "chatgroup" uses
        // group_id. For example, type "chatgroup" with id 9 opens complaint with group_id 9. Any
        // other type, including null, opens the not-found page; businessName and from are only
        // logged.
        if (TextUtils.equals(type, "member")) {
            intent.putExtra("target_id", businessId);
        } else if (TextUtils.equals(type, "chatgroup")) {
            intent.putExtra("group_id", businessId);
        } else {
            DDLog.w("no report page", type, businessId, businessName, from);
            DDPageController.goToPageNoFount(context);
            return;
        }
        goToPrivateActivity(context, intent, "complaint");
    }

    // ---------------- 消息 ----------------

    /**
     * 我的消息，opt为true时显示新消息红点
     */
    public static void goToMyMessage(Context context, Object opt) {
        Intent intent = new Intent();
        // Only Boolean.TRUE counts; null, false or any other object (even the string "true") gives
        // false.
        intent.putExtra("is_get_new_msg", Boolean.TRUE.equals(opt));
        goToEbusinessModule(context, intent, "my_message");
    }

    /**
     * Both names are FRAGMENTS keys, so they open inside fragment_activity with no extras besides
     * module_name.
     */
    public static void goToSystemNotice(Context context) {
        goToEbusinessModule(context, null, "system_notice");
    }

    public static void goToMessagePush(Context context) {
        goToEbusinessModule(context, null, "message_push");
    }

    // ---------------- 微社区 ----------------

    /**
     * 发帖(intent带 section_data、section_list)，发完以RESULT_OK返回
     */
    public static void goToSeekhelpPublish(Fragment fragment, Intent intent, int requestCode) {
        // Builds the fragment_activity intent directly rather than through goToPrivateActivity, so
        // the result returns to this fragment with requestCode. The passed intent is changed in
        // place, and fragment must be attached so getActivity() is non-null.
        intent = privateIntent(fragment.getActivity(), fragmentIntent(intent, "seekhelp_publish"), "fragment_activity");
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 帖子评论/回复：程序中没有这个页面，打开404页面
     */
    public static void goToSeekhelpComment(Fragment fragment, SeekhelpCommentBean comment, int requestCode) {
        DDPageController.goToPageNoFount(fragment.getActivity());
    }

    /**
     * 与我相关的列表：程序中没有这个页面，打开404页面
     */
    public static void goToPageMore(Context context, SeekhelpPageListDetail detail) {
        DDPageController.goToPageNoFount(context);
    }

    /**
     * 我的微社区页：程序中没有这个页面，打开404页面
     */
    public static void goToMyPage(Context context) {
        DDPageController.goToPageNoFount(context);
    }

    // ---------------- 其他 ----------------

    /**
     * 打开模块：moduleId为空时按sign找模块(id，再按模型)，contentId作为 content_id 带过去；没有时打开404页面
     */
    public static void switchWindow(Context context, String sign, String moduleId, String contentId, HashMap<String, Object> option) {
        // A non-empty moduleId takes priority over sign for the id lookup, while the model
        // fallback always uses sign. For example, sign "news" with an empty moduleId looks up id
        // "news", then model "news".
        String id = TextUtils.isEmpty(moduleId) ? sign : moduleId;
        DDModuleConfig config = DDConfigController.getModuleConfigById(id);
        if (config == null) {
            config = DDConfigController.getModuleConfigByModel(sign);
        }
        if (config == null || TextUtils.isEmpty(config.uri)) {
            DDLog.w("no module", sign, moduleId);
            DDPageController.goToPageNoFount(context);
            return;
        }
        Uri uri = Uri.parse(config.uri);
        if (!TextUtils.isEmpty(contentId)) {
            uri = uri.buildUpon().appendQueryParameter("content_id", contentId).build();
        }
        DDUriController.openUri(context, uri, option);
    }

    /**
     * 天气页：发布的天气页面(page 22)
     */
    public static void goToWeather(Context context) {
        DDUriController.openUri(context, "alsavo://weather_container?module_id=22");
    }

    /**
     * 添加天气城市
     */
    public static void goToWeatherCityManager(Context context) {
        goToPrivateActivity(context, null, "weather_city");
    }

    /**
     * 关于：应用的关于我们页面
     */
    public static void goToAboutAlsavo(Activity activity) {
        DDUriController.openUri(activity, "alsavo://aboutus");
    }

    /**
     * 意见反馈：程序中没有这个页面，打开404页面
     */
    public static void goToFeedBack(Activity activity) {
        DDPageController.goToPageNoFount(activity);
    }
}
