/*
 * The screen shows the sign passed in its arguments, and the save button returns the edited text
 * and closes the activity.
 */
package com.calrovel.live.outroom.editinfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.calrovel.live.R

/**
 * 个性签名: starts from the sign given as "fragmentData"; saving returns it as "signStr".
 */
class EditSignFragment : Fragment(R.layout.fragment_edit_sign) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val sign = view.findViewById<EditText>(R.id.etSign)
        // With no arguments or no "fragmentData", the field starts empty.
        sign.setText(arguments?.getString("fragmentData"))
        view.findViewById<View>(R.id.btnSignSave).setOnClickListener {
            // The sign is trimmed before it is returned, so surrounding spaces are not saved.
            requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("signStr", sign.text.toString().trim()))
            requireActivity().finish()
        }
    }
}
