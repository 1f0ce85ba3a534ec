/*
 * Parses JSON into DDPermissionGroupBean with DDJsonUtils and checks isHideRes on the view_res
 * entry and the plain fields of the open_url entry. Three cases are covered: without permission
 * and with default_action hide_res, the view is hidden; with permission and action show, it is
 * not; with no permission_data at all, it is not hidden.
 */
package com.alsavo.app.permission.bean;

import com.alsavo.commons.v3.utils.DDJsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 批量隐藏受保护视图：有权限时看 action，无权限时看 default_action，是否为 "hide_res"
 */
@RunWith(RobolectricTestRunner.class)
public class DDPermissionGroupBeanTest {

    private static DDPermissionGroupBean parse(String json) {
        return DDJsonUtils.parseBean(json, DDPermissionGroupBean.class);
    }

    @Test
    public void hideDependsOnPermissionAndActions() {
        String data = "\"permission_data\":{\"action\":\"show\",\"default_action\":\"hide_res\"}";
        assertTrue(parse("{\"view_res\":{\"has_perm\":false," + data + "}}").view_res.isHideRes());
        assertFalse(parse("{\"view_res\":{\"has_perm\":true," + data + "}}").view_res.isHideRes());
        assertFalse(parse("{\"view_res\":{\"has_perm\":false}}").view_res.isHideRes());
        // open_url keeps has_perm and the url from its permission_data as plain fields.
        DDPermissionGroupBean open = parse("{\"open_url\":{\"has_perm\":true,\"permission_data\":{\"url\":\"alsavo://x\"}}}");
        assertTrue(open.open_url.has_perm);
        assertTrue("alsavo://x".equals(open.open_url.permission_data.url));
    }
}
