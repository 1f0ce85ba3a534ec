/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.IExtensionModule, written from its callers: a module that
 * gives the conversation input its "+" plugins and its emoticon tabs.
 */
package io.rong.imkit;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public interface IExtensionModule {
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);

    List<IEmoticonTab> getEmoticonTabs();
}
