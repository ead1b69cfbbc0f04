/*
 * Asks for a password in a centred dialog. Before showing it, the caller stores a position and a
 * room id through setPosition, and a listener. On confirm the dialog reads the typed text with
 * outer spaces trimmed and hands it over with those stored values, so an empty or all-space entry
 * arrives as an empty string. Both buttons then dismiss, and with no listener set they only
 * dismiss.
 */
package com.galmeto.base.dialog;

import android.widget.EditText;

import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * Asks for a locked room's password. Confirm hands the position and room id it was opened with,
 * and the password typed, to the listener; cancel tells the listener so.
 */
public class DeblockingFragmentDialog extends BaseDialogFragment {

    public interface DeblockingDialogListener {
        void setCheckoutPass(int position, String roomId, String pwd);

        void cancelDialog();
    }

    private int position;
    private String roomId;
    private DeblockingDialogListener listener;

    public DeblockingFragmentDialog() {
        // The gravity is applied in the constructor, before any view exists, unlike the other
        // dialogs here, which apply it in init or onStart.
        applyGravityStyle(GravityEnum.Center);
    }

    public void setPosition(int position, String roomId) {
        this.position = position;
        this.roomId = roomId;
    }

    public void setDeblockingListener(DeblockingDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_room_secret;
    }

    @Override
    public void init() {
        requireView().findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            String pwd = ((EditText) requireView().findViewById(R.id.secret_pwd)).getText().toString().trim();
            if (listener != null) {
                listener.setCheckoutPass(position, roomId, pwd);
            }
            dismiss();
        });
        requireView().findViewById(R.id.btnCancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.cancelDialog();
            }
            dismiss();
        });
    }
}
