package com.alsavo.search.page;

import com.alsavo.commons.v3.config.DDSlugConfig;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;

/**
 * 搜索结果分栏的页面提供者：每个模型 slug 一页；没有模型时以 null 配置要第 0 页
 */
public interface DDTabNodeAdapter {
    DDView getSlugView(DDViewGroup parent, DDSlugConfig slugConfig, int position);
}
