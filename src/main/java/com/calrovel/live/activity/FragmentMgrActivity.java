/*
 * Hosts one page fragment in a frame under a toolbar with a back arrow. The FRAGMENTNAME extra
 * picks the fragment class and the toolbar title, and the fragmentData extra string goes to the
 * new fragment as its arguments. The fragment is added with its name as tag, so when the activity
 * is recreated, the manager's restored copy is found and kept instead of a second one being added.
 */
package com.calrovel.live.activity;

import android.os.Bundle;

import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calrovel.live.R;
import com.calrovel.live.fragment.FeedbackFragment;
import com.calrovel.live.fragment.LiveRoomManagerFragment;
import com.calrovel.live.fragment.ReportFragment;
import com.calrovel.live.fragment.SettingFragment;
import com.calrovel.live.outroom.editinfo.CareerChoiceFragment;
import com.calrovel.live.outroom.editinfo.EditInfoFragemnt;
import com.calrovel.live.outroom.editinfo.EditSignFragment;
import com.calrovel.live.outroom.editinfo.InterestTagFragment;
import com.calrovel.live.outroom.editinfo.VoiceRecordingFragment;

/**
 * Host of one page under a title bar, chosen by the extra FRAGMENTNAME (fragmentData goes to the
 * page as its arguments).
 */
public class FragmentMgrActivity extends BaseActivity {
    /**
     * This is the page being shown; the edit-info save button reads it at click time, so it also
     * reaches a restored fragment.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_mgr);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back_black);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // String.valueOf turns a missing extra into the text "null", which matches no case, so no
        // page is added and only the toolbar shows.
        String name = String.valueOf(getIntent().getStringExtra("FRAGMENTNAME"));
        // This is looked up before the switch and is non-null only when the fragment manager has
        // restored this page after the activity was recreated.
        Fragment existing = getSupportFragmentManager().findFragmentByTag(name);
        switch (name) {
            case "SettingFragment":
                fragment = new SettingFragment();
                toolbar.setTitle(R.string.mgr_setting);
                break;
            case "LiveRoomManagerFragment":
                fragment = new LiveRoomManagerFragment();
                toolbar.setTitle(R.string.mgr_room_manager);
                break;
            case "EditInfoFragment":
                fragment = new EditInfoFragemnt();
                toolbar.setTitle(R.string.mgr_edit_info);
                // Only the edit-info page gets a save action: a text view added at the toolbar's
                // end that calls the fragment's updataInfo.
                TextView save = new TextView(this);
                save.setText(R.string.mgr_save);
                save.setTextColor(getResources().getColor(R.color.main_red));
                save.setPadding(24, 0, 24, 0);
                save.setId(R.id.tvMgrSave);
                save.setOnClickListener(v -> ((EditInfoFragemnt) fragment).updataInfo());
                toolbar.addView(save, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                        Toolbar.LayoutParams.MATCH_PARENT, Gravity.END));
                break;
            case "FeedbackFragment":
                fragment = new FeedbackFragment();
                toolbar.setTitle(R.string.setting_feedback);
                break;
            case "ReportFragment":
                fragment = new ReportFragment();
                toolbar.setTitle(R.string.mgr_report);
                break;
            case "CareerChoiceFragment":
                fragment = new CareerChoiceFragment();
                toolbar.setTitle(R.string.mgr_career);
                break;
            case "EditSignFragment":
                fragment = new EditSignFragment();
                toolbar.setTitle(R.string.mgr_sign);
                break;
            case "VoiceRecordingFragment":
                fragment = new VoiceRecordingFragment();
                toolbar.setTitle(R.string.mgr_voice);
                break;
            case "InterestTagFragment":
                fragment = new InterestTagFragment();
                toolbar.setTitle(R.string.mgr_tags);
                break;
            default:
                break;
        }
        // The switch still ran to set the title, but the fresh fragment it made is dropped in
        // favour of the restored one, which already carries its arguments.
        if (existing != null) {
            fragment = existing;
        } else if (fragment != null) {
            Bundle args = new Bundle();
            args.putString("fragmentData", getIntent().getStringExtra("fragmentData"));
            fragment.setArguments(args);
            // The tag equals the name, which is what findFragmentByTag above searches for on the
            // next creation.
            getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, fragment, name).commit();
        }
    }
}
