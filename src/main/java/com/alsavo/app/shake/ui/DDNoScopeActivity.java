/*
 * Shows a screen with a tip text and an underlined back link that closes it. Callers start it
 * through move, which carries the tip in the TIP extra.
 */
package com.alsavo.app.shake.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsavo.app.shake.R;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;

public class DDNoScopeActivity extends Activity implements View.OnClickListener{
    @InjectByName
    private TextView tv_tip;
    @InjectByName
    private TextView tv_back;
    private String tip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_scope_layout);
        // initUI reads tv_tip and tv_back, so injection has to fill them after the layout is set
        // and before initUI runs.
        Injection.init(this);
        initUI();
    }

    private void initUI() {
        tv_back.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tip = getIntent().getStringExtra("TIP");
        // A null or empty TIP leaves the layout's own text in tv_tip.
        if(!TextUtils.isEmpty(tip)){
            tv_tip.setText(tip);
        }
        tv_back.setOnClickListener(this);
    }

    /**
     * The tip may be null; initUI then keeps the default text.
     */
    public static void move(Context context, String tip){
        Intent intent = new Intent(context, DDNoScopeActivity.class);
        intent.putExtra("TIP", tip);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_back){
            finish();
        }
    }
}
