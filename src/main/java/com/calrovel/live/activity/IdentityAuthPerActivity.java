/*
 * Intro screen for identity verification; tapping the auth button opens IdentityAuthActivity for a
 * result. If that activity returns result code 304, onActivityResult passes the same code to this
 * screen's own caller and finishes. After a successful submission, both screens therefore close
 * together. The back button only finishes, and the lifecycle overrides only add tracing around the
 * superclass calls.
 */
package com.calrovel.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.calrovel.live.R;

@NBSInstrumented
public class IdentityAuthPerActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    ImageView btnBack;
    Button btnAuth;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only 304 counts as success. A screen closed without setting a result returns
        // RESULT_CANCELED, and that or any other code leaves this screen open. The request code is
        // not checked.
        if(304== resultCode){
            setResult(304);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(IdentityAuthPerActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_identityauth_per);
        btnBack = findViewById(R.id.btn_back);
        btnAuth = findViewById(R.id.btnAuth);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btnAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //开启实名认证
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(IdentityAuthPerActivity.this, IdentityAuthActivity.class);
                // Request code 0 is passed, but onActivityResult looks only at the result code.
                startActivityForResult(intent,0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, IdentityAuthPerActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(IdentityAuthPerActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(IdentityAuthPerActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(IdentityAuthPerActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(IdentityAuthPerActivity.class.getName());
        super.onStop();
    }
}
