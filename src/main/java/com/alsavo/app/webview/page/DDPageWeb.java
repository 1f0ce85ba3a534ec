/*
 * Hosts a web page inside a DDPage and wires it into the action bar, a grid menu, the page cache
 * and a JavaScript bridge. The constructor configures the WebViewLayout, starts loading the URL
 * after a 500 ms delay and records each finished load in the cache. Menu clicks and web history
 * share the action bar callbacks. onResume and onPause start and stop a HomeWatcher as a pair, and
 * onDestroy tears the layout down 500 ms later unless onResume cancels it first.
 */
package com.alsavo.app.webview.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.app.webview.R;
import com.alsavo.app.webview.receiver.HomeWatcher;
import com.alsavo.app.webview.style.DDConfigPageWeb;
import com.alsavo.base.db.DDSqlite;
import com.alsavo.base.utils.DDConvertUtils;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDAlertMenuItem;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.interfaces.IHideActionBar;
import com.alsavo.baseui.js.DefaultInfoJsCallBack;
import com.alsavo.baseui.listview.WebViewLayout;
import com.alsavo.baseui.share.DDShareGridMenuView;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDCacheUtils;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.webview.IJSBridgeDelegate;
import com.alsavo.baseui.widget.DDWebView;
import com.alsavo.commons.bean.DDJSApi;
import com.alsavo.commons.dbbean.DDCacheBean;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class DDPageWeb extends DDPage implements IHideActionBar, IJSBridgeDelegate {
	private static final int MENU_MORE = 10;
    private static final int ACTIONBAR_ICON = 200;

    private WebViewLayout webviewLayout;

	/**
	 * Creates the layout lazily and keeps it. The field has no initializer, so an instance set
	 * here while the super constructor runs is not reset afterwards.
	 */
	@Override
	protected View getPageView(Context context) {
		if (webviewLayout == null) {
			webviewLayout = new WebViewLayout(mContext, null);
		}
		return webviewLayout;
	}

	public DDPageWeb(DDViewContext context, DDViewGroup parent) {
		this(context, parent, null);
	}

	public DDPageWeb(DDViewContext context, DDViewGroup parent, final DDConfigPageWeb pageConfig) {
		super(context, parent, pageConfig);
		// The body uses webviewLayout without a null check, so it relies on the layout existing
		// once super returns.
		webviewLayout.setOutlinkType(DDWebView.OUTLINK_PAGE);
		// On SDK levels below 20 the web layer falls back to software rendering.
		if (Integer.parseInt(android.os.Build.VERSION.SDK) < 20) {
			webviewLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webviewLayout.setOnPageLoaded(new DDWebView.IOnPageLoaded() {
			@Override
			public void pageLoaded(WebView weView, String url) {
				// Every finished load stamps the refresh time and, when a config exists, saves an
				// empty cache entry under its id. That entry's save time is what the constructor
				// later reads back as the last refresh time.
				if (webviewLayout != null) {
					webviewLayout.updateRefreshTime(System.currentTimeMillis() + "");
					if (pageConfig != null) {
						DDCacheUtils.saveCache(db, new DDCacheBean(pageConfig.id + "", ""));
					}
					final String title = webviewLayout.getTitle();
					if (!TextUtils.isEmpty(title)) {
						// The title is applied through mHandler rather than directly inside the
						// load callback.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								setActionBarTitle(title);
							}
						});
					}
				}
			}
		});
		webviewLayout.setThemeColor(DDThemeColorUtils.getThemeColor());
		webviewLayout.addJavascriptInterface(new DefaultInfoJsCallBack((Activity) mContext, webviewLayout.getWebView(),
				this), "android");
		webviewLayout.getWebView().setJSBridge(this);
		// The load waits 500 ms. A config URL takes priority over the "url" view argument, and an
		// empty result loads nothing, so the title stays unchanged.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String url;
				if (pageConfig != null) {
					url = pageConfig.url;
				} else {
					url = mViewContext.getStringArgument("url");
				}
				if (!TextUtils.isEmpty(url)) {
					setActionBarTitle("加载中...");
					webviewLayout.loadUrl(url);
				}
			}
		}, 500);

		// Shows the last cached refresh time before the new load finishes.
		if (pageConfig != null) {
			DDCacheBean cacheBean = DDCacheUtils.readCache(db, pageConfig.id);
			if (cacheBean != null) {
				webviewLayout.updateRefreshTime(cacheBean.getSavetime());
			}
		}
		webviewLayout.showData(true);
		anim_top_in = AnimationUtils.loadAnimation(mContext, R.anim.slide_top_in);
		anim_top_out = AnimationUtils.loadAnimation(mContext, R.anim.slide_top_out);
		DDMargins margins = getMargins();
		webviewLayout.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
        TextView tv = new TextView(mContext);
        tv.setText("关闭");
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(14);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
        // The text label sits in the left menu under id -99, which onMenuClick also maps to
        // finishing the activity.
        addActionBarLeftMenu(-99, tv);
        if (menuView == null) {
           menuView = getActionView(com.alsavo.baseui.R.drawable.navbar_setting_selector);
        }
		addActionBarCustomerMenu(MENU_MORE, menuView);

	}

	@Override
	public void onMenuClick(int mid, View v) {
		// The first click only builds the dialog through getMenuDialog. Later clicks toggle it
		// between shown and dismissed.
		if (MENU_MORE == mid) {
			if (menuDialog == null) {
				menuDialog = getMenuDialog();
			} else {
				if (menuDialog.isShowing()) {
					menuDialog.dismiss();
				} else {
					menuDialog.show();
				}
			}
        } else if(ACTIONBAR_ICON == mid) {
            // The action bar icon first steps back through the web history. The page-level
            // handling runs only when there is nothing to go back to.
            if (webviewLayout.canGoBack()) {
                webviewLayout.goBack();
            } else {
                super.onMenuClick(mid,v);
            }
		} else if (mid == -99 && mActivity != null) {
			mActivity.finish();
		} else {
			super.onMenuClick(mid,v);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 100 is forwarded to the web view.
		if (requestCode == 100) {
			webviewLayout.getWebView().onActivityResult(requestCode, resultCode, intent);
		}
	}

	private HomeWatcher mHomeWatcher;
	private HomeWatcher.OnHomePressedListener homePressedListener = new HomeWatcher.OnHomePressedListener() {
		@SuppressLint("NewApi")
		@Override
		public void onHomePressed() {
			// A home press requests transient audio focus on the music stream, with a listener
			// that ignores focus changes.
			AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
				@Override
				public void onAudioFocusChange(int focusChange) {
				}
			}, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		}

		@Override
		public void onHomeLongPressed() {
			// A long home press tears the page down through the same delayed path as a normal
			// destroy.
			onDestroy();
		}
	};
    /**
     * Handles message 0 by destroying the layout and nulling the field, so later calls that use
     * webviewLayout need it recreated.
     */
    private Handler destroyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (webviewLayout != null) {
                webviewLayout.removeAllViews();
                webviewLayout.destroy();
                webviewLayout = null;
            }
        }
    };

	@Override
	public void onResume() {
		// A new watcher is built on every resume, and onPause stops whichever one was last built.
		mHomeWatcher = new HomeWatcher(mContext);
		mHomeWatcher.setOnHomePressedListener(homePressedListener);
		mHomeWatcher.startWatch();
		super.onResume();
        // Cancels any teardown that onDestroy scheduled less than 500 ms earlier.
        destroyHandler.removeMessages(0);
		DDMemberBean newUser = DDMemberManager.getMember();
		// The page notifies only when login state flips between absent and present. Logging out
		// sends "{}" and logging in sends the member, while a switch from one member to another
		// sends nothing.
		if ((mUser == null && newUser != null) || ((newUser == null && mUser != null))) {
			webviewLayout.getWebView().sendEvent("UserLoginState", newUser == null ? "{}" : newUser);
		}
		mUser = newUser;
	}

	@Override
	public void onPause() {
		super.onPause();
		mHomeWatcher.setOnHomePressedListener(null);
		mHomeWatcher.stopWatch();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        destroyHandler.removeMessages(0);
        // Any earlier pending teardown is dropped, so only one destroy is ever queued.
        destroyHandler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onUpdatePage() {
		super.onUpdatePage();
		webviewLayout.onRefresh();
	}

	// ======================js callback===========api================
	@Override
	public void enabledActionBar(boolean enable) {

	}

	@Override
	public void enableNavBar(DDJSApi jsApi) {
		DDConvertUtils.toBoolean(jsApi.params.get("enable") + "");
	}

	@Override
	public void setNavTitle(DDJSApi jsApi) {
		String title = jsApi.params.get("title") + "";
		if (!TextUtils.isEmpty(title)) {
		}
	}

	@Override
	public void enableNavMenu(DDJSApi jsApi) {
	}

	/**
	 * Assumes mContext is an Activity, as the constructor's cast does.
	 */
	@Override
	public void exit(DDJSApi jsApi) {
		((Activity) mContext).finish();
	}

	private ClipboardManager mClipboard;
	/**
	 * Holds the member seen at the last resume, which onResume compares with the current one.
	 */
	private DDMemberBean mUser = DDMemberManager.getMember();
	private Dialog menuDialog;
	private View menuView;
	private Animation anim_top_in;
	private Animation anim_top_out;
	/**
	 * The field initializer runs after the super constructor and before the constructor body, so
	 * mContext must already be set by then.
	 */
	private DDSqlite db = DDSqlite.create(mContext);

	private Dialog getMenuDialog() {
		List<DDAlertMenuItem> items = new ArrayList<DDAlertMenuItem>();
		items.add(new DDAlertMenuItem(com.alsavo.baseui.R.drawable.dd_menu_fresh_2x, "刷新", "#5B5B5B"));
		items.add(new DDAlertMenuItem(com.alsavo.baseui.R.drawable.dd_menu_copy_2x, "复制链接", "#5B5B5B"));
		items.add(new DDAlertMenuItem(com.alsavo.baseui.R.drawable.dd_menu_browser_2x, "浏览器打开", "#5B5B5B"));
		items.add(new DDAlertMenuItem(com.alsavo.baseui.R.drawable.dd_menu_web_share_2x, "分享", "#5B5B5B"));
		Dialog dialog = DDAlert.showGridMenu(mContext, items, new DDAlert.OnAlertMenuSelect() {
			@Override
			public void onClickMenu(Dialog dialog, int whichButton, String btnText) {
				// Indices follow the order of the items above: 0 reloads, 1 copies the URL, 2
				// opens it in an external viewer and 3 shares the title and URL. Every choice,
				// known or not, then closes the dialog.
				switch (whichButton) {
				case 0:
					webviewLayout.getWebView().reload();
					break;
				case 1:
					copyToClipboard();
					break;
				case 2:
					// Any failure while parsing the URL or starting the viewer is printed, and the
					// menu still closes.
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(webviewLayout.getWebView().getUrl());
						intent.setData(content_url);
						mContext.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3:
			        DDShareGridMenuView.showMenu(mContext, webviewLayout.getWebView().getTitle(), null, webviewLayout.getWebView().getUrl());
					break;
				default:
					break;
				}
				dialog.dismiss();
			}

			@Override
			public void onCancel(Dialog dialog) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		return dialog;
	}

	/**
	 * The clipboard service is fetched once and cached in the field.
	 */
	private void copyToClipboard() {
		if (mClipboard == null) {
			mClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		}
		ClipData clip = ClipData.newPlainText("复制链接", webviewLayout.getWebView().getUrl());
		mClipboard.setPrimaryClip(clip);
		// Reads the clip back and shows the toast only when an item's text equals the current URL.
		if (mClipboard.hasPrimaryClip()) {
			ClipData clipData = mClipboard.getPrimaryClip();
			clipData.getDescription();
			int count = clipData.getItemCount();
			for (int i = 0; i < count; i++) {
				ClipData.Item item = clipData.getItemAt(i);
				String str = item.getText().toString();
				if (TextUtils.equals(str, webviewLayout.getWebView().getUrl())) {
					DDToast.showToast(mContext, "已复制到剪切板");
				}
			}
		}
	}
    /**
     * Builds a 45 dp square icon view with 10 dp padding on each side, which leaves 25 dp for the
     * image.
     */
    public View getActionView(int resId) {
        ImageView iv = new ImageView(mContext);
        iv.setImageResource(resId);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(DDScreenUtils.toDip(45), DDScreenUtils.toDip(45));
        int p = DDScreenUtils.toDip(10);
        iv.setPadding(p, p, p, p);
        iv.setLayoutParams(lp);
        return iv;
    }

}
