/*
 * Hosts a JavaScript rich-text editor inside a WebView: construction registers a
 * JsCallbackReceiver bridge bound to this object and loads the bundled editor page, after which
 * each public command becomes a ZSSEditor script string run through execJavaScriptFromString.
 * Events come back from the page through the OnJsEditorStateChangedListener methods. The field
 * contentHtml is the shared copy of the document: setHtml and onTextChanged write it, getHtml
 * reads it, and onDomLoaded pushes it into the page once the DOM exists, so content set before the
 * page finishes loading is still applied. Style changes reach the app through OnStyleChanged, page
 * events through OnRichEditorListener.
 */
package com.alsavo.widget.richeditor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import com.alsavo.widget.richeditor.callback.OnRichEditorListener;
import com.alsavo.widget.richeditor.editor.JsCallbackReceiver;
import com.alsavo.widget.richeditor.editor.OnJsEditorStateChangedListener;
import com.alsavo.widget.richeditor.utils.AppLog;
import com.alsavo.widget.richeditor.utils.Utils;

import java.util.Map;

public class DDRichEditor extends EditorWebViewCompatibility implements OnJsEditorStateChangedListener {
    /**
     * Name the page uses to reach the JsCallbackReceiver registered in initJsEditor.
     */
    private static final String JS_CALLBACK_HANDLER = "nativeCallbackHandler";
    private static final String SETUP_HTML = "file:///android_asset/richeditor/android_editor.html";
    private OnRichEditorListener mOnRichEditorListener;
    /**
     * Cached document HTML; it is package-visible and starts empty, so a page loaded before any
     * setHtml call is given an empty document.
     */
    String contentHtml = "";
    /**
     * Set by the first onTextChanged from the page; setHtml does not clear it, so it stays true
     * once the page reports a change.
     */
    private boolean isContentChanged = false;

