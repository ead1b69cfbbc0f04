package com.calrovel.live.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calrovel.live.activity.BaseActivity;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.live.LiveModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The viewer's live room. For now it only holds the room it was opened with (the live room itself
 * is issue [live room]): the room, the enter-room answer and the list it was picked from.
 */
public class ViewerLiveActivity extends BaseActivity {
    private static final String EXTRA_LIVE = "liveModel";
    private static final String EXTRA_ENTER = "enterModel";
    private static final String EXTRA_LIST = "liveList";

    private LiveModel liveModel;
    private NewEnterModel enterModel;
    private ArrayList<LiveModel> liveList;

    /**
     * Opens the room; list (may be null) is the room list the viewer can move through.
     */
    public static void startToViewerLive(Activity activity, LiveModel liveModel, NewEnterModel enterModel, ArrayList<LiveModel> list) {
        Gson gson = new Gson();
        Intent intent = new Intent(activity, ViewerLiveActivity.class);
        intent.putExtra(EXTRA_LIVE, gson.toJson(liveModel));
        intent.putExtra(EXTRA_ENTER, gson.toJson(enterModel));
        if (list != null) {
            intent.putExtra(EXTRA_LIST, gson.toJson(list));
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        liveModel = gson.fromJson(getIntent().getStringExtra(EXTRA_LIVE), LiveModel.class);
        enterModel = gson.fromJson(getIntent().getStringExtra(EXTRA_ENTER), NewEnterModel.class);
        String list = getIntent().getStringExtra(EXTRA_LIST);
        liveList = list == null ? new ArrayList<>() : gson.fromJson(list, new TypeToken<ArrayList<LiveModel>>() {
        }.getType());
        TextView room = new TextView(this);
        room.setText(liveModel.getHost().getUsername() + " · " + liveModel.getAvRoomId());
        setContentView(room);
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
}
