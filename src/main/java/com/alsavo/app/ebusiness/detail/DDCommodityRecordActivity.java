/*
 * Shows a paged list of transaction records for one product, whose id comes from the product_id
 * intent extra; without that id the activity finishes at once. onLoadData picks page 1 on refresh
 * or the stored page otherwise, and getTransRecords sends the request to the native or the
 * getTransRecordsByYouzan call as EBContext decides. Both callbacks handle results the same way:
 * clear on refresh, append, allow pull-to-load only after a full batch of 20, and advance the
 * stored page. MyAdapter puts one fixed header row above the records.
 */
package com.alsavo.app.ebusiness.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.app.ebusiness.base.DDListBaseActivity;
import com.alsavo.app.ebusiness.bean.DDTransRecord;
import com.alsavo.app.ebusiness.context.EBContext;
import com.alsavo.app.ebusiness.rest.DDCommodityRest;
import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.listview.ViewHolderDelegate;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.ebusiness.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品记录
 */
public class DDCommodityRecordActivity extends DDListBaseActivity {

    private List<DDTransRecord> items;
    /**
     * Page to request on the next load-more. It is changed only in the result handlers: set to 2
     * after a refresh, otherwise increased by one.
     */
    private int page = 1;
    private String id;
    private DataAdapter mDataAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<DDTransRecord>();
        // The delegate gives each row its own new ItemView.
        mDataAdapter = new MyAdapter(new ViewHolderDelegate() {

            @Override
            public ViewHolder getItemView() {
                return new ItemView();
            }
        });
        // An empty or missing id finishes the activity before the adapter is set, so no request is
        // ever made.
        id = getIntent().getStringExtra("product_id");
        if (TextUtils.isEmpty(id)) {
            finish();
        } else {
            setAdapter(mDataAdapter);
            firstLoad();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(this.getString(R.string.eb_commodity_title_record));
    }

    @Override
    public void onLoadData(final ListViewLayout listView, final boolean isRefresh) {
        // Refresh always restarts at page 1. The stored page moves only when a result arrives, so
        // a failed load leaves it as it was.
        int p = page;
        if (isRefresh) {
            p = 1;
        }
        getTransRecords(id, p, listView, isRefresh);
    }

    public void getTransRecords(String id, int p, final ListViewLayout listView, final boolean isRefresh) {
        // When neither EBContext.isEC() nor isYouZan() is true, no request is sent and the list
        // stays as it is.
        if (EBContext.isEC()) {
            getTransRecordsByNative(id, p, listView, isRefresh);
        } else if (EBContext.isYouZan()) {
            getTransRecordsByYouzan(id, p, listView, isRefresh);
        }
    }

    public void getTransRecordsByNative(String id, int p, final ListViewLayout listView, final boolean isRefresh) {
        // onSuccess and onCache share doResult, while onError only shows the failure state and
        // leaves the data and page unchanged.
        DDCommodityRest.getTransRecords(id, p, new ArrayRCB<DDTransRecord>() {

            @Override
            public void onSuccess(ArrayList<DDTransRecord> t) {
                doResult(t);
            }

            @Override
            public void onError(NetCode netCode) {
                listView.showFailure();
            }

            @Override
            public void onCache(ArrayList<DDTransRecord> t) {
                doResult(t);
            }

            private void doResult(ArrayList<DDTransRecord> t) {
                if (isRefresh) {
                    mDataAdapter.clearData();
                }
                mDataAdapter.appendData(t);
                listView.showData(true);
                // Fewer than 20 records marks the last page and turns pull-to-load off. For
                // example, 20 records keep it on and 7 turn it off.
                listView.getListView().setPullLoadEnable(t.size() < 20 ? false : true);
                // After a refresh the page just loaded was 1, so the next load-more asks for 2.
                // Otherwise the page goes up by one, for example from 3 to 4.
                if (isRefresh) {
                    page = 2;
                } else {
                    page++;
                }
            }
        });
    }

    public void getTransRecordsByYouzan(String id, int p, final ListViewLayout listView, final boolean isRefresh) {
        DDCommodityRest.getTransRecordsByYouzan(id, p, new ArrayRCB<DDTransRecord>() {

            @Override
            public void onSuccess(ArrayList<DDTransRecord> t) {
                doResult(t);
            }

            @Override
            public void onError(NetCode netCode) {
                listView.showFailure();
            }

            @Override
            public void onCache(ArrayList<DDTransRecord> t) {
                doResult(t);
            }

            // Identical to the native handler, so any change to paging or the batch size of 20
            // must be made in both.
            private void doResult(ArrayList<DDTransRecord> t) {
                if (isRefresh) {
                    mDataAdapter.clearData();
                }
                mDataAdapter.appendData(t);
                listView.showData(true);
                listView.getListView().setPullLoadEnable(t.size() < 20 ? false : true);
                if (isRefresh) {
                    page = 2;
                } else {
                    page++;
                }
            }
        });
    }


    /**
     * Adapter that adds a header row at position 0 and shifts every record down one row.
     */
    class MyAdapter extends DataAdapter {
        public MyAdapter(ViewHolderDelegate itemViewDelegate) {
            super(itemViewDelegate);
        }

        /**
         * One header view is inflated per adapter and returned for position 0 every time, ignoring
         * convertView.
         */
        View view_header = LayoutInflater.from(DDCommodityRecordActivity.this.mContext).inflate(R.layout.dd_eb_item_commodity_record_header, null, false);

        @Override
        public int getCount() {
            // The extra row is the header, so an empty list still shows it: 0 records give a count
            // of 1.
            return super.getCount() + 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header and type 1 is every record, which is why getViewTypeCount
            // returns 2.
            return position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Record rows are shifted by one, so list position 3 shows data item 2.
            return getItemViewType(position) == 0 ? view_header : super.getView(position - 1, convertView, parent);
        }
    }

    class ItemView extends ViewHolder {

        public ItemView() {
            // Injection.init fills the @InjectByName fields from the inflated holder, so it must
            // run before setData uses them.
            holder = DDUIApplication.getView(mContext, R.layout.dd_eb_item_commodity_record);
            Injection.init(this, holder);
        }

        @InjectByName
        private TextView tv_name;
        @InjectByName
        private TextView tv_property;
        @InjectByName
        private TextView tv_time;

        @Override
        public void setData(int position, Object data) {
            DDTransRecord record = (DDTransRecord) data;
            tv_name.setText(record.nick_name);
            // The property text is "property_name/number" when a property name exists and just the
            // number otherwise. For example, "Red" and 2 give "Red/2".
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(record.property_name)) {
                sb.append(record.property_name).append("/");
            }
            sb.append(record.number);
            tv_property.setText(sb.toString());
            // action_time is passed to DDUtil.getTimeByTimeZone to produce the displayed time
            // string.
            tv_time.setText(DDUtil.getTimeByTimeZone(record.action_time));
        }
    }
}
