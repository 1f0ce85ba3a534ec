/*
 * Process-wide registry that maps string tags to location-selector callbacks. A caller registers
 * under a tag, a later step delivers a DDLocationInfo to that tag, and clear removes it. The
 * singleton is created lazily on the first get, with no locking.
 */
package com.alsavo.widget.locator.manager;

import android.text.TextUtils;

import com.alsavo.map.bean.DDLocationInfo;

import java.util.HashMap;
import java.util.Map;

public class LocatorSelectorCallbackManager {
    private static LocatorSelectorCallbackManager mCallbackManager;
    private Map<String, SelectorCallback> mCallbackMap = new HashMap<>();
    private LocatorSelectorCallbackManager(){}

    public static LocatorSelectorCallbackManager get(){
        if (mCallbackManager == null){
            mCallbackManager = new LocatorSelectorCallbackManager();
        }
        return mCallbackManager;
    }

    public void addCallback(String tag, SelectorCallback callback){
        // Empty tags, null callbacks and tags already in use are ignored, so the first
        // registration for a tag stays until clear removes it.
        if (!TextUtils.isEmpty(tag) && callback != null && !mCallbackMap.containsKey(tag)){
            mCallbackMap.put(tag, callback);
        }
    }

    public void callback(String tag, DDLocationInfo locationInfo){
        // An empty or unknown tag does nothing, and the callback stays registered after it is
        // delivered.
        if (!TextUtils.isEmpty(tag) && mCallbackMap.containsKey(tag)){
            SelectorCallback callback = mCallbackMap.get(tag);
            if (callback != null){
                callback.onSuccess(locationInfo);
            }
        }
    }
    public void clear(String tag){
        if (!TextUtils.isEmpty(tag) && mCallbackMap.containsKey(tag)){
            mCallbackMap.remove(tag);
        }
    }

    public interface SelectorCallback{
        void onSuccess(DDLocationInfo locationInfo);
    }
}
