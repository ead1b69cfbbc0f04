package com.quararen.base.commonbz;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * The report dialog: the reasons to choose from, 提交 (the callback gets the chosen reason's index)
 * and 取消. type says what is reported (1: a user in a private chat).
 */
public class ReportDialog extends Dialog {

    public interface CallBack {
        void onSubmit(ReportDialog dialog, int type);

        void onCancel(ReportDialog dialog);
    }

    private static final String[] REASONS = {"色情低俗", "政治敏感", "广告骚扰", "侮辱谩骂", "其他"};

    public ReportDialog(Context context, int type, CallBack callBack) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        TextView title = new TextView(context);
        title.setText(type == 1 ? "举报用户" : "举报");
        root.addView(title);
        RadioGroup reasons = new RadioGroup(context);
        for (int i = 0; i < REASONS.length; i++) {
            RadioButton reason = new RadioButton(context);
            reason.setId(i + 1);
            reason.setText(REASONS[i]);
            reasons.addView(reason);
        }
        reasons.check(1);
        root.addView(reasons);
        Button submit = new Button(context);
        submit.setText("提交");
        submit.setOnClickListener(v -> {
            dismiss();
            callBack.onSubmit(this, reasons.getCheckedRadioButtonId() - 1);
        });
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            dismiss();
            callBack.onCancel(this);
        });
        root.addView(submit);
        root.addView(cancel);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
