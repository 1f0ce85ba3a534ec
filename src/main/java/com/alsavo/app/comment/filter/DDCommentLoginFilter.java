/*
 * Login filter for comment routes; isNeed is always true, so the result is always that of
 * DDLoginFilter.doFilter.
 */
package com.alsavo.app.comment.filter;

import android.content.Context;
import android.net.Uri;

import com.alsavo.baseui.filter.DDLoginFilter;

public class DDCommentLoginFilter extends DDLoginFilter {


    @Override
    public boolean doFilter(Context context, Uri uri) {
        boolean isNeed = true;
        // 1、本地检测登录
        if(isNeed){
            return super.doFilter(context, uri);
        }
        return true;

    }


}
