/*
 * Shows a form for an ID card number and a name and posts both to the card-recognition endpoint
 * when the OK control is tapped. Blank fields stop the request with a toast. The reply goes to
 * UserCardCallback, which is given this activity. Every lifecycle and input callback is wrapped in
 * NBS instrumentation calls that mark where it begins and ends.
 */
package com.galmeto.base.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.renovace2.Renovace
import com.quararen.renovace2.request.PostRequestBuilder
import com.galmeto.base.R

@NBSInstrumented
class AddicationActivity : FragmentActivity() {
    /**
     * Trace handle exposed as a plain Java field for the NBS agent; this class never reads or
     * writes it.
     */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * startTracing runs before super.onCreate and activityCreateEndIns runs last, so the traced
     * span covers all of the view setup between them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(AddicationActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_addication)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                onBackPressed()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        // Despite its id, tvOK is looked up as a LinearLayout, so the view in the layout must be
        // one, or the cast fails.
        findViewById<LinearLayout>(R.id.tvOK).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // Both fields are read again on each tap, so the current text is sent rather than
                // a copy taken when the screen was built.
                val etCard = findViewById<EditText>(R.id.etIdCard)
                val cardId = etCard.text.toString()
                val etName = findViewById<EditText>(R.id.etName)
                val name = etName.text.toString()
                // The ID card is checked before the name, so when both are empty only the ID card
                // prompt is shown.
                if (TextUtils.isEmpty(cardId)) {
                    Toast.makeText(this@AddicationActivity, "请输入身份证", Toast.LENGTH_SHORT).show()
                    // Each early return calls onClickEventExit itself, so every onClickEventEnter
                    // is paired with an exit.
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this@AddicationActivity, "请输入姓名", Toast.LENGTH_SHORT).show()
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }
                // The builder is cast to PostRequestBuilder, because only that type offers
                // addParam for form fields.
                val postRequestBuilder = Renovace.post("/Openauth/userCardRecognition") as PostRequestBuilder
                // Name and cardId are sent as form parameters, and the activity is passed to the
                // callback so it can act on the UI.
                postRequestBuilder.addParam("name", name).addParam("cardId", cardId).execute(UserCardCallback(this@AddicationActivity))
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AddicationActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AddicationActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AddicationActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AddicationActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AddicationActivity::class.java.name)
        super.onStop()
    }
}
