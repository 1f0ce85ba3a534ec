/*
 * Keeps one process-wide registry mapping a caller id to its completion listener. A screen
 * registers with addListener before the editor opens, result hands the editor's output to that
 * id's listener, and clear drops the entry when the editor screen exits. The singleton and its map
 * are shared by every caller.
 */
package com.alsavo.manager;

import com.alsavo.callback.OnRichEditorCompleteListener;

import java.util.HashMap;
import java.util.Map;

public class DDRichEditorManager {

    private static DDRichEditorManager mDDRichEditorManager;
    private Map<String, OnRichEditorCompleteListener> mCallbackMap = new HashMap<String, OnRichEditorCompleteListener>();

    private DDRichEditorManager() {};

    /**
     * Lazy creation without locking: the instance is built on the first call and reused after
     * that.
     */
    public static DDRichEditorManager getInstance() {
        if (mDDRichEditorManager == null) {
            mDDRichEditorManager = new DDRichEditorManager();
        }
        return mDDRichEditorManager;
    }

    /**
     * 保存发起添加富文本编辑器界面时候的id
     * 
     * @param id
     *            发起界面的id
     */
    public void addListener(String id, OnRichEditorCompleteListener callback) {
        // Registering again under the same id replaces the earlier listener.
        mCallbackMap.put(id, callback);
    }

    /**
     * 回调富文本编辑器返回数据
     * 
     * @param id
     *            发起界面的id
     * @param result
     *            富文本编辑器生成的数据
     */
    public void result(String id, String result) {
        // Ids never registered, or already cleared, produce no callback and no error.
        if (mCallbackMap.containsKey(id)) {
            mCallbackMap.get(id).onComplete(result);
        }
    }

    /**
     * 退出富文本编辑器界面时，清除发起该界面的数据源
     * 
     * @param id
     *            发起界面的id
     */
    public void clear(String id) {
        // Clearing an unknown id does nothing.
        if (mCallbackMap.containsKey(id)) {
            mCallbackMap.remove(id);
        }
    }
}
