/*
 * Reference picker screen. It lists the entries of one model and lets the user search them and
 * return the selection to the caller by tag. Two view holders share mReferenceBeanList and are
 * stacked in one FrameLayout: the reference list below and the search overlay above. Tapping
 * search in the list reveals the overlay and keyboard. Choosing a search result passes it to the
 * list holder and hides the overlay again. The finish menu item hands the shared list to
 * DDReferenceCallbackManager under the tag and closes the screen.
 */
package com.alsavo.component.widget.input.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alsavo.base.utils.DDUIUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.bean.DDInputReferenceBean;
import com.alsavo.component.widget.input.callback.OnReferenceListener;
import com.alsavo.component.widget.input.callback.OnReferenceSearchListener;
import com.alsavo.component.widget.input.manager.DDReferenceCallbackManager;
import com.alsavo.component.widget.input.ui.viewholder.DDReferenceSearchContentViewHolder;
import com.alsavo.component.widget.input.ui.viewholder.DDReferenceViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InputReferenceActivity extends DDWidgetActivityBase implements OnReferenceSearchListener {

    private String mTag;
    private String mModelId;
    private String mTitle = TEXT_CHOOSE;
    private boolean isMultipleChoice = false;

    private static final String TEXT_CHOOSE = "选择";
    private static final float TEXT_SIZE_CHOOSE = 15f;
    /**
     * Menu id matched in onMenuClick to return the selection.
     */
    private static final int MID_FINISH = 200;

	private List<DDInputReferenceBean> mPrePageReferenceBeanList;
	/**
	 * Shared by both holders and returned as the result; it starts empty and is filled by the
	 * holders, not by this class.
	 */
	private List<DDInputReferenceBean> mReferenceBeanList;

    private DDReferenceViewHolder mReferenceViewHolder;
    private DDReferenceSearchContentViewHolder mSearchContentViewHolder;

    @InjectByName
    private FrameLayout view_input_reference_root;

    /**
     * The list holder's search button opens the overlay through this listener.
     */
    private OnReferenceListener mOnReferenceListener = new OnReferenceListener() {
        @Override
        public void onGotoSearch() {
            hideReferenceViewHolder();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Views are injected before the data step, because the holders are added to
        // view_input_reference_root.
        initView();
        initData();
		initListener();
		// The screen opens with the keyboard hidden, since the overlay starts out of view.
		DDUIUtils.hideSoftKeyboard(InputReferenceActivity.this);
    }

    private void initView() {
        setContentView(R.layout.activity_input_reference);
        Injection.init(this);
    }

	@Override
	protected void initActionBar() {
		super.initActionBar();
		// Added after the base setup, which creates the holder that addMenuText forwards to.
		addMenuText(MID_FINISH, R.string.dd_widget_btn_text_finish);
	}

    private void initData() {
        initIntentData();
        initReferenceViewHolder();
        initSearchContentViewHolder();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // The caller must supply extras; "tag", "modelId", "referenceValue" and "isMultipleChoice"
        // are read from them.
        Bundle extras = intent.getExtras();
        mTag = extras.getString("tag");
        mModelId = extras.getString("modelId");
        // Unchecked cast of the caller's current selection, which the list holder receives.
        mPrePageReferenceBeanList = (List<DDInputReferenceBean>) extras.getSerializable("referenceValue");
        isMultipleChoice = extras.getBoolean("isMultipleChoice");
    }

    private void initReferenceViewHolder() {
		mReferenceBeanList = new ArrayList<DDInputReferenceBean>();
        mReferenceViewHolder = new DDReferenceViewHolder(this, mReferenceBeanList);
        mReferenceViewHolder.setModelId(mModelId);
        mReferenceViewHolder.setIsMultipleChoice(isMultipleChoice);
        mReferenceViewHolder.setPrePageReferenceList(mPrePageReferenceBeanList);
        mReferenceViewHolder.loadData(1);
        // Added first, so the search overlay added later is drawn above it in the FrameLayout.
        view_input_reference_root.addView(mReferenceViewHolder.getView());
    }

    private void initSearchContentViewHolder() {
		mSearchContentViewHolder = new DDReferenceSearchContentViewHolder(this);
        mSearchContentViewHolder.setModelId(mModelId);
        // Gets the same list object as the list holder, so both see one selection.
        mSearchContentViewHolder.setReferenceBeanList(mReferenceBeanList);
        view_input_reference_root.addView(mSearchContentViewHolder.getView());
    }

    private void initListener() {
		// Wired last, once both holders exist.
		mReferenceViewHolder.setOnClickSearchListener(mOnReferenceListener);
        mSearchContentViewHolder.setOnReferenceSearchListener(this);
    }

	@Override
	public void onMenuClick(int mid, View v) {
		if (mid == MID_FINISH) {
			// Returns whatever the shared list holds at that moment.
			DDReferenceCallbackManager.get().callback(mTag, mReferenceBeanList);
			finish();
		}
	}

	@Override
	public void onSearch(DDInputReferenceBean referenceBean) {
		mReferenceViewHolder.onClickSearchItem(referenceBean);
		// After the chosen item is forwarded, the overlay closes as if the user had cancelled.
		onCancel();
	}

	@Override
	public void onCancel() {
		showReferenceViewHolder();
	}

	/**
	 * Despite its name, this hides the search overlay and keyboard so the list underneath shows.
	 */
	private void showReferenceViewHolder() {
		mSearchContentViewHolder.gone();
		DDUIUtils.hideSoftKeyboard(InputReferenceActivity.this);
	}

	/**
	 * Shows the search overlay and raises the keyboard on its search field.
	 */
	private void hideReferenceViewHolder() {
		mSearchContentViewHolder.visible();
		DDUIUtils.showSoftkeyboard(mSearchContentViewHolder.getSearchEditText());
	}

}
