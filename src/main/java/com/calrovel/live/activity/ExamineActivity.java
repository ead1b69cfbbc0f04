/*
 * Shows the signed-in user's verification state and name. onCreate asks the tab menu repository
 * for the auth info of the current user ID, then fills two text views from the reply or toasts the
 * error message. The subscription is kept so that onDestroy can dispose of it.
 */
package com.calrovel.live.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovel.live.R;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.TabMenuReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.toast.ToastUtil;

import io.reactivex.disposables.Disposable;

/**
 * The examine page (/userCenter/examine): where the user's identity verification stands on the
 * server (none, verified, in review) and the name it was given.
 */
public class ExamineActivity extends AppCompatActivity {
    private Disposable request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine);
        TextView status = findViewById(R.id.examine_status_tv);
        TextView name = findViewById(R.id.examine_name_tv);
        request = ReposityManager.getInstance().getReposity(TabMenuReposity.class)
                .getAuthInfo(UserInfoManager.INSTANCE.getUserIdtoString())
                .subscribe(model -> {
                    // An authstatus of 1 shows verified and 2 shows in review; any other value,
                    // including 0, falls through to none.
                    int state = model.data.getAuthstatus();
                    status.setText(state == 1 ? R.string.voice4_auth_verified : state == 2 ? R.string.voice4_auth_review : R.string.voice4_auth_none);
                    name.setText(model.data.getName());
                }, e -> ToastUtil.showToast(this, e.getMessage()));
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the reply from reaching this activity's views after the activity is
        // gone.
        request.dispose();
        super.onDestroy();
    }
}
