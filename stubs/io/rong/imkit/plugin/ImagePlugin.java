/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.plugin.ImagePlugin, written from its callers (the app's
 * picture and camera plugins extend it). A tap opens a picture picker; the pictures it returns are
 * sent to the conversation as ImageMessage. The picker's result is the kit's: the uris in the
 * extra "android.intent.extra.RETURN_RESULT" (an ArrayList<Uri>), else the intent's data or clip data.
 */
package io.rong.imkit.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.List;

public class ImagePlugin implements IPluginModule {
    public static final String EXTRA_RESULT = "android.intent.extra.RETURN_RESULT";
    private static final int REQUEST_PICK = 23;

    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ext_plugin_image_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugin_image);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        if (PermissionCheckUtil.requestPermissions(currentFragment, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            extension.startActivityForPluginResult(intent, REQUEST_PICK, this);
        }
    }

    /** Set by RongExtension when this plugin starts an activity, so the result goes to that conversation. */
    public void setConversation(Conversation.ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || conversationType == null || targetId == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ArrayList<Uri> picked = data.getParcelableArrayListExtra(EXTRA_RESULT);
        if (picked != null) {
            uris.addAll(picked);
        } else if (data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (uri != null) {
                RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, ImageMessage.obtain(uri, uri)),
                        null, null, null);
            }
        }
    }
}
