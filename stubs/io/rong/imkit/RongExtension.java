/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.RongExtension, written from its callers: the input area
 * under a conversation. A row of plain views ("+", the text input, the emoticon button, "发送") and a
 * board below it that opens with the plugins of the registered extension modules
 * (RongExtensionManager) or with their emoticon tabs. Plugins start activities through
 * startActivityForPluginResult; the result comes back to the plugin that asked.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout {
    private ConversationFragment mFragment;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private final EditText mInput;
    private final FrameLayout mBoard;
    private final List<IPluginModule> mPlugins = new ArrayList<>();

    public RongExtension(Context context) {
        this(context, null);
    }

    /**
     * This stub builds the input row in code from a plain EditText and three buttons and reads
     * nothing from attrs beyond passing them on. RongCloud's RongExtension inflates its own
     * layout, which also carries a voice-input toggle, and takes its input style from its XML
     * attributes.
     */
    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        final Button plugin = button(context, "+");
        final Button emoticon = button(context, "☺");
        Button send = button(context, "发送");
        mInput = new EditText(context);
        mInput.setHint("输入消息");
        bar.addView(plugin);
        bar.addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(emoticon);
        bar.addView(send);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBoard = new FrameLayout(context);
        mBoard.setVisibility(GONE);
        addView(mBoard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        plugin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlugins();
                if (mFragment != null) mFragment.onPluginToggleClick(v, RongExtension.this);
            }
        });
        emoticon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmoticons();
                if (mFragment != null) mFragment.onEmoticonToggleClick(v, RongExtension.this);
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInput.getText().toString();
                if (text.trim().length() > 0 && mFragment != null) {
                    mFragment.onSendToggleClick(v, text);
                    mInput.setText("");
                }
            }
        });
    }

    private static Button button(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        return button;
    }

    /** Called by ConversationFragment once it knows its conversation. */
    public void setConversation(ConversationFragment fragment, Conversation.ConversationType type, String targetId) {
        mFragment = fragment;
        mConversationType = type;
        mTargetId = targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public EditText getInputEditText() {
        return mInput;
    }

    public boolean isExtensionExpanded() {
        return mBoard.getVisibility() == VISIBLE;
    }

    public void collapseExtension() {
        mBoard.setVisibility(GONE);
    }

    private void showPlugins() {
        mPlugins.clear();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> plugins = module.getPluginModules(mConversationType);
            if (plugins != null) {
                mPlugins.addAll(plugins);
            }
        }
        LinearLayout grid = new LinearLayout(getContext());
        for (final IPluginModule plugin : mPlugins) {
            TextView item = new TextView(getContext());
            item.setText(plugin.obtainTitle(getContext()));
            item.setGravity(Gravity.CENTER);
            int size = (int) (48 * getResources().getDisplayMetrics().density);
            Drawable icon = plugin.obtainDrawable(getContext());
            if (icon != null) {
                icon.setBounds(0, 0, size, size);
                item.setCompoundDrawables(null, icon, null, null);
            }
            item.setPadding(size / 4, size / 4, size / 4, size / 4);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    collapseExtension();
                    plugin.onClick(mFragment, RongExtension.this);
                }
            });
            grid.addView(item);
        }
        mBoard.removeAllViews();
        mBoard.addView(grid);
        mBoard.setVisibility(VISIBLE);
    }

    private void showEmoticons() {
        final List<IEmoticonTab> tabs = new ArrayList<>();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IEmoticonTab> moduleTabs = module.getEmoticonTabs();
            if (moduleTabs != null) {
                tabs.addAll(moduleTabs);
            }
        }
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(VERTICAL);
        final FrameLayout pager = new FrameLayout(getContext());
        LinearLayout tabBar = new LinearLayout(getContext());
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            final IEmoticonTab tab = tabs.get(i);
            TextView tabView = new TextView(getContext());
            Drawable icon = tab.obtainTabDrawable(getContext());
            if (icon != null) {
                int size = (int) (32 * getResources().getDisplayMetrics().density);
                icon.setBounds(0, 0, size, size);
                tabView.setCompoundDrawables(icon, null, null, null);
            } else {
                tabView.setText(String.valueOf(i + 1));
            }
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(pager, tab, index);
                }
            });
            tabBar.addView(tabView);
        }
        panel.addView(pager);
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.addView(tabBar);
        panel.addView(scroll);
        mBoard.removeAllViews();
        mBoard.addView(panel);
        mBoard.setVisibility(VISIBLE);
        if (!tabs.isEmpty()) {
            selectTab(pager, tabs.get(0), 0);
        }
    }

    private void selectTab(FrameLayout pager, IEmoticonTab tab, int index) {
        pager.removeAllViews();
        View page = tab.obtainTabPager(getContext());
        if (page != null) {
            if (page.getParent() != null) {
                ((FrameLayout) page.getParent()).removeView(page);
            }
            pager.addView(page);
        }
        tab.onTableSelected(index);
    }

    /**
     * Starts an activity for a plugin of this extension; requestCode must fit in 8 bits. The
     * result reaches plugin.onActivityResult with the same code.
     */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        if ((requestCode & 0xffffff00) != 0) {
            throw new IllegalArgumentException("requestCode must be less than 256");
        }
        int index = mPlugins.indexOf(plugin);
        if (index < 0) {
            mPlugins.add(plugin);
            index = mPlugins.size() - 1;
        }
        if (plugin instanceof ImagePlugin) {
            ((ImagePlugin) plugin).setConversation(mConversationType, mTargetId);
        }
        mFragment.startActivityForResult(intent, ((index + 1) << 8) + (requestCode & 0xff));
    }

    /** Hands an activity result to the plugin that started it (called by ConversationFragment). */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < mPlugins.size()) {
            mPlugins.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }
}
