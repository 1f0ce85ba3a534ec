/*
 * Renders DDNotificationMessage items in the RongIM message list as centered text lines with no
 * portrait, progress or warning. newView builds the row once and keeps its TextView in a VH holder
 * stored as the view tag. bindView fetches that holder and fills it with the hint text chosen by
 * IMPushManager.getHintMsg. Clicks and long clicks do nothing, and no summary is supplied.
 */
package com.alsavo.imbase.push;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.base.log.DDLog;
import com.alsavo.ddimbase.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Push消息的处理类
 */
@ProviderTag(messageContent = DDNotificationMessage.class,
        showPortrait = false,
        centerInHorizontal = true,
        showProgress = false,
        showSummaryWithName = false,
        showWarning = false)
public class DDPushMsgProvider extends IContainerItemProvider.MessageProvider<DDNotificationMessage> {

    static class VH {
        TextView contentTextView;
    }

    @Override
    public Spannable getContentSummary(DDNotificationMessage data) {
        // Returning null means this provider supplies no summary text for the message.
        return null;
    }

    @Override
    public void onItemClick(View view, int position, DDNotificationMessage ddNotificationMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int position, DDNotificationMessage ddNotificationMessage, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_group_information_notification_message, null);
        VH holder = new VH();
        holder.contentTextView = (TextView) view.findViewById(R.id.rc_msg);
        // LinkMovementMethod lets any link spans in the hint text respond to taps.
        holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, DDNotificationMessage content, UIMessage uiMessage) {
        VH holder = (VH) view.getTag();
        // When the hint is empty, the TextView is cleared.
        if (content != null && !TextUtils.isEmpty(IMPushManager.getHintMsg(content))) {
            // getHintMsg is evaluated a second time here; it walks the handler list and falls back
            // to the action name.
            String msg = IMPushManager.getHintMsg(content);
            holder.contentTextView.setText(msg);
            DDLog.d("IMPushManager", "bindView msg = ", msg);
        } else {
            // Clearing matters because a row view and its holder are reused for other messages and
            // would otherwise keep showing earlier text.
            holder.contentTextView.setText("");
        }
    }
}
