/*
 * Shows a centered consent dialog whose text carries two tappable agreement links and two buttons.
 * onCreate inflates the layout, sizes the window, then wires the views. The constructor only
 * stores the context and listener that those later steps use. Each link opens
 * XieyiPrivacyActivity, the second one passing an id extra of 6. The confirm button reports
 * agreementDialogClick2 and the cancel button reports agreementDialogClick, and both then dismiss
 * the dialog.
 */
package com.obtarel.im.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obtarel.im.R;
import com.obtarel.im.edit_image.ScreenUtil;

/**
 * 同意用户协议
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView tv_confirm;
    private TextView tv_cancel;
    private TextView tv_content;
    private AgreementDialogListener dialogListener;


    public AgreementDialog(Context context, AgreementDialogListener dialogListener) {

        // The dialog theme is applied here. The context is kept because the link handlers and the
        // window sizing need it after construction.
        super(context, R.style.bs_my_dialog_theme);
        this.context = context;
        this.dialogListener = dialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        initManager();
        initView();
    }

    private void initView() {
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_content = findViewById(R.id.tv_content);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String agreement = "请您务必审慎阅读、充分理解用户协《用户协议》和《隐私政策》了解详细信息，如您同意，请点击同" +
                ".\n意接受我们的服务";
        spannableStringBuilder.append(agreement);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(context, XieyiPrivacyActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.colorAccent));
                ds.setUnderlineText(false);
            }
        }, 16, 22, 0);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(context, XieyiPrivacyActivity.class).putExtra("id", 6));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.colorAccent));
                ds.setUnderlineText(false);
            }
        }, 23, 29, 0);

        // Without LinkMovementMethod, taps on the text would never reach the ClickableSpan
        // callbacks.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);


    }

    /**
     * 初始化默认window
     */
    private void initManager() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 80% of the screen: for a 1080 px wide screen, (int)(1080 * 0.8) = 864 px.
        // Height is not touched here.
        params.width = (int) (ScreenUtil.getScreenWidth(context) * 0.8);
        params.gravity = Gravity.CENTER;
        onWindowAttributesChanged(params);
    }

    /**
     * The dialog calls one of these just before it dismisses itself: agreementDialogClick2 from
     * confirm, agreementDialogClick from cancel.
     */
    public interface AgreementDialogListener{
        void agreementDialogClick();

        void agreementDialogClick2();
    }

    @Override
    public void onClick(View v) {
        // A click from any other view falls through with no callback and no dismissal.
        switch (v.getId()) {
            case R.id.tv_confirm:
                dialogListener.agreementDialogClick2();
                AgreementDialog.this.dismiss();
                break;
            case R.id.tv_cancel:
                dialogListener.agreementDialogClick();
                AgreementDialog.this.dismiss();
                break;
        }
    }
}
