/*
 * Click listener that takes no action of its own and only reports the click's entry and exit to
 * the instrumentation agent, even when the view is null.
 */
package com.quararen.living

import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        NBSActionInstrumentation.onClickEventExit()
    }
}
