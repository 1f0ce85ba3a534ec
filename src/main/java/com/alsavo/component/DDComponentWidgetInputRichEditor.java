/*
 * Shows rich-text HTML as plain text in a single text view and edits it in DDRichEditorActivity.
 * Opening the editor registers this widget with DDRichEditorManager under a tag that is also sent
 * in the intent, so the editor's result comes back through onComplete, which stores the new HTML
 * and fires the widget event. When asked to prepare, it collects the img sources in the stored
 * HTML that use file or content schemes and uploads them one at a time. After each upload it
 * rewrites the matching src with the uploaded image's string form, then reports the widget
 * prepared. The HTML string in value is the shared state that display, editing and uploading all
 * read and rewrite.
 */
package com.alsavo.component;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.alsavo.activity.DDRichEditorActivity;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.utils.DDFileUtils;
import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.rest.DDUploadRest;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.callback.OnRichEditorCompleteListener;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.exception.DDException;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.manager.DDRichEditorManager;
import com.alsavo.style.DDComponentStyleConfigWidgetRichEditor;
import com.alsavo.ui.component.DDComponentWidgetInput;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDTextView;

import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Description ：富文本编辑器
 */
@DDComponentValidator(description = "富文本输入widget组件", name = "widget_input_rich_editor")
public class DDComponentWidgetInputRichEditor extends DDComponentWidgetInput implements OnRichEditorCompleteListener {
	
	/**
	 * Bound by name from the layout inflated in getViewHolder through Injection.init; it must be
	 * injected before setViewStyle or setData touch it.
	 */
	@InjectByName
	private DDTextView tv_rich_editor_content;
	private DDComponentStyleConfigWidgetRichEditor mStyleConfigWidgetRichEditor;
	/**
	 * Key under which this widget is registered with DDRichEditorManager; it is filled from
	 * toString() on the first openEditPage and reused afterwards, so repeated openings register
	 * under the same key.
	 */
	private String mTAG;
	
	public DDComponentWidgetInputRichEditor(DDViewContext context, DDViewGroup viewGroup, DDComponentStyleConfigWidgetRichEditor styleConfig) {
		super(context, viewGroup, styleConfig);
		setContentStyle(styleConfig.statusTextIsVisiable, styleConfig.enteredText, styleConfig.notEnteredText);
		// setViewStyle ends by calling setData with the configured default value, so value starts
		// out as that default.
		setViewStyle(styleConfig);
	}
	
	@Override
	protected void setData(String data) {
		// value keeps the raw HTML; only the text view shows the stripped text.
		this.value = data;
		if(!TextUtils.isEmpty(data)) {
			// Jsoup text() drops the tags first, then Html.fromHtml decodes what remains; for
			// example "<p>a &amp;lt; b</p>" becomes "a &lt; b" and then "a < b".
			tv_rich_editor_content.setText(getContentText(Html.fromHtml(convertText(data)).toString()));
		} else {
			tv_rich_editor_content.setText(getContentText(""));
		}
	}
	
	private String convertText(String html) {
		if(!TextUtils.isEmpty(html)) {
			Document mDocument = Jsoup.parse(html);
			html = mDocument.text();
		}
		return html;
	}
	
	@Override
	protected View getViewHolder(DDComponentStyleConfigWidget styleConfig) {
		View view = DDUIApplication.getView(mContext, com.alsavo.widget.richeditor.R.layout.dd_component_widget_rich_editor);
		Injection.init(this, view);
		return view;
	}
	
	@Override
	protected void setViewStyle(DDComponentStyleConfigWidget styleConfig) {
		super.setViewStyle(styleConfig);
		// The cast assumes the rich-editor style; any other style class throws ClassCastException
		// here.
		this.mStyleConfigWidgetRichEditor = (DDComponentStyleConfigWidgetRichEditor) styleConfig;
		// A textSize of zero or less keeps the layout's own text size.
		if(mStyleConfigWidgetRichEditor.textSize > 0) {
			tv_rich_editor_content.setTextSizeSp(mStyleConfigWidgetRichEditor.textSize);
		}
		tv_rich_editor_content.setTextColor(mStyleConfigWidgetRichEditor.textColor);
		tv_rich_editor_content.setBold(mStyleConfigWidgetRichEditor.inputTextIsBold);
		setData(mStyleConfigWidgetRichEditor.defaultValue);
	}
	
	@Override
	public void openEditPage(String textTitle) {
		super.openEditPage(textTitle);
		// The listener is registered before the activity starts, so the result can find this
		// widget by the tag sent in the intent.
		DDRichEditorManager.getInstance().addListener(TextUtils.isEmpty(mTAG) ? (mTAG = toString()) : mTAG, this);
		Intent intent = new Intent(mContext, DDRichEditorActivity.class);
		// A null value is sent as an empty string.
		intent.putExtra("key_rich_editor_html", String.valueOf(value != null ? value.toString() : ""))
		.putExtra("title", textTitle)
		.putExtra("page_config", mViewContext.mViewConfigContext)
		.putExtra("key_rich_editor_config_style", mStyleConfigWidgetRichEditor)
		.putExtra("key_rich_editor_tag", mTAG);
		mContext.startActivity(intent);
	}
	
