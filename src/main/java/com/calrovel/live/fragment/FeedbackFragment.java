/*
 * Collects feedback text and an optional contact, trims both and sends them through the login
 * repository. On success it toasts and finishes the hosting activity; a failure toasts the error
 * message and keeps the page open.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calrovel.live.R;
import com.galmeto.base.service.LoginReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.toast.ToastUtil;

/**
 * 意见反馈: the user's words and a way to reach them, sent to the server; the page closes once
 * they are in.
 */
public class FeedbackFragment extends BaseFragment {
    private EditText etFeedback, etContact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        etFeedback = view.findViewById(R.id.etFeedback);
        etContact = view.findViewById(R.id.etContact);
        view.findViewById(R.id.btnFeedbackSubmit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String content = etFeedback.getText().toString().trim();
        // Only the feedback text is required, and text that is only whitespace counts as empty
        // after the trim. An empty contact is sent as an empty string.
        if (content.isEmpty()) {
            ToastUtil.showToast(getContext(), getString(R.string.feedback_empty));
            return;
        }
        ReposityManager.getInstance().getReposity(LoginReposity.class)
                .feedback(content, etContact.getText().toString().trim())
                .subscribe(answer -> {
                    ToastUtil.showToast(getContext(), getString(R.string.feedback_done));
                    // This closes the host activity, so under FragmentMgrActivity the toolbar page
                    // closes along with the fragment.
                    requireActivity().finish();
                }, e -> ToastUtil.showToast(getContext(), e.getMessage()));
    }
}
