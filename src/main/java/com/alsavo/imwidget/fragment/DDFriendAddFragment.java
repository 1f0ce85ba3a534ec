package com.alsavo.imwidget.fragment;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.base.utils.DDUIUtils;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.helper.TextWatcherAdapter;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.dduri.DDUriController;
import com.alsavo.imbase.rest.IMApiHolder;
import com.alsavo.imwidget.R;
import com.alsavo.network.RxUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

public class DDFriendAddFragment extends IMActionBarFragment {
    private EditText  mEtSearch;
    private View      mSearchLayout;
    private TextView  mTxtSearchInfo;
    private ImageView mImgClear;

    public static DDFriendAddFragment newInstance() {
        return new DDFriendAddFragment();
    }

    @Override
    @NonNull
    protected View getContentView(LayoutInflater inflater) {
        final View root = inflater.inflate(R.layout.activity_ddfriend_add, null);
        mEtSearch = (EditText) root.findViewById(R.id.et_search);
        mEtSearch.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty and hides the row and the clear icon;
                // otherwise the untrimmed text is shown in the row.
                if (TextUtils.isEmpty(s) || TextUtils.equals(s.toString().trim(), "")) {
                    setLayoutVisible(false);
                } else {
                    setLayoutVisible(true);
                    updateSearchContent(s.toString());
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 仅在 actionId == IME_ACTION_DONE 时触发
                if (!TextUtils.isEmpty(v.getText()) && actionId == EditorInfo.IME_ACTION_DONE) {
                    submitSearch();
                    return true;
                }
                return false;
            }

        });

        mSearchLayout = root.findViewById(R.id.rl_friend_search_item);
        // Tapping the search row submits the same text as the done action.
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSearch();
            }
        });
        mTxtSearchInfo = (TextView) root.findViewById(R.id.tv_friend_search_info);

        mImgClear = (ImageView) root.findViewById(R.id.img_clear);
        mImgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text runs afterTextChanged, which hides the row and the icon.
                mEtSearch.setText("");
            }
        });
        return root;
    }

    private void submitSearch() {
        final Dialog dialog = DDAlert.showAlertProgress(getContext(), "搜索ing...", false);
        // The raw field text is sent as is, without trimming.
        String content = mEtSearch.getText().toString();
        IMApiHolder.get().searchFriend(content)
                .compose(RxUtil.bindUntilDestroy(this))
                .compose(DDRxUtils.<DDMemberBean>res2ModelList(DDMemberBean.class))
                .compose(RxUtil.<List<DDMemberBean>>scheduler())
                .subscribe(new Consumer<List<DDMemberBean>>() {
                               @Override
                               public void accept(@NonNull List<DDMemberBean> datas) throws Exception {
                                   dialog.dismiss();
                                   // Only the first result is used. That member is cached before
                                   // the profile URI is opened with its id.
                                   if (datas.size() > 0) {
                                       DDMemberBean user = datas.get(0);
                                       DDMemberManager.updateUserCache(user);
                                       DDUriController.openUri(getContext(), "alsavo://user/user_info/?user_id=" + user.getId());
                                   } else {
                                       DDToast.showToast("该用户不存在");
                                   }
                               }
                           },
                        new ErrorRspConsumer() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Dismisses the dialog first, then lets ErrorRspConsumer handle
                                // the error in its default way.
                                dialog.dismiss();
                                super.accept(throwable);
                            }
                        });
    }

    public void updateSearchContent(String content) {
        // Empty text leaves the label unchanged; the watcher only calls this with non-blank text
        // anyway.
        if (!TextUtils.isEmpty(content)) {
            mTxtSearchInfo.setText(content);
        }
    }

    public void setLayoutVisible(boolean isShow) {
        mSearchLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The clear icon becomes INVISIBLE rather than GONE, so it keeps its space while the
        // search row is removed from the layout.
        mImgClear.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        this.setTitle("添加朋友");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs 200 ms after every resume on the view's message queue. It then focuses the field,
        // moves the cursor to the end and shows the soft keyboard.
        mEtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtSearch.requestFocus();
                mEtSearch.setSelection(mEtSearch.getText().length());
                DDUIUtils.showSoftkeyboard(mEtSearch);
            }
        }, 200);
    }
}
