/*
 * Non-cancelable agreement dialog. It shows a text with two red clickable ranges that open the
 * user agreement and the privacy statement in WebActivity, plus cancel and confirm buttons.
 * Confirm notifies an optional OnClickConfirmListener and stores true under cleannetread in the
 * cleannet preferences; cancel stores false. onCreateView binds the views first, because the span
 * and listener setup that follows uses them.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.ut.AppCache;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.utils.ChannelUtil;

@NBSInstrumented
public class CleanNetDialog extends DialogFragment implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    TextView btnCancel, btnConfirm;
    TextView tvUserInfo;

    private void initView(View view) {
        tvUserInfo = (TextView) view.findViewById(R.id.tvUserInfo);
        btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        btnConfirm = (TextView) view.findViewById(R.id.btnConfirm);
    }

    /**
     * Factory with no arguments; the confirm listener must be set separately through
     * setOnClickConfirmListener.
     */
    public static CleanNetDialog newInstance() {
        return new CleanNetDialog();
    }

    private void setClickState() {
        // The span offsets below are character indexes into this string resource. They must stay
        // within its length, or setSpan throws, and must be moved if the text changes.
        String mContent = this.getString(R.string.login_toast_info);
        SpannableString spannableString = new SpannableString(mContent);
        // Range 34 to 40 has an exclusive end, so six characters become clickable;
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        NBSActionInstrumentation.onClickEventEnter(widget, this);
                        // The link is built the same way as on the settings screen: the agreement
                        // URL plus the channel as the tune parameter, passed to WebActivity under
                        // msgBanner.
                        String Wturl = WebUrlConfig.INSTANCE.getLanprotocolsc() + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
                        WebTransportModel msgBanner = new WebTransportModel();
                        msgBanner.url = Wturl;
                        msgBanner.title = "用户协议";
                        if (!msgBanner.url.isEmpty()) {
                            Intent intent = new Intent(getContext(), WebActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("msgBanner", msgBanner);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Replaces the default link look with red text and no underline.
                        ds.setColor(Color.parseColor("#FF0000"));
                        ds.setUnderlineText(false);
                    }
                },
                34,
                40,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second range, 41 to 47, starts one character after the first one ends.
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        NBSActionInstrumentation.onClickEventEnter(widget, this);
                        String Wturl = WebUrlConfig.INSTANCE.getPrivacysc() + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
                        WebTransportModel msgBanner = new WebTransportModel();
                        msgBanner.url = Wturl;
                        msgBanner.title = "隐私声明";
                        if (!msgBanner.url.isEmpty()) {
                            Intent intent = new Intent(getContext(), WebActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("msgBanner", msgBanner);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#FF0000"));
                        ds.setUnderlineText(false);
                    }
                },
                41,
                47,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserInfo.setText(spannableString);
        tvUserInfo.setTextColor(Color.parseColor("#757575"));

        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the text is
        // drawn, but taps on the links do nothing.
        tvUserInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }


    private void setListener() {
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.btnCancel: {
                // Records the refusal as false under the same key that confirm sets to true, then
                // closes the dialog.
                SharedPreferencesTool.putValue(getActivity(), "cleannet", "cleannetread", false);
                this.dismiss();
                break;
            }
            case R.id.btnConfirm: {
                // The listener is optional; it is notified before the flag is saved and the dialog
                // is dismissed.
                if (onClickConfirmListener != null) {
                    onClickConfirmListener.onConfirm();
                }
                SharedPreferencesTool.putValue(getActivity(), "cleannet", "cleannetread", true);
                this.dismiss();
                break;
            }
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(CleanNetDialog.class.getName());
        super.onCreate(savedInstanceState);
        // The TranslucentNoTitle style is set in onCreate, before the dialog and its view are
        // built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentNoTitle);
        NBSFragmentSession.fragmentOnCreateEnd(CleanNetDialog.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(CleanNetDialog.class.getName(), "com.calrovel.live.fragment.CleanNetDialog", container);
        View view = inflater.inflate(R.layout.dialog_clean_net, container, false);
        initView(view);
        // Back presses and outside touches cannot close the dialog, so only the two buttons
        // dismiss it.
        setCancelable(false);
        setClickState();
        setListener();
        NBSFragmentSession.fragmentOnCreateViewEnd(CleanNetDialog.class.getName(), "com.calrovel.live.fragment.CleanNetDialog");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(CleanNetDialog.class.getName(), "com.calrovel.live.fragment.CleanNetDialog");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(CleanNetDialog.class.getName(), "com.calrovel.live.fragment.CleanNetDialog");
    }

    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(CleanNetDialog.class.getName(), this.isVisible());
        super.onPause();
    }

    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(CleanNetDialog.class.getName(), "com.calrovel.live.fragment.CleanNetDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(CleanNetDialog.class.getName(), "com.calrovel.live.fragment.CleanNetDialog");
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, CleanNetDialog.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Set by the caller through the setter below; while it is null, confirm only saves the flag.
     */
    private OnClickConfirmListener onClickConfirmListener;

    public void setOnClickConfirmListener(OnClickConfirmListener onClickConfirmListener) {
        this.onClickConfirmListener = onClickConfirmListener;
    }

    /**
     * Callback for the confirm button only; cancel has no callback.
     */
    public interface OnClickConfirmListener {

        void onConfirm();

    }
}
