/*
 * Extension module that keeps the parent's emoticon tabs but replaces the plugin list, for every
 * conversation type, with image, camera and location plugins.
 */
package com.alsavo.imwidget.extension;

import com.alsavo.imwidget.plugins.DDCameraPlugin;
import com.alsavo.imwidget.plugins.DDImagePlugin;
import com.alsavo.imwidget.plugins.DDLocationPlugin;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class DDExtensionWithCustomPlugin extends DDExtensionWithDefault {
    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return super.getEmoticonTabs();
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModuleList = super.getPluginModules(conversationType);
        // clear() and add() change the parent's returned list in place, dropping whatever it held
        // so that only these three plugins remain, in this order.
        pluginModuleList.clear();
        pluginModuleList.add(new DDImagePlugin());
        pluginModuleList.add(new DDCameraPlugin());
        pluginModuleList.add(new DDLocationPlugin());
        return pluginModuleList;
    }
}
