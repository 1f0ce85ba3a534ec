/*
 * Search screen that queries a model's entries as the user types and returns the tapped entry as
 * JSON. Each text change clears the results and, for non-empty text, requests one page of matches
 * for the model id from the "mModelId" extra. Replies whose query no longer matches the field are
 * dropped, and the others are appended to the list the adapter displays. Tapping a row sets a
 * RESULT_OK result carrying the entry under "searchContent" and closes the screen. The finish menu
 * closes it without setting a result.
 */
package com.alsavo.component.widget.input.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.bean.DDInputReferenceBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class InputReferenceSearchActivity extends DDWidgetActivityBase implements AdapterView.OnItemClickListener {

    @InjectByName
    private EditText et_input_reference_search;
    @InjectByName
    private ListView lv_input_reference_search;
    @InjectByName
    private LinearLayout ll_input_reference_search_root;

    private final static int MID_FINISH = 200;
    /**
     * Every request asks for page 1 with up to 100 rows; there is no paging beyond that.
     */
    private static int PAGE_LIST = 1;
    private static int SIZE_LIST = 100;

    private String mModelId;
    private List<DDInputReferenceBean> mReferenceBeanList;
    private ArrayAdapter<DDInputReferenceBean> mReferenceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_reference_search);
        Injection.init(this);
        init();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitleText("搜索");
		addMenuText(MID_FINISH, R.string.dd_widget_btn_text_finish);
    }

    private void init() {
        // Without this extra, getSearchDatas returns early and the list stays empty.
        mModelId = getIntent().getStringExtra("mModelId");
        lv_input_reference_search = (ListView) findViewById(R.id.lv_input_reference_search);
        mReferenceBeanList = new ArrayList<>();
        // The adapter shows mReferenceBeanList itself, one title a row.
        mReferenceAdapter = new ArrayAdapter<DDInputReferenceBean>(this, android.R.layout.simple_list_item_1, mReferenceBeanList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 has a TextView as its root, so the cast holds. The text is
                // then replaced with the bean's title.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getTitle());
                return view;
            }
        };
        lv_input_reference_search.setAdapter(mReferenceAdapter);

        et_input_reference_search.addTextChangedListener(inputReferenceTextWatch);
        lv_input_reference_search.setOnItemClickListener(this);
    }

	@Override
	public View getActionView(int drawableId) {
		ImageView iv = new ImageView(this);
		iv.setImageResource(drawableId);
		// A square view with equal padding: with 45 and 10 the drawable gets 45 − 2×10 = 25 units
		// across.
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(DDScreenUtils.toDip(45), DDScreenUtils.toDip(45));
		int p = DDScreenUtils.toDip(10);
		iv.setPadding(p, p, p, p);
        iv.setLayoutParams(lp);
        return iv;
    }

    private TextWatcher inputReferenceTextWatch = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (et_input_reference_search != null) {
                // Old rows vanish at once. Empty text stops here with an empty list and sends no
                // request.
                mReferenceBeanList.clear();
                mReferenceAdapter.notifyDataSetChanged();
                if (charSequence.length() != 0) {
                    getSearchDatas(charSequence.toString());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    public void getSearchDatas(final String searchContent) {
        // A missing model id or null text sends no request.
        if (searchContent == null || TextUtils.isEmpty(mModelId)) {
            return;
        }

        DDContentsRest.getModelSearchDatas(mModelId, searchContent, PAGE_LIST, SIZE_LIST, new ObjectRCB<JSONArray>() {

            @Override
            public void onSuccess(JSONArray jsonArray) {
                // Answers for text that is no longer in the field are ignored.
                if (!searchContent.equals(et_input_reference_search.getText().toString())) {
                    return;
                }
                // An empty array adds nothing. Otherwise the parsed beans are appended to the list
                // the watcher has just cleared.
                if (jsonArray.length() != 0) {
                    List<DDInputReferenceBean> referenceBeanList = DDJsonUtils.parseList(jsonArray.toString(), DDInputReferenceBean.class);
                    mReferenceBeanList.addAll(referenceBeanList);
                    mReferenceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(NetCode code) {
                // Failures are only logged, and the list stays as it was.
                DDLog.d("netCode:" + code);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Indexes the backing list directly, since the adapter shows this same list in order.
        DDInputReferenceBean referenceBean = mReferenceBeanList.get(position);
        // The entry goes back as a JSON string rather than a Serializable.
        String searchContent = DDJsonUtils.toJson(referenceBean);
        Intent intent = new Intent();
        intent.putExtra("searchContent", searchContent);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    @Override
    public void onMenuClick(int mid, View v) {
    	// No result is set on this path, so the caller gets Activity's default RESULT_CANCELED.
    	super.onMenuClick(mid, v);
    	if (mid == MID_FINISH) {
			finish();
		}
    }

}
