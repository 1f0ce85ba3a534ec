/*
 * Wraps an Android Dialog in a chainable builder. The one-argument constructor inflates a standard
 * layout with an image, title, message and button row; the setters and addButton fill it, and show
 * writes the text, sizes the window and displays it. The other constructors take a caller's
 * content view and pair with the showOf variants, which only size and place the window; show,
 * setImage and addButton use the standard views, which those constructors leave null. Static
 * helpers build a progress dialog, dismiss a possibly null dialog, and build an alert with a
 * cancel row.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.zenbefen.android.community.base.R;
import com.zenbefen.android.community.util.Util;

public class CustomDialog {

    private Context mContext;
    private Dialog alertDialog;
    private View contentView;
    private TextView tv_title, tv_msg;
    private LinearLayout btn_layout;
    private String title, message;
    private ImageView iv_image;

    public CustomDialog(Context context) {
        mContext = context;

        alertDialog = new Dialog(mContext, R.style.MyDialogStyle);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);

        iv_image = (ImageView) contentView.findViewById(R.id.iv_image);
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_msg = (TextView) contentView.findViewById(R.id.tv_msg);
        btn_layout = (LinearLayout) contentView.findViewById(R.id.btn_layout);

        alertDialog.setContentView(contentView);
    }

    /**
     * A null content view leaves the dialog with no content set, and no standard child views are
     * looked up here.
     */
    public CustomDialog(Context context, View contentDialogView) {
        mContext = context;
        alertDialog = new Dialog(mContext, R.style.MyDialogStyle);
        if (contentDialogView != null)
            alertDialog.setContentView(contentDialogView);
    }

    public CustomDialog(Context context, View contentDialogView, int style) {
        mContext = context;
        alertDialog = new Dialog(mContext, style);
        if (contentDialogView != null)
            alertDialog.setContentView(contentDialogView);
    }

    /**
     * An OutOfMemoryError while decoding the resource is swallowed, leaving the image view as it
     * was. The builder is returned either way so calls can still chain.
     */
    public CustomDialog setImage(int resID) {
        try {
            iv_image.setImageResource(resID);
            iv_image.setVisibility(View.VISIBLE);
        } catch (OutOfMemoryError e) {

        }
        return this;
    }

    /**
     * Title and message are only stored here; show copies them into the views, so setting them
     * after show has no visible effect until show runs again.
     */
    public CustomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * The first child added gets isLeft true and draws no left separator; each later button draws
     * one against its left neighbour. The wrapper dismisses the dialog before calling the caller's
     * listener, which may be null.
     */
    public CustomDialog addButton(String text, final View.OnClickListener clickListener) {
        MyButton btn = new MyButton(mContext, btn_layout.getChildCount() == 0);
        btn.setText(text);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });
        btn_layout.addView(btn);
        return this;
    }

    /**
     * Extra views go into the button row, so they count toward the child count that decides isLeft
     * for later buttons and whether show hides the row.
     */
    public CustomDialog addChildView(View view) {
        btn_layout.addView(view);
        return this;
    }

    public Dialog getDialog() {
        return alertDialog;
    }

    /**
     * An empty button row is hidden, and a null or empty title hides the title view. The window is
     * 80% of DDScreenUtils.WIDTH wide, for example 864 when it is 1080, and its height wraps the
     * content.
     */
    public void show() {
        if (btn_layout.getChildCount() == 0)
            btn_layout.setVisibility(View.GONE);

        if (TextUtils.isEmpty(title))
            tv_title.setVisibility(View.GONE);
        else
            tv_title.setText(title);

        int width = (int) (DDScreenUtils.WIDTH * 0.8);
        Window mWindow = alertDialog.getWindow();
        mWindow.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setWindowAnimations(R.style.CustomdialogAnimation);
        tv_msg.setText(message);
        alertDialog.show();
    }

    /**
     * Uses the same window size and animation as show but leaves the title, message and buttons
     * alone, for dialogs built around a caller's view.
     */
    public void showOfView() {
        int width = (int) (DDScreenUtils.WIDTH * 0.8);
        Window mWindow = alertDialog.getWindow();
        mWindow.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setWindowAnimations(R.style.CustomdialogAnimation);
        alertDialog.show();
    }

    /**
     * Makes a side panel: 80% of DDScreenUtils.WIDTH wide, the full display height from the
     * context's DisplayMetrics, pinned to the right with its own animation.
     */
    public void showOfTypeTwoView() {
        int width = (int) (DDScreenUtils.WIDTH * 0.8);
        Window mWindow = alertDialog.getWindow();
        WindowManager.LayoutParams layoutparams = mWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        layoutparams.width = width;
        layoutparams.height = d.heightPixels;
        mWindow.setAttributes(layoutparams);
        mWindow.setGravity(Gravity.RIGHT);
        mWindow.setWindowAnimations(R.style.CustomTypeTwodialogAnimation);
        alertDialog.show();
    }

    public void showOfAdDialogView() {
        Window mWindow = alertDialog.getWindow();
        WindowManager.LayoutParams layoutparams = mWindow.getAttributes();
        mContext.getResources().getDisplayMetrics();
        int height = (int) (DDScreenUtils.WIDTH * 0.6);
        layoutparams.height = height;
        layoutparams.width = (int) (DDScreenUtils.HEIGHT * 0.5);
        mWindow.setAttributes(layoutparams);
        mWindow.setGravity(Gravity.CENTER);
        alertDialog.show();
    }

    /**
     * Places a full-width sheet at the bottom whose height wraps its content.
     */
    public void showOfPopDialogView() {
        Window mWindow = alertDialog.getWindow();
        WindowManager.LayoutParams layoutparams = mWindow.getAttributes();
        mContext.getResources().getDisplayMetrics();
        layoutparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutparams.width = DDScreenUtils.WIDTH;
        mWindow.setAttributes(layoutparams);
        mWindow.setGravity(Gravity.BOTTOM);
        alertDialog.show();
    }

    /**
     * Uses the same bottom-sheet placement as showOfPopDialogView.
     */
    public void showOfCommentPopDialogView() {
        Window mWindow = alertDialog.getWindow();
        WindowManager.LayoutParams layoutparams = mWindow.getAttributes();
        mContext.getResources().getDisplayMetrics();
        layoutparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutparams.width = DDScreenUtils.WIDTH;
        mWindow.setAttributes(layoutparams);
        mWindow.setGravity(Gravity.BOTTOM);
        alertDialog.show();
    }

    /**
     * Buttons pair with listeners by index, and texts beyond the listener count get null. For
     * example, {"OK", "Cancel"} with one listener gives a Cancel that only dismisses. btnTxts must
     * not be null.
     */
    public void show(String title, String msg, String[] btnTxts, final View.OnClickListener... listener) {
        setTitle(title);
        setMessage(msg);
        for (int i = 0; i < btnTxts.length; i++) {
            addButton(btnTxts[i], listener.length > i ? listener[i] : null);
        }
        show();
    }

    /**
     * A wrapper listener is always passed, so lCancel may be null and cancelling then just closes
     * the dialog.
     */
    public static ProgressDialog showProgressDlg(Context context, String title,
                                                 String message, boolean indeterminate,
                                                 boolean cancelable,
                                                 final DialogInterface.OnCancelListener lCancel) {
        return ProgressDialog.show(context, title, message, indeterminate, cancelable,
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (lCancel != null)
                            lCancel.onCancel(dialog);
                    }
                });
    }

    /**
     * Dismisses a dialog that may never have been created.
     */
    public static void dissmissDialog(Dialog dialog) {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Delegates with a null cancel label, which keeps the layout's own cancel text.
     */
    public static Dialog showWXAlert(Context context, View childView, boolean cancelable, final MMAlert.OnDialogClick clickListener) {
        return showWXAlert(context, childView, null, cancelable, clickListener);
    }

    /**
     * Builds and shows the dialog in one call. The root is 672/750 of DDScreenUtils.WIDTH, with
     * the multiply first so integer division keeps precision, for example 1080 * 672 / 750 = 967.
     */
    public static Dialog showWXAlert(Context context, View childView, String cancleLabel, boolean cancelable, final MMAlert.OnDialogClick clickListener) {
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        LinearLayout view = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.custom_wx_dialog, null);
        LinearLayout parentView = (LinearLayout) view.findViewById(R.id.dialog_parent_layout);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DDScreenUtils.WIDTH * 672 / 750, FrameLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        if (childView != null) {
            parentView.addView(childView);
        }
        TextView cancelTv = (TextView) view.findViewById(R.id.dialog_cancel_tv);
        if (!TextUtils.isEmpty(cancleLabel)) {
            cancelTv.setText(cancleLabel);
        }
        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The listener receives null rather than the dialog, and the dialog is dismissed
                // only after the listener returns.
                if (clickListener != null) {
                    clickListener.onCancelListener(null);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * Borderless button that shares the row equally with its siblings through a zero width and
     * weight 1.
     */
    private static class MyButton extends Button {
        private boolean isLeft;

        public MyButton(Context context, boolean isLeft) {
            super(context);
            this.isLeft = isLeft;
            setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            setBackgroundColor(Color.TRANSPARENT);
            setTextSize(16);
            setTextColor(Color.parseColor("#3290e8"));
        }

        /**
         * Draws a 1px line of fixed color across the top. Every button but the first also draws a
         * vertical separator at x = 0, inset 6 dip from the top and bottom. The Paint is allocated
         * on each draw, which the lint suppression allows.
         */
        @SuppressLint("DrawAllocation")
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Paint p = new Paint();
            p.setColor(Color.parseColor("#cccccc"));
            p.setStrokeWidth(1);
            canvas.drawLine(0, 0, this.getWidth(), 0, p);
            if (!this.isLeft) {
                canvas.drawLine(0, Util.toDip(6), 0, this.getHeight() - Util.toDip(6), p);
            }

        }
    }

}
