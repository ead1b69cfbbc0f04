/*
 * Opens a viewer's live room from three models passed in the intent as JSON text.
 * startToViewerLive writes them with Gson and setViewData reads them back. The room fragment is
 * added only once the user's profile is in UserInfoManager, and the profile is fetched first when
 * it is missing. The fragment is kept under the tag "room", so a recreated activity finds the
 * restored fragment instead of adding a second. The room's close requests, a blacklist and a
 * failed profile fetch all end in finish.
 */
package com.calrovel.live.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.calrovel.live.R;
import com.calrovel.live.room.fragment.BaseRoomLiveFragment;
import com.calrovel.live.room.fragment.ViewerRoomLiveFragment;
import com.calrovel.live.room.listener.BaseRoomInterface;
import com.galmeto.base.SimpleBaseActivity;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.MineReposity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import java.util.ArrayList;

/**
 * The viewer's live room: shows ViewerRoomLiveFragment for the room it was opened with (the room,
 * the enter-room answer and the list it was picked from), once the user's profile, which the room
 * reads, is loaded. The room closes through BaseRoomInterface. A galmeto BaseActivity, as the room's
 * H5 game view takes its host to be.
 */
public class ViewerLiveActivity extends SimpleBaseActivity implements BaseRoomInterface, BaseRoomLiveFragment.OnViewerFragmentListener {
    /**
     * Extra keys shared by startToViewerLive and setViewData; each one holds a JSON string.
     */
    private static final String EXTRA_LIVE = "liveModel";
    private static final String EXTRA_ENTER = "enterModel";
    private static final String EXTRA_LIST = "liveList";

    private LiveModel liveModel;
    private NewEnterModel enterModel;
    private ArrayList<LiveModel> liveList;
    private ViewerRoomLiveFragment roomFragment;

    /**
     * Opens the room; list (may be null) is the room list the viewer can move through.
     */
    public static void startToViewerLive(Activity activity, LiveModel liveModel, NewEnterModel enterModel, ArrayList<LiveModel> list) {
        // The models cross the intent as Gson JSON strings, so the activity works on copies
        // decoded from that text.
        Gson gson = new Gson();
        Intent intent = new Intent(activity, ViewerLiveActivity.class);
        intent.putExtra(EXTRA_LIVE, gson.toJson(liveModel));
        intent.putExtra(EXTRA_ENTER, gson.toJson(enterModel));
        // Without a list no extra is written, and setViewData then starts from an empty list.
        if (list != null) {
            intent.putExtra(EXTRA_LIST, gson.toJson(list));
        }
        activity.startActivity(intent);
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_viewer_live;
    }

    @Override
    protected boolean isToolBarEnable() {
        return false;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void setViewData(Bundle savedInstanceState) {
        Gson gson = new Gson();
        liveModel = gson.fromJson(getIntent().getStringExtra(EXTRA_LIVE), LiveModel.class);
        enterModel = gson.fromJson(getIntent().getStringExtra(EXTRA_ENTER), NewEnterModel.class);
        String list = getIntent().getStringExtra(EXTRA_LIST);
        // The TypeToken keeps the element type, so the list decodes as LiveModel items rather than
        // as generic maps.
        liveList = list == null ? new ArrayList<>() : gson.fromJson(list, new TypeToken<ArrayList<LiveModel>>() {
        }.getType());
        if (UserInfoManager.INSTANCE.getUserInfo() != null) {
            showRoom();
        } else {
            ReposityManager.getInstance().getReposity(MineReposity.class)
                    .getUserInfo(UserInfoManager.INSTANCE.getUserId(), UserInfoManager.INSTANCE.getLoginInfo().getToken())
                    .subscribe(answer -> {
                        // The profile is stored before showRoom so the room can find it. A failed
                        // fetch closes the activity with the error's message.
                        UserInfoManager.INSTANCE.updateUserInfo(answer.data);
                        showRoom();
                    }, e -> closeRoomLogin(e.getMessage()));
        }
    }

    private void showRoom() {
        // After recreation the fragment manager restores the tagged fragment, and only its
        // listener is set again.
        roomFragment = (ViewerRoomLiveFragment) getSupportFragmentManager().findFragmentByTag("room");
        if (roomFragment != null) {
            roomFragment.mFragmentListener = this;
            return;
        }
        // The profile answer can arrive after the activity is finishing or after its state is
        // saved. A commit after the state is saved throws, so in those cases the room is not
        // added.
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) return;
        roomFragment = ViewerRoomLiveFragment.newInstance(liveModel, enterModel);
        roomFragment.mFragmentListener = this;
        getSupportFragmentManager().beginTransaction().add(R.id.liveRoomContent, roomFragment, "room").commit();
    }

    public ViewerRoomLiveFragment getRoomFragment() {
        return roomFragment;
    }

    public LiveModel getLiveModel() {
        return liveModel;
    }

    public NewEnterModel getEnterModel() {
        return enterModel;
    }

    public ArrayList<LiveModel> getLiveList() {
        return liveList;
    }

    @Override
    public void closeRoom(boolean closeActivity) {
        finish();
    }

    @Override
    public void closeRoomLogin(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void isAnchorOnLine(LiveModel model, Boolean online) {
        // the room's own views show the anchor's state; the activity stays
    }

    @Override
    public void isOnBlckList() {
        finish();
    }
}