    public DDRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initJsEditor();
    }

    public DDRichEditor(Context context) {
        this(context, null);
    }

    /**
     * The bridge is added before loadUrl so the interface exists when the page's scripts run. Web
     * debugging follows the app's debuggable flag, and setWebContentsDebuggingEnabled applies to
     * every WebView in the process.
     */
    private void initJsEditor() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        addJavascriptInterface(new JsCallbackReceiver(this), JS_CALLBACK_HANDLER);
        loadUrl(SETUP_HTML);
        enableWebDebugging((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        requestFocus();
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Tells the page its visible viewport after every size change of this view.
        refreshVisibleViewportSize();
    }

    /************************************** SEE了JAVASCRIPT回调触发之后的信息 *******************************************************************************************/
    @Override
    public void onDomLoaded() {
        Log.e("onDomLoaded", "it go");
        if (mOnRichEditorListener != null) {
            mOnRichEditorListener.onDomLoaded();
        }
        // Pushes the cached contentHtml now that the page can accept it, then refreshes the
        // viewport so the page sees the current size.
        setHTML();
        refreshVisibleViewportSize();
    }

    public void setOnRichEditorListener(OnRichEditorListener onRichEditorListener) {
        this.mOnRichEditorListener = onRichEditorListener;
    }

    @Override
    public void onTextChanged(String content) {
        // Keeps the page's latest HTML so getHtml can answer without a round trip to the page.
        contentHtml = content;
        isContentChanged = true;
        System.out.println("contentHtml=========================>" + contentHtml);
    }

    @Override
    public void onInnerHtml(String innerHtml) {
        // Reply to innerHTML(), forwarded only if a listener is set.
        if (mOnRichEditorListener != null) {
            mOnRichEditorListener.onInnerHtml(innerHtml);
        }
    }

    @Override
    public void onSelectionChanged(Map<String, String> selectionArgs) {

    }



    // 获取是否内容发生改变
    public boolean isContentChanged() {
        return isContentChanged;
    }

    @SuppressLint("NewApi")
    private void enableWebDebugging(boolean enable) {
        // setWebContentsDebuggingEnabled exists from API 19 (KITKAT); earlier levels skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppLog.i("Enabling web debugging");
            WebView.setWebContentsDebuggingEnabled(enable);
        }
    }

    private void refreshVisibleViewportSize() {
        // Posting queues the script on this view's UI thread message queue instead of running it
        // inside the current callback.
        post(new Runnable() {
            @Override
            public void run() {
                execJavaScriptFromString("ZSSEditor.refreshVisibleViewportSize();");
            }
        });
    }

    private void setHTML() {
        post(new Runnable() {
            @Override
            public void run() {
                // contentHtml goes through Utils.escapeHtml and then escapeJs so it fits inside
                // the single-quoted argument of setHTML.
                execJavaScriptFromString("ZSSEditor.getField('zss_field_content').setHTML('"
                        + escapeJs(Utils.escapeHtml(contentHtml)) + "');");
            }
        });
    }

    // 转义后可安全放入单引号包裹的 JavaScript 字符串
    private static String escapeJs(String value) {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; e.g. it's becomes it\'s and a newline becomes \n. A null value
        // becomes the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**************************************** 以上都是自动处理 *************************************************************************************************************/

    /**
     * 设置编辑器里面的信息
     */
    public void setHtml(String contentHtml) {
        Log.e("setHtml", "it go the contentHtml is" + contentHtml);
        // Stores the value before posting, so both the posted script and a later onDomLoaded send
        // it.
        this.contentHtml = contentHtml;
        setHTML();
    }

    /**
     * 获取里面的HTML的数据
     */
    public String getHtml() {
        // Returns the cached copy, which reflects the last setHtml or onTextChanged, not a live
        // read of the page.
        return contentHtml;
    }

    /**
     * 撤销
     */
    public void undo() {
        execJavaScriptFromString("ZSSEditor.undo();");
    }

    /**
     * 反向撤销
     */
    public void redo() {
        execJavaScriptFromString("ZSSEditor.redo();");
    }

    /**
     * 获取内部所有的内容
     */
    public void innerHTML() {
        // The result arrives asynchronously through onInnerHtml.
        execJavaScriptFromString("ZSSEditor.innerHTML();");
    }

    /* ------------------------------ image ---------------------------------- */
    /**
     * 向富文本中插入图片
     * 
     * @param url
     * @param alt
     */
    public void insertImage(String url, String alt) {
        // Both arguments are escaped so quotes or line breaks in a URL or alt text cannot end the
        // script string.
        execJavaScriptFromString("ZSSEditor.insertImage('" + escapeJs(url) + "','" + escapeJs(alt) + "');");
    }

    /* ------------------------------ Effect ---------------------------------- */
    /**
     * 加粗
     */
    public void setBold() {
        execJavaScriptFromString("ZSSEditor.setBold();");
    }

    /**
     * 倾斜
     */
    public void setItalic() {
        execJavaScriptFromString("ZSSEditor.setItalic();");
    }

    /**
     * 下划线
     */
    public void setUnderline() {
        execJavaScriptFromString("ZSSEditor.setUnderline();");
    }

    /**
     * 左对齐
     */
    public void setJustifyLeft() {
        execJavaScriptFromString("ZSSEditor.setJustifyLeft();");
    }

    /**
     * 居中对齐
     */
    public void setJustifyCenter() {
        execJavaScriptFromString("ZSSEditor.setJustifyCenter();");
    }

    /**
     * 右对齐
     */
    public void setJustifyRight() {
        execJavaScriptFromString("ZSSEditor.setJustifyRight();");
    }

    /**
     * 首行缩进
     */
    public void setIndent() {
        execJavaScriptFromString("ZSSEditor.setIndent();");
    }

    /**
     * 首行出格
     */
    public void setOutdent() {
        execJavaScriptFromString("ZSSEditor.setOutdent();");
    }

    /**
     * 添加序列
     */
    public void setOrderedList() {
        execJavaScriptFromString("ZSSEditor.setOrderedList();");
    }

    /**
     * 添加无序列表
     */
    public void setUnorderedList() {
        execJavaScriptFromString("ZSSEditor.setUnorderedList();");
    }

    /**
     * 聚焦第一个可编辑区域
     */
    public void onFocus() {
        execJavaScriptFromString("ZSSEditor.focusFirstEditableField();");
    }

    /**
     * 修改字体颜色
     */
    public void setTextColor(int color) {
        // Masks off alpha and prints six hex digits: 0xFF336699 becomes #336699, and opaque black
        // becomes #000000.
        execJavaScriptFromString("ZSSEditor.setTextColor('" + String.format("#%06X", 0xFFFFFF & color) + "');");
    }

    /**
     * 设置背景
     */
    @Override
    public void setBackgroundColor(int color) {
        // Overrides View.setBackgroundColor without calling super, so the WebView's own background
        // is unchanged; the color goes to the editor as an alpha-free #RRGGBB string.
        Log.e("LibRichEdit", "execJavaScriptFromString：" + color);
        execJavaScriptFromString("ZSSEditor.setBackgroundColor('"
                + String.format("#%06X", 0xFFFFFF & color) + "');");
    }

    /**
     * 设置文字大小
     */
    public void setFontSize(float size) {
        // The float is concatenated as Java prints it, so 3f is sent as '3.0'.
        execJavaScriptFromString("ZSSEditor.setFontSize('" + size + "');");
    }

    /**
     * 移除所有样式
     */
    public void removeFormating() {
        execJavaScriptFromString("ZSSEditor.removeFormating();");
    }

    /**
     * 设置标题
     */
    public void setHeading(int head) {
        // The level becomes a tag name, e.g. 2 sends 'h2'.
        execJavaScriptFromString("ZSSEditor.setHeading('h" + head + "');");
    }

    /**
     * 插入分隔线
     */
    public void setHorizontalRule() {
        execJavaScriptFromString("ZSSEditor.setHorizontalRule();");
    }

    /**
     * 设置行高
     */
    public void setLineHeight(float size) {
        execJavaScriptFromString("ZSSEditor.setLineHeight('" + size + "');");
    }

    /**
     * 设置段前距离
     */
    public void setParagraphTop(float size) {
        execJavaScriptFromString("ZSSEditor.setParagraphTop('" + size + "');");
    }

    /**
     * 设置段后距离
     */
    public void setParagraphBottom(float size) {
        execJavaScriptFromString("ZSSEditor.setParagraphBottom('" + size + "');");
    }

    /**
     * 设置额外的有序列表
     */
    public void setUpCharOrderedList() {
        execJavaScriptFromString("ZSSEditor.setUpCharOrderedList();");
    }

    /**
     * 设置额外的有序列表
     */
    public void setLowCharOrderedList() {
        execJavaScriptFromString("ZSSEditor.setLowCharOrderedList();");
    }

    /**
     * 设置额外的有序列表
     */
    public void setUpRomanOrderedList() {
        execJavaScriptFromString("ZSSEditor.setUpRomanOrderedList();");
    }

    /**
     * 设置额外的有序列表
     */
    public void setLowRomanOrderedList() {
        execJavaScriptFromString("ZSSEditor.setLowRomanOrderedList();");
    }

    /**
     * 设置额外的无序列表
     */
    public void setSquareUnorderedList() {
        execJavaScriptFromString("ZSSEditor.setSquareUnorderedList();");
    }

    /**
     * 设置额外的无序列表
     */
    public void setCircleUnorderedList() {
        execJavaScriptFromString("ZSSEditor.setCircleUnorderedList();");
    }

    /**
     * 往上传图片之后设置图片ID和路径进行替换功能
     */
    public void setImage(final String imageId, final String filePath) {
        Log.e("setImage", "imageId is " + imageId + "filePath is " + filePath);
        post(new Runnable() {
            @Override
            public void run() {
                // The script is posted twice, so it runs only after tasks that were already queued
                // when the first post ran.
                post(new Runnable() {
                    @Override
                    public void run() {
                        String script = "ZSSEditor.setImage('" + escapeJs(imageId) + "','" + escapeJs(filePath) + "');";
                        execJavaScriptFromString(script);
                    }
                });
            }
        });
    }

    public void setImage(final String imageId) {
        Log.e("setImage", "imageId is " + imageId);
        post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * 设置引用SETQUOTE
     */
    public void setQuote() {
        execJavaScriptFromString("ZSSEditor.setQuote();");
    }

    /**
     * 插入链接
     */
    public void insertLink(String title, String link) {
        // The script passes link before title, the reverse of this method's parameter order.
        execJavaScriptFromString("ZSSEditor.insertLink('" + escapeJs(link) + "','" + escapeJs(title) + "');");
    }

    @Override
    public void onSelectionStyleChanged(final Map<String, Boolean> styles) {
        // Posted so the listener is called on the UI thread; the listener field is read when the
        // task runs, not when the change arrives.
        post(new Runnable() {
            @Override
            public void run() {
                if (mOnStyleChanged != null) {
                    mOnStyleChanged.onSelectionStyleChanged(styles);
                }
            }
        });
    }

    /******************************************** 以下回调 *********************************************************************************************************/
    public interface OnStyleChanged {
        void onSelectionStyleChanged(Map<String, Boolean> styles);
    }

    /**
     * Optional; style changes are dropped while it is null.
     */
    OnStyleChanged mOnStyleChanged;

    public void setOnStyleChanged(OnStyleChanged l) {
        mOnStyleChanged = l;
    }
}
