/*
 * Builds one radio button for each App.listReport entry. On submit it checks that a user ID was
 * typed and a reason was picked, then sends the report through the voice dialog repository with
 * the signed-in user as the reporter. Success toasts and finishes the host activity; failure
 * toasts the error message.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.VoiceDialogReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.toast.ToastUtil;

/**
 * 举报中心: a user's ID and one of App.listReport's reasons (sent as its place, from 1), reported
 * to the server; the page closes once the report is in.
 */
public class ReportFragment extends BaseFragment {
    private EditText etReportUid;
    private RadioGroup rgReason;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        etReportUid = view.findViewById(R.id.etReportUid);
        rgReason = view.findViewById(R.id.rgReason);
        for (int i = 0; i < App.listReport.size(); i++) {
            RadioButton reason = new RadioButton(getContext());
            // Each button's ID is the reason's place counting from 1, and the checked ID is what
            // gets sent as the reason. For example, with the reasons ["Spam", "Abuse"], picking
            // Abuse sends "2".
            reason.setId(i + 1);
            reason.setText(App.listReport.get(i));
            rgReason.addView(reason);
        }
        view.findViewById(R.id.btnReportSubmit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String uid = etReportUid.getText().toString().trim();
        // getCheckedRadioButtonId returns -1 when nothing is picked, which also covers an empty
        // listReport, since then there is no button to pick.
        if (uid.isEmpty() || rgReason.getCheckedRadioButtonId() == -1) {
            ToastUtil.showToast(getContext(), getString(R.string.report_empty));
            return;
        }
        ReposityManager.getInstance().getReposity(VoiceDialogReposity.class)
                .report(UserInfoManager.INSTANCE.getUserIdtoString(), uid, "1", String.valueOf(rgReason.getCheckedRadioButtonId()))
                .subscribe(answer -> {
                    ToastUtil.showToast(getContext(), getString(R.string.report_done));
                    requireActivity().finish();
                }, e -> ToastUtil.showToast(getContext(), e.getMessage()));
    }
}
