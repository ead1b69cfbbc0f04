/*
 * Collects a room password in a centered, cancelable dialog and hands it to the default listener
 * on confirm. A TextWatcher stores each typed character followed by a space and deletes the pair
 * together. The cursor is hidden and kept at the end. Confirm strips the spaces and accepts only 6
 * to 8 characters.
 */
package com.galmeto.base.dialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class SecretDialog : BaseDialogFragment() {


    override fun getViewLayoutId(): Int {
        return R.layout.dialog_room_secret
    }

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun createViewModelAndObserveLiveData() {
    }

    override fun init() {
        requireView().findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            val editNumber = requireView().findViewById<EditText>(R.id.secret_pwd)
            // Removes the spacer spaces the watcher inserts. For example, "1 2 3 4 5 6 " becomes
            // "123456", which has length 6 and passes.
            val textString = editNumber.text.toString().replace(" ", "")
            val length = textString.length
            // Outside 6 to 8 characters, the dialog stays open and a toast is shown.
            if (length < 9 && length > 5) {
                mDefaultListener?.onDialogPositiveClick(this, textString)
                dismiss()
            }else{
                context?.let { it1 ->
                    Toast.makeText(
                        it1,
                        R.string.secret_pwd_4, Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }


        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<EditText>(R.id.secret_pwd).isCursorVisible = false;
        requireView().findViewById<EditText>(R.id.secret_pwd).addTextChangedListener(object : TextWatcher {
            // A snapshot of the text before each change, used to undo a deletion by two
            // characters.
            private var textBefore: String = ""

            override fun afterTextChanged(s: Editable?) {
                val editNumber = requireView().findViewById<EditText>(R.id.secret_pwd)
                // Keeps the caret at the end, because each setText call from onTextChanged would
                // otherwise move it.
                editNumber.setSelection(requireView().findViewById<EditText>(R.id.secret_pwd).text.toString().length)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                textBefore = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val lengthBefore = textBefore.length
                // count 0 means characters were removed. With "1 2 ", a backspace leaves "1 2",
                // and textBefore (length 4) is cut to "1 ", dropping both the digit and its
                // spacer.
                if (count == 0) {
                    if (lengthBefore > 1) {
                        requireView().findViewById<EditText>(R.id.secret_pwd).setText(
                            textBefore.substring(0, lengthBefore - 2)
                        )
                    } else if (lengthBefore == 1) {
                        requireView().findViewById<EditText>(R.id.secret_pwd).setText("")
                    }
                }
                // A single typed character gets a spacer appended. For example, "1 " plus "2"
                // gives "1 2", which is rewritten as "1 2 ".
                if (count == 1) {
                    //输入数字
                    requireView().findViewById<EditText>(R.id.secret_pwd).setText(
                        (s.toString() + " ")
                    )
                }
            }
        })


    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
