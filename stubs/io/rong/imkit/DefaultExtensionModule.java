/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.DefaultExtensionModule, written from its callers (the app's
 * modules extend it): the kit's own plugins, a picture plugin and, once the app has set a
 * RongIM.LocationProvider, a location plugin that sends the place the provider reports. It brings no
 * emoticon tab of its own.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionModule implements IExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = new ArrayList<>();
        plugins.add(new ImagePlugin());
        if (RongContext.getInstance().getLocationProvider() != null) {
            plugins.add(new LocationPlugin());
        }
        return plugins;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return new ArrayList<>();
    }

    /** Asks the app's LocationProvider for the place and sends it to the open conversation. */
    private static class LocationPlugin implements IPluginModule {
        @Override
        public Drawable obtainDrawable(Context context) {
            return ContextCompat.getDrawable(context, R.drawable.rc_ext_plugin_location_selector);
        }

        @Override
        public String obtainTitle(Context context) {
            return context.getString(R.string.rc_plugin_location);
        }

        @Override
        public void onClick(final Fragment fragment, RongExtension extension) {
            final Conversation.ConversationType type = extension.getConversationType();
            final String targetId = extension.getTargetId();
            RongIM.LocationProvider provider = RongContext.getInstance().getLocationProvider();
            if (provider == null) {
                return;
            }
            provider.onStartLocation(fragment.getActivity(), new RongIM.LocationProvider.LocationCallback() {
                @Override
                public void onSuccess(LocationMessage message) {
                    RongIM.getInstance().sendLocationMessage(Message.obtain(targetId, type, message), null, null, null);
                }

                @Override
                public void onFailure(String msg) {
                    if (fragment.getActivity() != null) {
                        Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
