/*
 * Parses a group-list JSON whose keys are sections (create, join, system), tagging each group with
 * the name of the section it came from; the empty system array and an empty object add nothing.
 */
package com.alsavo.imbase.db.bean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 群列表接口按类型分组返回，每个群的 type 取自它所在的组。
 */
@RunWith(RobolectricTestRunner.class)
public class IMGroupTest {

    @Test
    public void groupsTakeTheirTypeFromTheirSection() throws Exception {
        JSONObject json = new JSONObject("{\"create\":[{\"id\":\"g1\",\"name\":\"我建的\",\"icon\":\"http://i/1.png\"}],"
                + "\"join\":[{\"id\":\"g2\",\"name\":\"加入的\"},{\"id\":\"g3\",\"name\":\"也加入的\"}],\"system\":[]}");
        List<IMGroup> groups = IMGroup.parseGroupsFromJson(json);
        assertEquals(3, groups.size());
        for (IMGroup g : groups) {
            // Order across sections is not assumed, so each group is checked by id rather than by
            // position.
            assertEquals(g.groupId.equals("g1") ? "create" : "join", g.type);
        }
        // g1 is either first or last of the three, depending on which section was parsed first.
        IMGroup created = groups.get(groups.get(0).groupId.equals("g1") ? 0 : 2);
        assertEquals("http://i/1.png", created.getIcon());
        assertEquals(0, IMGroup.parseGroupsFromJson(new JSONObject()).size());
    }
}
