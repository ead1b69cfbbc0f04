/*
 * Keeps the PK state in fields and redraws every view from them in show, which does nothing while
 * there is no view; so the setters can run before the fragment is shown, and onViewCreated draws
 * what they stored. setData seeds both sides, and requestPKEnterRoomData fills them from the
 * server. Progress, punish and start-again messages then update scores, rank and time, each
 * working out which of r and s is home by comparing uids with otherAuId. The start banner's
 * delayed hide runs on the fragment's handler, which is cleared when the view goes.
 */
package com.calrovel.live.room.pk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrovel.live.R;
import com.calrovel.live.fragment.BaseFragment;
import com.galmeto.base.bean.pk.PKAgainStartBean;
import com.galmeto.base.bean.pk.PKProgressBean;
import com.galmeto.base.bean.pk.PKPunishBean;
import com.galmeto.base.bean.pk.PkStartBean;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.PKReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;

/**
 * The live room's PK bar: this room's score against the other anchor's, the share of the two as
 * a progress bar, the gift time left, the punishment result with this side's rank, and the start
 * banner. A message names the two sides r and s; the side whose uid is otherAuId is the other.
 */
public class PKControlFragment extends BaseFragment {

    public interface OnPkControlListener {
        void pkClickMember(String uid);

        void pkClickOtherPlace(int anchorId);

        void pkFinished();
    }

    private OnPkControlListener listener;
    private int pkId;
    private boolean isChangePK;
    private String chatRoomId;
    private String minContribution;
    private int homeLevel;
    private int homeScore;
    private int otherLevel;
    private int otherScore;
    private String otherAuId;
    private int pkTime;
    private boolean punishing;
    private int homeRank;
    /**
     * Set when requestPKEnterRoomData runs before setData has given a room, so that onViewCreated
     * asks again.
     */
    private boolean requestOnView;

    /**
     * Hides the banner that setStartPKWebp shows; with no view it does nothing.
     */
    private final Runnable hideStart = () -> {
        if (getView() != null) getView().findViewById(R.id.pkStart).setVisibility(View.GONE);
    };

    public void setPkControlListener(OnPkControlListener listener) {
        this.listener = listener;
    }

    public void setData(int pkId, boolean isChangePK, String chatRoomId, String minContribution, int homeLevel, int homeScore,
                        int otherLevel, int otherScore, String otherAuId) {
        this.pkId = pkId;
        this.isChangePK = isChangePK;
        this.chatRoomId = chatRoomId;
        this.minContribution = minContribution;
        this.homeLevel = homeLevel;
        this.homeScore = homeScore;
        this.otherLevel = otherLevel;
        this.otherScore = otherScore;
        this.otherAuId = otherAuId;
        show();
    }

    /** Asks the server for the PK running in this room (a viewer coming in during a PK). */
    public void requestPKEnterRoomData() {
        if (chatRoomId == null) {
            requestOnView = true;
            return;
        }
        requestOnView = false;
        ReposityManager.getInstance().getReposity(PKReposity.class)
                .pkEnterRoom(UserInfoManager.INSTANCE.getUserIdtoString(), chatRoomId)
                .subscribe(answer -> {
                    PkStartBean.MsgBean pk = answer.data;
                    // With otherAuId known, home is r unless r is the other side; with none, home
                    // is r unless both uids match. Example: ruid 7, suid 9 and otherAuId 9 make
                    // home r, and otherAuId stays 9.
                    boolean homeIsR = !pk.getRuid().equals(otherAuId == null ? pk.getSuid() : otherAuId);
                    otherAuId = homeIsR ? pk.getSuid() : pk.getRuid();
                    homeLevel = homeIsR ? pk.getrLevel() : pk.getsLevel();
                    homeScore = homeIsR ? pk.getrScore() : pk.getsScore();
                    otherLevel = homeIsR ? pk.getsLevel() : pk.getrLevel();
                    otherScore = homeIsR ? pk.getsScore() : pk.getrScore();
                    minContribution = pk.getMinContribution();
                    pkTime = pk.getPk_grab_time();
                    show();
                }, e -> {
                });
    }

