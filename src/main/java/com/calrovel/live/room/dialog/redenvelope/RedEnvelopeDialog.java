/*
 * A centred dialog that holds the envelope and listener given by its setters and leaves the
 * opening itself to the listener.
 */
package com.calrovel.live.room.dialog.redenvelope;

import com.calrovel.live.R;
import com.galmeto.base.bean.RedEnvelopeInfoModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * The goddess red envelope: tapping "open" tells the listener the envelope's id and closes.
 */
public class RedEnvelopeDialog extends BaseDialogFragment {
    private RedEnvelopeInfoModel model;
    private OnRedEnvelopeListen listen;

    public interface OnRedEnvelopeListen {
        void redEnvelopeOpened(String id);
    }

    public void setOnRedEnvelopeListen(OnRedEnvelopeListen listen) {
        this.listen = listen;
    }

    public void setData(RedEnvelopeInfoModel model) {
        this.model = model;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_red_envelope;
    }

    @Override
    public void init() {
        requireView().findViewById(R.id.btnOpenRedEnvelope).setOnClickListener(v -> {
            // Without a listener or a model, the tap still closes the dialog but reports nothing.
            // Both are kept only in fields, so a dialog the system makes again has neither.
            if (listen != null && model != null) {
                listen.redEnvelopeOpened(model.getId());
            }
            dismiss();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }
}
