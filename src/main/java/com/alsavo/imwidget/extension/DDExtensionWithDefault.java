/*
 * Subclass of the Rong IM default extension module whose two overrides only forward to the parent,
 * giving a project-owned base that DDExtensionWithCustomPlugin extends.
 */
package com.alsavo.imwidget.extension;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class DDExtensionWithDefault extends DefaultExtensionModule {
    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return super.getEmoticonTabs();
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return super.getPluginModules(conversationType);
    }
}