    public void setPKTime(int time) {
        pkTime = time;
        show();
    }

    public void setPkProgressData(PKProgressBean bean) {
        PKProgressBean.MsgBean msg = bean.getMsg();
        // If otherAuId is null, no side matches and home takes r's score. Example: ruid equal to
        // otherAuId, rScore 300 and sScore 100 give home 100 and other 300, so the bar shows 25.
        boolean otherIsR = msg.getRuid().equals(otherAuId);
        homeScore = otherIsR ? msg.getsScore() : msg.getrScore();
        otherScore = otherIsR ? msg.getrScore() : msg.getsScore();
        show();
    }

    public void setPKPunishData(PKPunishBean bean) {
        PKPunishBean.ResultBean result = bean.getMsg().getResult();
        punishing = true;
        // When s is the other side, home is r and takes r's rank; otherwise home takes s's rank,
        // and that includes an unknown otherAuId.
        homeRank = result.getSuid().equals(otherAuId) ? result.getrMatchRank() : result.getsMatchRank();
        show();
    }

    /**
     * A new round: both scores go to 0, so the bar shows 50; the punish line is hidden and the
     * start banner shows again.
     */
    public void setPkStartAgain(PKAgainStartBean bean) {
        punishing = false;
        homeScore = 0;
        otherScore = 0;
        pkTime = bean.getMsg().getPk_grab_time();
        show();
        setStartPKWebp();
    }

    /** Shows the start banner for a moment. */
    public void setStartPKWebp() {
        if (getView() == null) return;
        getView().findViewById(R.id.pkStart).setVisibility(View.VISIBLE);
        // Removing the pending hide first makes each call restart the delay, so an earlier call's
        // hide cannot cut a later banner short.
        fragmentHandler.removeCallbacks(hideStart);
        fragmentHandler.postDelayed(hideStart, getResources().getInteger(R.integer.pk_start_ms));
    }

    public void releaseRes() {
        // Drops every pending runnable on the handler, the banner hide included.
        fragmentHandler.removeCallbacksAndMessages(null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pk_control, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.pkOtherAnchor).setOnClickListener(this);
        show();
        // Runs the request that was put off while chatRoomId was missing; if setData has still not
        // given a room, it is put off again.
        if (requestOnView) requestPKEnterRoomData();
    }

    @Override
    public void onDestroyView() {
        releaseRes();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pkOtherAnchor && listener != null && otherAuId != null) {
            // otherAuId must parse as a decimal int; the tap does nothing until the other side is
            // known.
            listener.pkClickOtherPlace(Integer.parseInt(otherAuId));
        }
    }

    private void show() {
        View view = getView();
        if (view == null) return;
        ((TextView) view.findViewById(R.id.pkHomeScore)).setText(getString(R.string.pk_score, homeScore));
        ((TextView) view.findViewById(R.id.pkOtherScore)).setText(getString(R.string.pk_score, otherScore));
        ProgressBar progress = view.findViewById(R.id.pkProgress);
        int total = homeScore + otherScore;
        // Home's share in whole percent, rounded down, and an even 50 for 0 against 0. Example:
        // 100 against 300 gives 25.
        progress.setProgress(total == 0 ? 50 : homeScore * 100 / total);
        ((TextView) view.findViewById(R.id.pkTime)).setText(getString(R.string.pk_time, pkTime / 60, pkTime % 60));
        ((TextView) view.findViewById(R.id.pkMin)).setText(getString(R.string.pk_min, minContribution == null ? "0" : minContribution));
        TextView punish = view.findViewById(R.id.pkPunish);
        if (punishing) {
            // Win, lose or draw comes from the current scores, not from the punish message.
            String result = getString(homeScore > otherScore ? R.string.pk_win : homeScore < otherScore ? R.string.pk_lose : R.string.pk_draw);
            punish.setText(getString(R.string.pk_punish, result, homeRank));
            punish.setVisibility(View.VISIBLE);
        } else {
            punish.setVisibility(View.GONE);
        }
    }
}
