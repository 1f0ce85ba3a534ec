/*
 * Fetches one page of search results for a keyword and slug, parses it into the given
 * DDPageCmpsParser under modelId, and passes the parser to an optional callback.
 */
package com.alsavo.search.page;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.parse.base.DDPageCmpsParser;
import com.alsavo.baseui.rest.DDContentsRest;

import org.json.JSONArray;

public class DDSearchDataLoader {    
    public static void loadComponentData( final String keyWord, final String slug, int page,int pageCount,final String modelId,final DDPageCmpsParser pageCmpsParser,final ObjectRCB<DDPageCmpsParser> orcb) {
    	// Page 1 is passed to parseModel as a refresh; any other page number is passed as not a
    	// refresh.
    	final boolean isRefresh= page==1;
    	DDContentsRest.getSearchContents(keyWord, slug, page, pageCount, new ObjectRCB<JSONArray>() {
			
			@Override
			public void onSuccess(JSONArray array) {
				pageCmpsParser.parseModel(array, modelId, isRefresh);
				if (orcb != null) {
					orcb.onSuccess(pageCmpsParser);
				}
			}
			
			@Override
			public void onError(NetCode code) {
				// The parser's loadMoreFail runs before the callback on every error, page 1
				// included.
				pageCmpsParser.loadMoreFail();
				if (orcb != null) {
					orcb.onError(code);
				}
			}

			@Override
			public void onCache(JSONArray array) {
				// A null cached array is skipped, and in that case the callback is not told.
				if (array != null) {
					pageCmpsParser.parseModel(array, modelId, isRefresh);
					if (orcb != null) {
						orcb.onCache(pageCmpsParser);
					}
				}
			}
		});
    }
}
