/*
 * Builds a DDConfigPageList with five components and checks how getCommonConfig splits them. The
 * left filter node goes to getLeftColumnConfig instead of the list. The component with an empty
 * view name is left out. The background zoom component moves to the front, ahead of the list
 * items, which keep their order.
 */
package com.alsavo.view.page.list;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * 配置列表页的组件拆分：筛选节点（顶部或左侧）不进列表，第一个放大背景组件移到最前
 */
@RunWith(RobolectricTestRunner.class)
public class DDConfigPageListTest {

    private static DDViewConfig cmp(String id, String view) {
        DDViewConfig c = new DDViewConfig(id);
        c.view = view;
        return c;
    }

    @Test
    public void filterNodesStayOutOfTheListAndZoomGoesFirst() {
        DDConfigPageList page = new DDConfigPageList();
        page.components = new DDViewConfigList();
        page.components.add(cmp("a", "ListUI1"));
        page.components.add(cmp("left", "left_filter_node"));
        page.components.add(cmp("b", "ListUI2"));
        page.components.add(cmp("zoom", "background_zoom_component"));
        // An empty view name: the common count of 3 shows this component is not in it.
        page.components.add(cmp("x", ""));

        DDViewConfigList common = page.getCommonConfig();
        assertEquals(3, common.size());
        assertEquals("zoom", common.get(0).id);
        assertEquals("a", common.get(1).id);
        assertEquals("b", common.get(2).id);
        assertEquals("left", page.getLeftColumnConfig().id);
        // No top filter node was added, so the column config stays null.
        assertNull(page.getColumnConfig());
    }
}