	@Override
	public void onComplete(String html) {
		// The event fires only after value is updated, so handlers that read getValue see the new
		// HTML.
		setData(html);
		if(event != null) {
			event.onEvent(this);
		}
	}
	
	@Override
	public Object getValue() {
		// Empty HTML counts as no value: both null and "" give null.
		return value != null && !TextUtils.isEmpty(value.toString()) ? super.getValue() : null;
	}
	
	@Override
	public void prepareAsync(final OnWidgetPreparedListener listener) {
		Queue<String> imageNativePathQueue = searchImageNativePath();
		// searchImageNativePath returns null when value is not a String and an empty queue when
		// there are no local images; both cases use the parent's prepare path.
		if(imageNativePathQueue != null && imageNativePathQueue.size() > 0) {
			if(listener != null) {
				listener.onPreparedStart(this, "正在处理富文本...");
			}
			// The start notice is sent once, before the first upload; the upload chain itself
			// reports success or failure.
			uploadImages(imageNativePathQueue, listener);
		} else {
			super.prepareAsync(listener); // 未获取到本地图片-->执行父类的准备接口
		}
	}
	
	private void uploadImages(final Queue<String> imageNativePathQueue, final OnWidgetPreparedListener listener) {
		// Each call takes the next path from the head of the queue; a null or empty entry ends the
		// chain as if the queue were drained.
		final String imageNativePath = imageNativePathQueue.poll();
		if(!TextUtils.isEmpty(imageNativePath)) {
			DDUploadRest.get().uploadImage(imageNativePath, new ObjectRCB<JSONArray>() {
				@Override
				public void onSuccess(JSONArray jsonArray) {
					if(jsonArray != null && jsonArray.length() > 0) {
						try {
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							DDImage image = DDJsonUtils.parseBean(jsonObject.toString(), DDImage.class);
							if(image != null) {
								// The HTML is rewritten before recursing, so uploads run strictly
								// one after another and each sees the updated value.
								replaceUrl2NativePath(image.toString(), imageNativePath);
								uploadImages(imageNativePathQueue, listener);
								return;
							}
						} catch(JSONException e) {
							e.printStackTrace();
						}
					}
					// Reached on an empty response, a JSON error or an unparsable image;
					// replacements already made stay in value.
					if(listener != null) {
						listener.onPreparedFail(DDComponentWidgetInputRichEditor.this, new DDException("富文本处理出错了"));
					}
				}
				
				@Override
				public void onError(NetCode code) {
					if(listener != null) {
						listener.onPreparedFail(DDComponentWidgetInputRichEditor.this, new DDException("富文本处理出错了"));
					}
				}
			});
		} else {
			if (listener != null) {
				listener.onWidgetPrepared(this);
			}
		}
	}
	
	/**
	 * Re-parses value and rewrites every img whose file-scheme path or content-URI file path
	 * equals imageNativePath, so repeated uses of one image all get the upload result. The whole
	 * serialized document, including the wrapper elements Jsoup adds, is then stored back into
	 * value.
	 */
	private void replaceUrl2NativePath(String url, String imageNativePath) {
		if(value instanceof String) {
			Document mDocument = Jsoup.parse((String) value);
			Elements elements = mDocument.select("img");
			for (int i = 0; i < elements.size(); i++) {
				Element element = elements.get(i);
				String src = element.attr("src");
				if(src.startsWith("file")) {
					if (TextUtils.equals(imageNativePath, Uri.parse(src).getPath())) {
						element.attr("src", url);
					}
				} else if(src.startsWith("content")) {
					if (TextUtils.equals(imageNativePath, DDFileUtils.getFilePathByUri(Uri.parse(src)))) {
						element.attr("src", url);
					}
				}
			}
			value = mDocument.html();
		}
	}
	
	private Queue<String> searchImageNativePath() {
		Queue<String> imageNativePathQueue = null;//保存本地图片路径
		if(value instanceof String) {
			imageNativePathQueue = new LinkedList<>();
			Document mDocument = Jsoup.parse((String) value);
			Elements elements = mDocument.select("img");
			for (int i = 0; i < elements.size(); i++) {
				Element element = elements.get(i);
				String src = element.attr("src");
				// Paths are queued in document order, and a file used twice is queued twice;
				// sources with other schemes, such as http, are skipped.
				if(src.startsWith("file")) {
					imageNativePathQueue.offer(Uri.parse(src).getPath());//存到队列尾部
				} else if(src.startsWith("content")) {
					imageNativePathQueue.offer(DDFileUtils.getFilePathByUri(Uri.parse(src)));
				}
			}
		}
		return imageNativePathQueue;
	}
	
}
