/*
 * Offers turn-by-turn navigation through whichever of three map apps are installed. It builds a
 * menu with one entry per installed app, or shows a toast when there is none. The chosen entry
 * opens the matching navigator URI with the caller's params.
 */
package com.alsavo.baseui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDAlertMenuItem;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.util.DDUriBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DDMapUtils {
	
	public static void showNavigatorApps(final Context context, final Map<String, String> params) {
		List<DDAlertMenuItem> menuItems = new ArrayList<DDAlertMenuItem>();
		if (hasBaiduMap(context)) {
			menuItems.add(new DDAlertMenuItem("用百度地图导航"));
		}
		if (hasGaodeMap(context)) {
			menuItems.add(new DDAlertMenuItem("用高德地图导航"));
		}
		if (hasTencentMap(context)) {
			menuItems.add(new DDAlertMenuItem("用腾讯地图导航"));
		}
		if (menuItems.size() == 0) {
			DDToast.showToast(context, "本机暂未安装地图app");
		} else {
			DDAlert.showListMenu(context, menuItems, new DDAlert.OnAlertMenuSelect() {
				@Override
				public void onClickMenu(Dialog dialog, int whichButton, String btnText) {
					// The choice is matched by a substring of the menu label, so these checks must
					// stay in step with the labels added above.
					if (btnText.contains("百度")) {
						DDUriController.openUri(context, DDUriBuilder.builder("alsavo://navigator/baidu_route", params));
					} else if (btnText.contains("高德")) {
						DDUriController.openUri(context, DDUriBuilder.builder("alsavo://navigator/gaode_route", params));
					} else if (btnText.contains("腾讯")) {
						DDUriController.openUri(context, DDUriBuilder.builder("alsavo://navigator/tencent_route", params));
					}
					// The dialog is dismissed after any choice, even one that matches no branch.
					dialog.dismiss();
				}
				
				@Override
				public void onCancel(Dialog dialog) {
					dialog.dismiss();
				}
			});
		}
	}
	
	private static boolean hasBaiduMap(Context context) {
		return isPackageInstalled(context, "com.baidu.BaiduMap");
	}
	
	private static boolean hasGaodeMap(Context context) {
		return isPackageInstalled(context, "com.autonavi.minimap");
	}
	
	private static boolean hasTencentMap(Context context) {
		return isPackageInstalled(context, "com.tencent.map");
	}
	
	/**
	 * It returns true only when PackageManager finds the package. A missing package or any other
	 * error gives false.
	 */
	private static boolean isPackageInstalled(Context mContext, String packagename) {
		boolean result = false;
		try {
			result = mContext.getPackageManager().getPackageInfo(packagename, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// any other failure counts as not installed
		}
		return result;
	}

}
