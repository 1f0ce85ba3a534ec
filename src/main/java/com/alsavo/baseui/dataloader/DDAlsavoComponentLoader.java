/*
 * Fetches component JSON through DDContentsRest and hands results back through ObjectRCB
 * callbacks. The filepath and params overloads wrap the caller's callback so a null one is
 * skipped, while the pageSize and paramMaps overloads pass it straight through. The overload that
 * takes a DDPageCmpsParser feeds every network or cached response into that parser, with page 1
 * marking a refresh, and then delivers the parser itself. loadNavigators answers from the stored
 * cache string, not from a callback.
 */
package com.alsavo.baseui.dataloader;

import android.text.TextUtils;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.parse.base.DDPageCmpsParser;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.config.DDComponentConfig;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDAlsavoComponentLoader implements IComponentLoader {

    @Override
    public void loadComponentData(String filepath, final ObjectRCB<JSONObject> orcb) {
        // The anonymous callback only forwards, so the caller sees the raw JSONObject or NetCode
        // unchanged.
        DDContentsRest.getComponents(filepath, new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject res) {
                if (orcb != null) {
                    orcb.onSuccess(res);
                }
            }

            @Override
            public void onError(NetCode code) {
                if (orcb != null) {
                    orcb.onError(code);
                }
            }
        });
    }

    ;

    @Override
    public void loadComponentData(JSONArray params, final ObjectRCB<JSONObject> orcb) {
        DDContentsRest.getComponents(params, new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject res) {
                if (orcb != null) {
                    orcb.onSuccess(res);
                }
            }

            @Override
            public void onError(NetCode code) {
                if (orcb != null) {
                    orcb.onError(code);
                }
            }
        });
    }

    ;

    @Override
    public void loadComponentData(final JSONArray params, final int page, final DDPageCmpsParser pageCmpsParser, final ObjectRCB<DDPageCmpsParser> orcb) {
        // page 从1开始
        final boolean isParseRefresh = (page == 1 ? true : false);
        // With nothing to request, the parser still parses an empty JSONObject and onSuccess is
        // called, so the caller is answered without any network call.
        if (params == null || params.length() == 0) {
            pageCmpsParser.parse(new JSONObject(), isParseRefresh);
            if (orcb != null) {
                orcb.onSuccess(pageCmpsParser);
            }
            return;
        }
        // The refresh flag goes in the slot that the pageSize overload below fills with
        // isReadCache, so only page 1 asks for a cached copy; page size comes from the parser's
        // last view config.
        DDContentsRest.getComponents(params, page, pageCmpsParser.getLastViewConfigPageSize(), isParseRefresh, new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject res) {
                pageCmpsParser.parse(res, isParseRefresh);
                if (orcb != null) {
                    orcb.onSuccess(pageCmpsParser);
                }
            }

            @Override
            public void onError(NetCode code) {
                // The parser hears of the failure before the error is relayed, even when orcb is
                // null.
                pageCmpsParser.loadMoreFail();
                if (orcb != null) {
                    orcb.onError(code);
                }
            }

            @Override
            public void onCache(JSONObject res) {
                // A null cache result is dropped without telling the caller; otherwise it is
                // parsed with the same refresh flag and reported through onCache, not onSuccess.
                if (res != null) {
                    pageCmpsParser.parse(res, isParseRefresh);
                    if (orcb != null) {
                        orcb.onCache(pageCmpsParser);
                    }
                }
            }
        });
    }

    @Override
    public void loadComponentData(final JSONArray params, final int page, final int pageSize, final boolean isReadCache, final ObjectRCB<JSONObject> orcb) {
        // Here orcb is passed unwrapped, so a null callback is left to DDContentsRest.
        DDContentsRest.getComponents(params, page, pageSize, isReadCache, orcb);
    }

    ;

    @Override
    public void loadComponentData(String filepath, Map<String, String> paramMaps, final boolean isReadCache, final ObjectRCB<JSONObject> orcb) {
        DDContentsRest.getComponents(filepath, paramMaps, isReadCache, orcb);
    }

    ;

    @Override
    public void loadNavigators(String filepath, ObjectRCB<JSONObject> orcb) {
        // The request gets a null callback, and the answer comes only from the cache string read
        // right after it; res stays null when that string is empty or not valid JSON.
        DDContentsRest.getComponents(filepath, null);
        JSONObject res = null;
        String cache = DDContentsRest.getCache(filepath);
        if (!TextUtils.isEmpty(cache)) {
            try {
                res = new JSONObject(cache);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        orcb.onSuccess(res);
    }

    /**
     * More pages need a config. When the last component supports load-more, its child list must
     * reach the page count: pageCount 10 with 7 items gives false, with 10 gives true, and no
     * children gives false. Otherwise it needs a component list with a count of at least 20.
     */
    private boolean isCanLoadMore(DDComponentBean totalBean, DDComponentConfig totalConfig) {
        boolean canLoadMore = true;
        if (totalConfig != null) {
            if (totalConfig.isLastComponentSupportLoadMore()) {
                int pageCount = totalConfig.getLastComponentLoadMorePageCount();
                if ((totalBean.cmpItems.size()) > 0) {
                    DDComponentBean lastBean = totalBean.cmpItems.get(totalBean.cmpItems.size() - 1);
                    if ((lastBean.cmpItems.size()) < pageCount) {
                        canLoadMore = false;
                    }
                } else {
                    canLoadMore = false;
                }
            } else {
                if ((!totalConfig.isComponentList()) || (totalBean.getCount() < 20)) {
                    canLoadMore = false;
                }
            }
        } else {
            canLoadMore = false;
        }
        return canLoadMore;
    }
}
