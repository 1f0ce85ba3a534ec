/*
 * Shows a bound value in a WebView, loading it directly when it is an HTTP URL and otherwise
 * treating it as HTML. In the HTML case, hidden marker divs are replaced with HTML from asset
 * templates for single images, image galleries and videos, using attachment JSON from
 * mContentBean. Each cover image found is queued in images. A second after the page load is
 * posted, startLoadImage drains that queue one URL at a time, either from a file cache named by an
 * MD5 of the URL or by download, and tells the page about each result by calling the page's
 * setImage function. In the non-collapsing layout the page can call resize through the "DDAPP"
 * interface to set the WebView height.
 */
package com.alsavo.component.layout.component.view.webview.component;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.alsavo.base.android.volley.DownloadCallBack;
import com.alsavo.base.http.DDHttp;
import com.alsavo.base.http.NetCode;
import com.alsavo.base.utils.DDFileUtils;
import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.base.utils.DDStorageUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.widget.DDWebView;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.component.base.DDBaseViewComponent;
import com.alsavo.component.layout.component.view.webview.helper.DDViewShrinkHelper;
import com.alsavo.component.layout.style.view.DDWebViewStyle;
import com.alsavo.view.DDViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDWebviewComponent extends DDBaseViewComponent {

    private DDWebView mWebView;
    /**
     * Collects the URL of every single image placed by parseImage.
     */
    private List<String> imagesUrl = new ArrayList<String>();
    /**
     * Maps each gallery marker key to all image URLs of that gallery.
     */
    private Map<String, List<String>> tujiUrls = new HashMap<String, List<String>>();
    /**
     * Maps each video marker key to its attachment JSON.
     */
    private Map<String, JSONObject> vodMap = new HashMap<String, JSONObject>();
    private String htmlContent;
    /**
     * The three templates are filled by initTemplates and contain the ${img_url}, ${title} and
     * ${column} placeholders replaced in the parse methods.
     */
    private String div_img;
    private String div_imgs;
    private String div_video;
    /**
     * Queue of image URLs still to be fetched and passed to the page; startLoadImage removes one
     * URL per step.
     */
    private LinkedBlockingDeque<String> images = new LinkedBlockingDeque<String>();
    /**
     * The Handler binds to the Looper of the thread that constructs the component, and every
     * WebView call below is posted through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Becomes true the first time the layout height is seen as WRAP_CONTENT and then stays true.
     * This is needed because the first resize replaces WRAP_CONTENT with a pixel height, and later
     * resize calls must still apply.
     */
    private boolean checkheightWrap = false;

    public DDWebviewComponent(DDViewContext viewContext, DDViewGroup parent, DDWebViewStyle config) {
        super(viewContext, parent, config);
    }

    @Override
    public View getInitializeView(DDComponentStyleBase config) {
        mWebView = new DDWebView(mContext, null);
        // Consuming the long click prevents the WebView's default long-press handling when copying
        // content is not allowed.
        if (!((DDWebViewStyle) config).isSupportCopyContent) {
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
        mWebView.setOutlinkType(DDWebView.OUTLINK_NEW_WINDOW);
        ViewGroup group;
        // With collapsing enabled the WebView is wrapped by the shrink helper, and the "DDAPP"
        // interface is registered only in the other branch, so page script can call resize only
        // when collapsing is off.
        if (((DDWebViewStyle) config).collapse_enabled) {
            group = new DDViewShrinkHelper(mWebView, ((DDWebViewStyle) config).getCollapseHeight(), ((DDWebViewStyle) config).collapsed, ((DDWebViewStyle) config).btn_bg).inflateShrinkButton().create();
        } else {
            mWebView.addJavascriptInterface(this, "DDAPP");
            group = mWebView;
        }
        return group;
    }

    /**
     * WebView必须使用WrapHeight（height:-2）才会触发以下事件
     *
     * @param height 单位像素。乘以device-pixel-ratio得到真正的高度
     */
    @JavascriptInterface
    public void resize(final int height) {
        // JavaScript interface methods are called on a WebView background thread, so the layout
        // change is posted to the handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = mWebView.getLayoutParams();
                if (lp != null && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT)
                    checkheightWrap = true;
                if (lp != null && checkheightWrap) {
                    // The page height is scaled by the screen density and the vertical item
                    // padding is added: 300 at density 2.0 with paddings of 10 and 10 gives 620
                    // pixels.
                    lp.height = (int) (height * mContext.getResources().getDisplayMetrics().density)
                            + componentStyleBase.getItemPadding().getTop() + componentStyleBase.getItemPadding().getBottom();
                    mWebView.requestLayout();
                }
            }
        });
    }

    private void initTemplates() {
        // Called from every updateView, so the templates are read from assets again on each
        // update.
        div_img = DDFileUtils.readAssetsFile("div_img.xml");
        div_imgs = DDFileUtils.readAssetsFile("div_imgs.xml");
        div_video = DDFileUtils.readAssetsFile("div_video.xml");
    }

    private void adapterContentData(String content) {
        // toHTMLString is called with isHTML false, so the content passes through unchanged before
        // the attachment markers are replaced.
        htmlContent = toHTMLString(false, content);
        htmlContent = parseAttachments(htmlContent);
        loadWebviewData();
    }

    private void loadWebviewData() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The asset folder is the base URL, so relative references in the page and
                // templates resolve against the app's assets.
                mWebView.loadDataWithBaseURL("file:///android_asset/",
                        htmlContent, "text/html", "utf-8", null);
                mWebView.setJssdkCheckEnable(false);
            }
        });

        // Image loading starts on a fixed one-second delay after the load is posted, not on a
        // page-finished callback.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startLoadImage();
            }
        }, 1000);
    }

    /**
     * Escapes a value for use inside a quoted JavaScript string literal.
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first so the backslashes added before quotes are not doubled
        // again; for example a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }

    private void startLoadImage() {
        // A precondition is that mContext is an Activity; the cast fails for any other Context.
        // The chain ends when the queue is empty or the activity is finishing.
        if (mContext == null || ((Activity) mContext).isFinishing() || images.isEmpty()) return;
        final String url = images.poll();
        // The cache file name is the MD5 of the URL, so the same URL always maps to the same file
        // in the cache directory.
        final File targetFile = new File(DDStorageUtils.getCacheDirectory(mContext) + "/" + DDUtil.md5(url));
        // A cached non-empty file is passed to the page straight away, and the next URL is handled
        // at once by a recursive call.
        if (targetFile.exists() && targetFile.length() > 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String locUrl = "'" + escapeJs(url) + "','" + escapeJs(targetFile.getAbsolutePath()) + "'";
                    String ss = "javascript:setImage(" + locUrl + ");";
                    mWebView.loadUrl(ss);
                }
            });
            startLoadImage();
            return;
        }

        // Each callback except progress posts the result to the page and then continues with the
        // next URL, so downloads run one after another.
        DDHttp.download(url, "DOWNLOAD_IMAGE", targetFile, new DownloadCallBack<File>() {
            @Override
            public void progress(int position) {

            }

            @Override
            public void onError(NetCode dingError) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On error setImage receives only the remote URL, without a local path.
                        mWebView.loadUrl("javascript:setImage(\"" + escapeJs(url) + "\");");
                    }
                });
                startLoadImage();
            }

            @Override
            public void onCancel() {
                // A cancelled download is handled as if it had finished, with the target file
                // passed on as the data.
                getData(targetFile);
            }

            @Override
            public void getData(final File data) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String locUrl = "\"" + escapeJs(url) + "\",\"" + escapeJs(data.getAbsolutePath()) + "\"";
                        mWebView.loadUrl("javascript:setImage(" + locUrl + ");");
                    }
                });
                startLoadImage();
            }
        });
    }

    /**
     * 转义HTML脚本的部分符号 空格
     *
     * @param in     输入源
     * @param isHTML 是否HTML脚本
     * @return 转换结果
     */
    public String toHTMLString(boolean isHTML, String in) {
        if (isHTML) {
            StringBuffer out = new StringBuffer();
            for (int i = 0; (in != null && i < in.length()); i++) {
                char c = in.charAt(i);
                if (c == '\'')
                    out.append("'");
                else if (c == '"')
                    out.append("\"");
                else if (c == '<')
                    out.append("&lt;");
                else if (c == '>')
                    out.append("&gt;");
                else if (c == '&')
                    out.append("&amp;");
                else if (c == ' ')
                    out.append("&nbsp;");
                else if (c == '\n')
                    out.append("");
                else
                    out.append(c);
            }
            in = out.toString();
        }
        return in;
    }

    private String parseAttachments(String text) {
        // The attachments are a JSON object of named groups, and each group maps marker keys to
        // JSON strings.
        String attachments = "";
        if (mContentBean != null) {
            attachments = mContentBean.getAttachments();
        }
        if (!TextUtils.isEmpty(attachments)) {
            try {
                JSONObject data = new JSONObject(attachments);
                JSONArray array = data.names();
                for (int i = 0; array != null && i < array.length(); i++) {
                    String name = "";
                    if (array.get(i) instanceof String) {
                        name = (String) array.get(i);
                    }
                    JSONObject attachment = data.getJSONObject(name);
                    // Markers are hidden divs such as m2o_mark="pic_1"; the key between the quotes
                    // selects the attachment entry and its type.
                    Pattern p = Pattern.compile("<div m2o_mark=\"(.+?)\" style=\"display:none\"></div>");
                    Matcher m = p.matcher(text);
                    // The matcher scans the text as it was before this group's replacements, which
                    // works because each replacement is made by exact string match on the marker.
                    while (m.find()) {
                        String holder = m.group(0);
                        String key = m.group(1);
                        if (attachment.has(key)) {
                            String str = attachment.getString(key);
                            if (!TextUtils.isEmpty(str)) {
                                // The type is matched by substring in the order pic_, tuji_, then
                                // videolink_ or livmedia_; markers with other keys or empty values
                                // are left in the text.
                                if (key.contains("pic_")) {
                                    DDImage image = DDJsonUtils.parseBean(str, DDImage.class);
                                    text = parseImage(text, holder, image);
                                } else if (key.contains("tuji_")) {
                                    JSONObject tuji = new JSONObject(str);
                                    text = parseTuji(text, holder, key, tuji);
                                } else if (key.contains("videolink_") || key.contains("livmedia_")) {
                                    JSONObject vod = new JSONObject(str);
                                    text = parseVod(text, holder, key, vod);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON error stops the remaining groups and markers, but replacements already
                // made stay in the returned text.
                e.printStackTrace();
            }
        }
        return text;
    }

    private String parseVod(String text, String holder, String key, JSONObject vod) {
        try {
            String imageUrl = "";
            // The cover image comes from indexpic and is queued for download; without it
            // ${img_url} becomes empty.
            if (vod.has("indexpic")) {
                DDImage image = DDJsonUtils.parseBean(vod.getString("indexpic"), DDImage.class);
                if (image != null) {
                    imageUrl = image.toString();
                    images.add(imageUrl);
                }
            }
            vodMap.put(key, vod);
            String title = "";
            if (vod.has("title")) {
                title = vod.getString("title");
            }
            String s = div_video.replace("${img_url}", imageUrl);
            // The title is HTML-encoded before it goes into the template, and the marker key fills
            // ${column}.
            s = s.replace("${title}", TextUtils.isEmpty(title) ? "" : TextUtils.htmlEncode(title));
            String replacement = s.replace("${column}", key);
            text = text.replace(holder, replacement);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text;
    }

    private String parseImage(String text, String holder, DDImage image) {
        String imageUrl = "";
        // A null image leaves ${img_url} empty and queues nothing.
        if (image != null) {
            imageUrl = image.toString();
            images.add(imageUrl);
            imagesUrl.add(imageUrl);
        }
        String img = div_img.replace("${img_url}", imageUrl);
        text = text.replace(holder, img);
        return text;
    }

    private String parseTuji(String text, String holder, String key, JSONObject tuji) {
        // Without a "pics" array the marker is left in the text unchanged.
        if (tuji.has("pics")) {
            try {
                JSONArray tujiImages = tuji.getJSONArray("pics");
                String imageUrl = "";
                List<String> imageUrls = new ArrayList<String>();
                for (int i = 0; i < tujiImages.length(); i++) {
                    DDImage image = DDJsonUtils.parseBean(tujiImages.getString(i), DDImage.class);
                    if (image != null) {
                        // Only the picture at index 0 becomes the cover and is queued; if it fails
                        // to parse, the cover stays empty even though later pictures are still
                        // collected.
                        if (i == 0) {
                            imageUrl = image.toString();
                            images.add(imageUrl);
                        }
                        imageUrls.add(image.toString());
                    }
                }
                tujiUrls.put(key, imageUrls);
                String title = "";
                if (tuji.has("title")) {
                    title = tuji.getString("title");
                }
                String s = div_imgs.replace("${img_url}",
                        TextUtils.isEmpty(imageUrl) ? "" : imageUrl);
                s = s.replace("${title}", TextUtils.isEmpty(title) ? "" : TextUtils.htmlEncode(title));
                String replacement = s.replace("${column}", key);
                text = text.replace(holder, replacement);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    @Override
    protected boolean isFinalDataNotEmpty(Object finalData) {
        // Only a non-empty String counts as data; any other type is treated as empty.
        return finalData != null && finalData instanceof String && !TextUtils.isEmpty(finalData.toString());
    }

    @Override
    protected void updateView(Object finalData) {
        initTemplates();
        // An HTTP URL is loaded as a page, so no template or marker processing takes place for it.
        if (DDUtil.isHttpUrl(finalData.toString())) {
            mWebView.loadUrl(finalData.toString());
        } else {
            adapterContentData(finalData.toString());
        }
    }
}
