/*
 * Feeds a JsCallbackReceiver six raw callbacks, each a name plus a string payload, and records
 * what reaches its listener. Style maps go in one list and selection maps in another. The
 * DOM-loaded marker, the content and the inner HTML share a third list, so their order is checked
 * too.
 */
package com.alsavo.widget.richeditor.editor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The editor page reports through the JS bridge: style callbacks give only what changed since the
 * last one, selection callbacks give key=value pairs, content and HTML are passed on as they are.
 */
public class JsCallbackReceiverTest {

    @Test
    public void editorStateReachesTheListener() {
        final List<Map<String, Boolean>> styles = new ArrayList<>();
        final List<Map<String, String>> selections = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        // Each listener method only appends what it gets, so the asserts below see exactly the
        // calls the receiver made, in order.
        JsCallbackReceiver receiver = new JsCallbackReceiver(new OnJsEditorStateChangedListener() {
            @Override
            public void onDomLoaded() {
                texts.add("loaded");
            }

            @Override
            public void onSelectionChanged(Map<String, String> selectionArgs) {
                selections.add(selectionArgs);
            }

            @Override
            public void onSelectionStyleChanged(Map<String, Boolean> changeMap) {
                styles.add(changeMap);
            }

            @Override
            public void onTextChanged(String content) {
                texts.add(content);
            }

            @Override
            public void onInnerHtml(String innerHtml) {
                texts.add(innerHtml);
            }
        });

        receiver.executeCallback("callback-dom-loaded", "");
        receiver.executeCallback("callback-selection-style", "bold~italic");
        // Compared with the previous style payload, bold is gone so it comes back as false, and h1
        // is new so it comes as true. Italic is unchanged, so it is left out of the map.
        receiver.executeCallback("callback-selection-style", "italic~h1");
        // The payload splits into pairs on '~', and each pair splits only at its first '=', so
        // yOffset keeps "12=px" as its value.
        receiver.executeCallback("callback-selection-changed", "id=zss_field_content~yOffset=12=px");
        receiver.executeCallback("callback-content", "<p>a</p>");
        receiver.executeCallback("ccallback_inner_html", "<b>a</b>");

        Map<String, Boolean> first = new HashMap<>();
        first.put("bold", true);
        first.put("italic", true);
        Map<String, Boolean> second = new HashMap<>();
        second.put("bold", false);
        second.put("h1", true);
        assertEquals(first, styles.get(0));
        assertEquals(second, styles.get(1));
        assertEquals("zss_field_content", selections.get(0).get("id"));
        assertEquals("12=px", selections.get(0).get("yOffset"));
        assertEquals("[loaded, <p>a</p>, <b>a</b>]", texts.toString());
    }
}
