/*
 * Reads every JSON file under the assets folder view once, parses each into DDViewProperties and
 * keeps them in a static map keyed by viewName for getViewProperties. For each parsed file it
 * queues three class names on a Handler, so getClazz is called on them later on that Handler's
 * thread. init must run before any lookup.
 */
package com.alsavo.commons.v3.properties;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alsavo.base.utils.DDStreamUtil;
import com.alsavo.commons.v3.factory.DDReflectHelper;
import com.alsavo.commons.v3.utils.DDJsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class DDViewPropertiesContext {
    private static Map<String, DDViewProperties> viewPropertiesMap;

    private static final String ASSETS_VIEW_CONFIG_PATH = "view";
    /**
     * new Handler() binds to the Looper of the thread that first loads this class, so that thread
     * needs a Looper, and the posted work runs there.
     */
    private static Handler mHandler = new Handler();

    public static synchronized void init(Context context) {
        // synchronized plus this null check make later init calls do nothing. Because the map is
        // set before reading, an IOException partway keeps the files read so far, and later calls
        // do not retry.
        if (viewPropertiesMap == null) {
            viewPropertiesMap = new HashMap<String, DDViewProperties>();

            try {
                String[] viewConfigFileList = context.getAssets().list(ASSETS_VIEW_CONFIG_PATH);
                if (viewConfigFileList != null && viewConfigFileList.length > 0) {

                    for (String viewConfigFileName : viewConfigFileList) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(ASSETS_VIEW_CONFIG_PATH).append("/").append(viewConfigFileName);
                        InputStream is = context.getAssets().open(sb.toString());
                        final String json = DDStreamUtil.readStream(is);
                        final DDViewProperties viewProperties = DDJsonUtils.parseBean(json, DDViewProperties.class);
                        if (null != viewProperties) {
                            // When two files share a viewName, the map keeps the one read last.
                            viewPropertiesMap.put(viewProperties.viewName, viewProperties);

                            loadClass(viewProperties.configClass);
                            loadClass(viewProperties.viewClass);
                            loadClass(viewProperties.parseClass);

                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static boolean loadClass(final String loadClazz) {
        // Only non-empty names are posted. The post returns at once, so init finishes before any
        // getClazz call runs.
        if (!TextUtils.isEmpty(loadClazz))
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        DDReflectHelper.getClazz(loadClazz);
                    } catch (ClassNotFoundException e) {
                    }
                }
            });
        return false;
    }

    public static DDViewProperties getViewProperties(String viewName) {
        if (null == viewPropertiesMap) {
            throw new RuntimeException("view properties not init");
        }
        // A null, empty or unknown name gives null.
        return (!TextUtils.isEmpty(viewName) && viewPropertiesMap.containsKey(viewName)) ? viewPropertiesMap.get(viewName) : null;
    }
}
