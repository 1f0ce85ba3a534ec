/*
 * Hosts a rich-text editor screen that takes HTML from the launching intent and hands the edited
 * HTML back to DDRichEditorManager under a tag. Before display, each remote image's src is swapped
 * for a placeholder and its URL is kept in an imageid attribute. The URLs are then fetched one at
 * a time, from a cache file or by download, and passed to the editor view on the main thread.
 * Images that arrive before the editor reports its DOM as loaded are held in a map and flushed by
 * onDomLoaded. On completion the imageid values are written back into src before the result is
 * delivered.
 */
package com.alsavo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alsavo.base.android.volley.DownloadCallBack;
import com.alsavo.base.http.DDHttp;
import com.alsavo.base.http.NetCode;
import com.alsavo.base.utils.DDStorageUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.actionbar.DDActionBar;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.component.widget.input.ui.activity.DDWidgetActivityBase;
import com.alsavo.manager.DDRichEditorManager;
import com.alsavo.style.DDComponentStyleConfigWidgetRichEditor;
import com.alsavo.widget.richeditor.R;
import com.alsavo.widget.richeditor.callback.OnRichEditorListener;
import com.alsavo.widget.v3.DDRichEditorView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DDRichEditorActivity extends DDWidgetActivityBase implements OnRichEditorListener {

	private static final int ID_ACTION_BAR_COMPLETE = 1; // 完成

	@InjectByName
	private DDRichEditorView rev_rich_editor_content;

	private String mTag;
	/**
	 * Filled by searchReplaceImageHttp and drained from the head by startLoadImage; a URL that
	 * appears twice in the HTML is queued twice.
	 */
	private LinkedBlockingDeque<String> mImageList = new LinkedBlockingDeque<String>();
	/**
	 * Created with the activity, so its posts run on the thread that constructed it, which for an
	 * Activity is the main thread; download callbacks use it to reach the editor view.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Keyed by URL, so a repeated URL keeps only its last file path; it is emptied once the DOM is
	 * loaded.
	 */
	private Map<String, String> mDownloadedImageMap; // 已下载的图片
	private boolean isDomLoadComplete = false; // Dom是否加载完成
	private DDComponentStyleConfigWidgetRichEditor mRichEditorConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because Injection.init fills rev_rich_editor_content, which
		// initData uses.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		setContentView(R.layout.activity_rich_editor);
		Injection.init(this);
	}

	private void initData() {
		// Created before initIntent, which starts image loading that may store into this map.
		mDownloadedImageMap = new HashMap<>();
		initIntent();
	}

	private void initIntent() {
		if (getIntent().hasExtra("key_rich_editor_html")) {
			String htmlStr = getIntent().getStringExtra("key_rich_editor_html");
			String html = searchReplaceImageHttp(htmlStr);
			rev_rich_editor_content.setHtml(html);
			// Loading starts only when HTML was supplied; otherwise the queue stays empty.
			startLoadImage();
		}
		if (getIntent().hasExtra("key_rich_editor_tag")) {
			mTag = getIntent().getStringExtra("key_rich_editor_tag");
		}
		if (getIntent().hasExtra("key_rich_editor_config_style")) {
			mRichEditorConfig = (DDComponentStyleConfigWidgetRichEditor) getIntent().getSerializableExtra("key_rich_editor_config_style");
			if (mRichEditorConfig != null) {
				if (mRichEditorConfig.editorBackgroundColor != null) {
					rev_rich_editor_content.setBackgroundColor(mRichEditorConfig.editorBackgroundColor.getColor());
				}
				int actionViewSize = rev_rich_editor_content.getActionViewSize(); // 当前的大小(dp)
				// Integer arithmetic: with a 360 dp width, getActionViewSize returning 8 and
				// pxTodp(10f) giving 5, size is (360 - 8*2*5) / 8 = 35, and the remainder is
				// dropped.
				int size = (DDScreenUtils.getWidthInDp() - actionViewSize * 2 * DDScreenUtils.pxTodp(10f)) / actionViewSize; // 新的大小(dp)
				rev_rich_editor_content.setActionViewsSize(size, size);
			}
		}
	}

	private void initListener() {
		rev_rich_editor_content.setOnRichEditorListener(this);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		addMenuText(ID_ACTION_BAR_COMPLETE, R.string.activity_widget_actionbar_complete);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		if (mid == ID_ACTION_BAR_COMPLETE) {
			onResultAndFinish();
		} else if (mid == DDActionBar.ACTIONBAR_ICON) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// When content changed, the cancel button discards and finishes, while OK saves through
		// onResultAndFinish; unchanged content leaves directly.
		if (rev_rich_editor_content.isContentChanged()) {
			DDAlert.showAlertDialog(this, "提示", "是否保留更改？", "不保留", "保留", new DDAlert.OnAlertDialogCancelListener() {
				@Override
				public void onCancel(Dialog dialog) {
					dialog.dismiss();
					DDRichEditorActivity.this.finish();
				}
			}, new DDAlert.OnAlertDialogOkListener() {
				@Override
				public void onOK(Dialog dialog) {
					onResultAndFinish();
				}
			});
		} else {
			super.onBackPressed();
		}
	}

	private void onResultAndFinish() {
		// The result is delivered before the tag is cleared from the manager.
		DDRichEditorManager.getInstance().result(mTag, resetImageHttp(rev_rich_editor_content.getHtml()));
		DDRichEditorManager.getInstance().clear(mTag);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 隐藏软键盘
		hideSoftInput(this);
	}

	/**
	 * Undoes searchReplaceImageHttp: every img whose imageid starts with "http" gets that URL back
	 * as src, and every img's imageid is set to an empty value rather than removed.
	 */
	private String resetImageHttp(String html) {
		Document mDocument = Jsoup.parse(html);
		Elements elements = mDocument.select("img");
		for (Element mElement : elements) {
			String imageId = mElement.attr("imageid");
			if (imageId.startsWith("http")) {
				mElement.attr("src", imageId);
			}
			mElement.attr("imageid", "");
		}
		// Returns the whole parsed document, so Jsoup's html/head/body wrapper is included, unlike
		// searchReplaceImageHttp, which returns only the body content.
		return mDocument.html();
	}

	private String searchReplaceImageHttp(String html) {
		Document mDocument = Jsoup.parse(html);
		Elements elements = mDocument.select("img");
		for (int i = 0; i < elements.size(); i++) {
			Element element = elements.get(i);
			String src = element.attr("src");
			if (src.startsWith("http")) {
				mImageList.add(src);
				element.attr("imageid", src).attr("src", "rich_default_model.png");
			}
		}
		return mDocument.body().html();
	}

	private void startLoadImage() {
		// Stops when the activity is gone or finishing, or when the queue is exhausted.
		if (mActivity == null || mActivity.isFinishing() || mImageList.isEmpty()) {
			return;
		}
		final String url = mImageList.poll();
		// The cache file is named by the MD5 of the URL, so the same URL always maps to the same
		// file.
		final File targetFile = new File(DDStorageUtils.getCacheDirectory(mActivity) + "/" + DDUtil.md5(url));

		// 检查缓存
		if (targetFile.exists() && targetFile.length() > 0) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					loadImage(url, targetFile.getAbsolutePath());
				}
			});
			// A cache hit recurses straight into the next URL, so a run of cached images is
			// handled in one call chain; downloads instead continue from their callbacks, one at a
			// time.
			startLoadImage(); // 继续加载下一张
			return;
		}

		// 下载图片
		DDHttp.download(url, "DOWNLOAD_IMAGE", targetFile, new DownloadCallBack<File>() {

			@Override
			public void progress(int progress) {
			}

			@Override
			public void onError(NetCode netCode) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// On error the view gets only the URL, with no local file.
						rev_rich_editor_content.loadImage(url);
					}
				});
				startLoadImage(); // 继续加载下一张
			}

			@Override
			public void onCancel() {
				// A cancelled download is handled like a finished one, passing the target file on.
				getData(targetFile);
			}

			@Override
			public void getData(File data) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						loadImage(url, targetFile.getAbsolutePath());
					}
				});
				startLoadImage(); // 继续加载下一张
			}
		});
	}

	private void loadImage(String url, String filePath) {
		// Before the DOM is loaded the view cannot take the image yet, so the path is parked until
		// onDomLoaded.
		if (isDomLoadComplete) {
			rev_rich_editor_content.loadImage(url, filePath);
		} else {
			if (mDownloadedImageMap == null) mDownloadedImageMap = new HashMap<>();
			// 暂存，待Dom加载完成后再加载
			mDownloadedImageMap.put(url, filePath);
		}
	}

	@Override
	public void onInnerHtml(String innerHtml) {

	}

	@Override
	public void onDomLoaded() {
		// The flag is set before flushing, so images posted after this point go straight to the
		// view.
		isDomLoadComplete = true;
		if (mDownloadedImageMap != null && !mDownloadedImageMap.isEmpty()) {
			Set<Map.Entry<String, String>> entries = mDownloadedImageMap.entrySet();
			for (Map.Entry<String, String> entry : entries) {
				rev_rich_editor_content.loadImage(entry.getKey(), entry.getValue());
			}
			mDownloadedImageMap.clear();
		}
	}

	/**
	 * 隐藏软键盘
	 */
	private static void hideSoftInput(Activity activity) {
		// With no focused view, a new View stands in so a window token can still be requested.
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = new View(activity);
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
