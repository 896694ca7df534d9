/*
 * Builds a non-cancelable AlertDialog that asks for an authorization code in a masked text field
 * and passes the outcome to a listener supplied by the caller. The constructor stores the listener
 * and assembles the builder once, so the request time in the message is the construction time, not
 * the time the dialog appears. The positive button reads the field's current text and passes it to
 * onConfirmClick, and the negative button calls onCancelClick. show displays the prepared builder.
 */
package com.talmeto.debugconfig.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InputDialog {

    public interface OnClickListener {

        void onConfirmClick(String inputText);

        void onCancelClick();
    }

    /**
     * Built in the constructor and reused by show, so every dialog shown from one instance has the
     * same message and the same EditText.
     */
    private AlertDialog.Builder mAlertBuilder;
    private EditText mInputEditText;
    private OnClickListener listener;

    public InputDialog(Context context, OnClickListener listener) {
        this.listener = listener;
        initAlertBuilder(context);
    }

    private String currentTimeString() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    private void initAlertBuilder(Context context) {
        mAlertBuilder = new AlertDialog.Builder(context);
        // Back presses and taps outside cannot dismiss the dialog, so the user has to close it
        // with one of the two buttons.
        mAlertBuilder.setCancelable(false);
        mAlertBuilder.setMessage("如需要高级排障分析业务问题，请您联系管理员申请授权码；如不需要请您取消该操作！\n申请时间为：" + currentTimeString());

        /*
         * 弹出对话框点击取消按钮事件...
         */
        mAlertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                listener.onCancelClick();
            }
        });

        mAlertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 获取EditText的文本
                String inputText = mInputEditText.getText().toString();
                listener.onConfirmClick(inputText);
            }
        });
        /*
         * 如果需要输入文本框则需要view...由于本例比较简单因此可以在代码里动态生成.... 如果要弹出较复杂的布局则需要建立一个Layout资源..
         */
        LinearLayout linearLayout = new LinearLayout(context);
        //设置元素的位置大小..
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The padding values are raw pixels, not density-independent units.
        linearLayout.setPadding(40, 16, 40, 16);
        mInputEditText = new EditText(context);
        mInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); //设置输入文本的显示格式，本例是密码显示
        mInputEditText.setHint("请输入授权码");
        //这里的属性不能写 new ViewGroup.LayoutParams... 应该定义为LinearLayout的...
        mInputEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(mInputEditText); //把EditText放入LinearLayout布局中...

        mAlertBuilder.setView(linearLayout); //把放入EditText的布局View传入AlertDialog...
    }

    public void show() {
        mAlertBuilder.show();
    }

}
