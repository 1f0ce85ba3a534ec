/*
 * Loads the global page style from the asset config/global.json and serves it through
 * getGlobalStyleConfig. init reads the file line by line, parses it into a map with helpers
 * inherited from DDConfigFactory, and keeps the style stored under global.
 */
package com.alsavo.module.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.alsavo.commons.v3.factory.DDConfigFactory;
import com.alsavo.commons.v3.utils.DDJsonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.TreeMap;

public class DDOpenSDKConfigFactory extends DDConfigFactory {

	DDPageStyleConfig mGlobalPageConfig;

	public void init(Context context) {
		try {
			InputStream in = context.getResources().getAssets()
					.open("config/global.json");
			BufferedReader br = null;
			StringBuilder sb = new StringBuilder();
			try {
				br = new BufferedReader(new InputStreamReader(in));
				String line;
				// Lines are joined without newline separators, and an IOException partway through
				// keeps the text read so far.
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
			} catch (IOException e) {
				// keep whatever was read before the failure
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
					}
				}
			}
			String jsonStr = sb.toString();
			// An empty file leaves mGlobalPageConfig null, as does a failed open caught below, so
			// getGlobalStyleConfig then returns null.
			if (!TextUtils.isEmpty(jsonStr)) {
				TreeMap mGlobalStyleConfig = (TreeMap) DDJsonUtils.parseBean(
						jsonStr, treeMapType);
				DDPageStyleConfig styleConfig = (DDPageStyleConfig) getStyleConfig(
						"global", mGlobalStyleConfig);
				mGlobalPageConfig = styleConfig;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public DDPageStyleConfig getGlobalStyleConfig() {
		return mGlobalPageConfig;
	}

}
