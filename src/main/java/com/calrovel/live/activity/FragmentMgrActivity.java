package com.calrovel.live.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calrovel.live.R;
import com.calrovel.live.fragment.SettingFragment;

/**
 * Host of one page under a title bar, chosen by the extra FRAGMENTNAME (fragmentData goes to the
 * page as its arguments). A name whose page is not in the app yet shows the bare bar.
 */
public class FragmentMgrActivity extends BaseActivity {
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_mgr);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back_black);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        String name = String.valueOf(getIntent().getStringExtra("FRAGMENTNAME"));
        fragment = getSupportFragmentManager().findFragmentByTag(name);
        if (fragment == null) {
            switch (name) {
                case "SettingFragment":
                    fragment = new SettingFragment();
                    toolbar.setTitle(R.string.mgr_setting);
                    break;
                default:
                    break;
            }
            if (fragment != null) {
                Bundle args = new Bundle();
                args.putString("fragmentData", getIntent().getStringExtra("fragmentData"));
                fragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, fragment, name).commit();
            }
        }
    }
}
