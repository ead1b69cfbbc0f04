/*
 * Builds a user's card in stages. showInfo stores the user, the anchor and the family flag. load
 * runs from showInfo once a view exists, or from init. It resets the card and fetches the user's
 * home page. Unless the user is the viewer or the anchor, it then fetches the room's managers and,
 * after them, the mute list, and showManage decides what the viewer may do. Mute and manager
 * changes flip local flags after the server answers and redraw from them. Following another user
 * reloads the home page instead. Mute and kick send roomId, so setRoomId has to come first. Every
 * failed request is shown as a toast.
 */
package com.calrovel.live.room.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.bean.ManageUserModel;
import com.galmeto.base.bean.MangerModel;
import com.galmeto.base.bean.live.UinfoModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.FollowFansReposity;
import com.galmeto.base.service.LiveCardReposity;
import com.galmeto.base.service.MineReposity;
import com.galmeto.base.service.VoiceDialogReposity;
import com.quararen.base.commonbz.ReportDialog;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import org.jetbrains.annotations.NotNull;

/**
 * The live room's card of a user (showInfo: the user, the room's anchor, whether the viewer is of
 * the anchor's family): name, level, id, fans and follows from the user's home page, with follow,
 * @, whisper, gift and report; the anchor, a manager of the room or one of the anchor's family
 * also mutes or kicks the user, and the anchor makes the user a manager. Following the anchor,
 * @, whisper, gift, a mute and a kick are handed to the room (PersonalClickMoreNOSpeek).
 */
public class PersonalDataFragmentDailog extends BaseDialogFragment {

    private PersonalClickMoreNOSpeek listener;
    private AtSomeoneListern atSomeoneListern;

    /**
     * The id of the user shown. It is null until showInfo, and load does nothing while it is null.
     */
    private String uid;
    private String anchorId;
    private boolean isHostFamily;
    private String roomId;

    /**
     * The last home page answer. load resets it to null, so the name passed on by @, whisper and
     * gift is empty until the answer arrives.
     */
    private UserInfoModel user;
    /**
     * Whether the viewer follows uid. It is set from the home page's is_follow (1 means followed)
     * and flipped locally when the card is the anchor's.
     */
    private boolean followed;
    /**
     * Filled from the manager and mute lists in load: whether the viewer is a manager, whether the
     * user is a manager, and whether the user is on the mute list.
     */
    private boolean iAmManager;
    private boolean targetManager;
    private boolean targetMuted;

    private ImageView ivHead;
    private TextView tvName;
    private TextView tvLevel;
    private TextView tvId;
    private TextView tvFans;
    private View llManage;
    private View llActions;
    private TextView btnFollow;
    private TextView btnNoSpeak;
    private TextView btnSetAdmin;

    public void setOnDialogNoSpeekListener(PersonalClickMoreNOSpeek listener) {
        this.listener = listener;
    }

    public void setAtSomeoneListern(AtSomeoneListern atSomeoneListern) {
        this.atSomeoneListern = atSomeoneListern;
    }

    /** The card of uid in the room of the anchor atterid; loaded when the card's view is made. */
    public void showInfo(String uid, String atterid, boolean isHostFamily) {
        this.uid = uid;
        this.anchorId = atterid;
        this.isHostFamily = isHostFamily;
        // Before the view exists, init calls load itself. Calling load here that early would touch
        // views that have not been found yet.
        if (getView() != null) {
            load();
        }
    }

    /** The room (its id, the IM group) the card's mute and kick act in. */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_live_personal_data;
    }

    @Override
    public void init() {
        applyGravityStyle(GravityEnum.Bottom);
        View view = getView();
        ivHead = view.findViewById(R.id.ivCardHead);
        tvName = view.findViewById(R.id.tvCardName);
        tvLevel = view.findViewById(R.id.tvCardLevel);
        tvId = view.findViewById(R.id.tvCardId);
        tvFans = view.findViewById(R.id.tvCardFans);
        llManage = view.findViewById(R.id.llCardManage);
        llActions = view.findViewById(R.id.llCardActions);
        btnFollow = view.findViewById(R.id.btnCardFollow);
        btnNoSpeak = view.findViewById(R.id.btnCardNoSpeak);
        btnSetAdmin = view.findViewById(R.id.btnCardSetAdmin);

        btnFollow.setOnClickListener(v -> follow());
        view.findViewById(R.id.btnCardAt).setOnClickListener(v -> {
            // The card is dismissed first. Then the room's listener and the separate @ listener
            // both get the tap, and either one may be null.
            dismiss();
            if (listener != null) {
                listener.atSomeone(target("someone"));
            }
            if (atSomeoneListern != null) {
                atSomeoneListern.atSomeone();
            }
        });
        view.findViewById(R.id.btnCardPrivate).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.showPrivate(target("whisper"));
            }
        });
        view.findViewById(R.id.btnCardGift).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.addSenderGift(uid, user == null ? "" : user.getNickname());
            }
        });
        view.findViewById(R.id.btnCardReport).setOnClickListener(v -> report());
        btnNoSpeak.setOnClickListener(v -> noSpeak());
        view.findViewById(R.id.btnCardKick).setOnClickListener(v -> kick());
        btnSetAdmin.setOnClickListener(v -> setAdmin());
        load();
    }

    private String me() {
        return UserInfoManager.INSTANCE.getUserIdtoString();
    }

    private boolean iAmAnchor() {
        // Ids are compared as strings: the viewer is the anchor only when the viewer's id string
        // equals anchorId.
        return me().equals(anchorId);
    }

    private void load() {
        if (uid == null) {
            return;
        }
        // Clearing user stops a reload for a new uid from passing on the previous user's name.
        user = null;
        // The management row stays hidden until both lists have loaded and showManage runs.
        llManage.setVisibility(View.GONE);
        // One's own card offers nothing to do to oneself.
        llActions.setVisibility(uid.equals(me()) ? View.GONE : View.VISIBLE);
        loadUser();
        // The viewer's own card and the anchor's card skip the manager and mute lookups, so their
        // management row stays hidden.
        if (uid.equals(me()) || uid.equals(anchorId)) {
            return;
        }
        // The room's managers, then its mute list, tell what the viewer may do to the user.
        ReposityManager.getInstance().getReposity(FollowFansReposity.class)
                .getGroupManageList(anchorId, me(), "list", "", "", "1")
                .subscribe(answer -> {
                    // The flags are reset before the loop so a reload recomputes them, and |=
                    // keeps a flag true once any entry matches.
                    iAmManager = false;
                    targetManager = false;
                    for (MangerModel m : answer.data) {
                        iAmManager |= String.valueOf(m.getUid()).equals(me());
                        targetManager |= String.valueOf(m.getUid()).equals(uid);
                    }
                    // The mute list is fetched only after the manager list succeeds, so showManage
                    // always sees both. If either request fails, the row stays hidden.
                    ReposityManager.getInstance().getReposity(MineReposity.class)
                            .roomManageList(anchorId, 2)
                            .subscribe(muted -> {
                                targetMuted = false;
                                for (ManageUserModel m : muted.data) {
                                    targetMuted |= String.valueOf(m.getUid()).equals(uid);
                                }
                                showManage();
                            }, this::toast);
                }, this::toast);
    }

    private void loadUser() {
        ReposityManager.getInstance().getReposity(FollowFansReposity.class)
                .getHomePageInfo(me(), uid, "1")
                .subscribe(answer -> {
                    // The answer may arrive after the dialog's view is gone, and then nothing is
                    // drawn.
                    if (getView() == null) {
                        return;
                    }
                    user = answer.data;
                    followed = user.getIs_follow() == 1;
                    GlideHelper.loadCircleHead(ivHead, user.getAvatar());
                    tvName.setText(user.getNickname());
                    tvLevel.setText(getString(R.string.livecard_level, user.getLevel()));
                    tvId.setText(getString(R.string.livecard_id, String.valueOf(user.getUid())));
                    tvFans.setText(getString(R.string.livecard_fans, user.getFans_num(), user.getFollow_num()));
                    showFollow();
                }, this::toast);
    }

    private void showFollow() {
        btnFollow.setText(followed ? R.string.livecard_followed : R.string.livecard_follow);
    }

    private void showManage() {
        if (getView() == null) {
            return;
        }
        // Example: a family member viewing a plain user sees the mute and kick row, but when the
        // user is a manager only the anchor sees it.
        boolean mayManage = iAmAnchor() || iAmManager || isHostFamily;
        // Only the anchor acts on a manager.
        llManage.setVisibility(mayManage && (iAmAnchor() || !targetManager) ? View.VISIBLE : View.GONE);
        btnNoSpeak.setText(targetMuted ? R.string.livecard_speak : R.string.livecard_no_speak);
        // Making or removing a manager is offered to the anchor only, inside the row shown above.
        btnSetAdmin.setVisibility(iAmAnchor() ? View.VISIBLE : View.GONE);
        btnSetAdmin.setText(targetManager ? R.string.livecard_unset_admin : R.string.livecard_set_admin);
    }

    /**
     * Builds the reference to the user that is handed to the room; the type tells the room which
     * action it is for.
     */
    private UinfoModel target(String type) {
        UinfoModel model = new UinfoModel();
        model.setShowId(uid);
        model.setNickname(user == null ? "" : user.getNickname());
        model.setType(type);
        return model;
    }

    /** The anchor is followed through the room (its top bar follows too); anyone else here. */
    private void follow() {
        // The anchor's follow button flips locally without a request and leaves the actual follow
        // to the room's listener. With no listener, the tap is ignored.
        if (uid.equals(anchorId)) {
            if (listener == null) {
                return;
            }
            if (followed) {
                listener.addCancelListener();
            } else {
                listener.addFollowListener();
            }
            followed = !followed;
            showFollow();
            return;
        }
        // Sends "2" to unfollow when the user is already followed and "1" to follow. On success
        // the home page is reloaded, so the button and fan count come from the server.
        ReposityManager.getInstance().getReposity(FollowFansReposity.class)
                .setFollow(me(), uid, followed ? "2" : "1", "")
                .subscribe(answer -> loadUser(), this::toast);
    }

    private void report() {
        new ReportDialog(requireContext(), 1, new ReportDialog.CallBack() {
            @Override
            public void onSubmit(@NotNull ReportDialog dialog, int type) {
                // The report type chosen in the dialog is sent as a string, along with the viewer
                // and the user.
                ReposityManager.getInstance().getReposity(VoiceDialogReposity.class)
                        .report(me(), uid, "1", String.valueOf(type))
                        .subscribe(answer -> toast(R.string.livecard_report_done), PersonalDataFragmentDailog.this::toast);
            }

            @Override
            public void onCancel(@NotNull ReportDialog dialog) {
            }
        }).show();
    }

    private void noSpeak() {
        // Sends "0" to lift a mute or "1" to mute, depending on the current flag. The flag flips
        // only when the request succeeds.
        ReposityManager.getInstance().getReposity(LiveCardReposity.class)
                .noSpeak(me(), roomId, uid, targetMuted ? "0" : "1")
                .subscribe(answer -> {
                    targetMuted = !targetMuted;
                    toast(targetMuted ? R.string.livecard_no_speak_done : R.string.livecard_speak_done);
                    if (listener != null) {
                        // The room is told the new state: "1" for muted, "0" for allowed to speak.
                        listener.setNoSpeek(targetMuted ? "1" : "0");
                    }
                    showManage();
                }, this::toast);
    }

    /**
     * On success the room is told through removeMember and the card closes. On failure the card
     * stays open and shows a toast.
     */
    private void kick() {
        ReposityManager.getInstance().getReposity(LiveCardReposity.class)
                .kick(me(), roomId, uid)
                .subscribe(answer -> {
                    toast(R.string.livecard_kick_done);
                    if (listener != null) {
                        listener.removeMember(uid);
                    }
                    dismiss();
                }, this::toast);
    }

    private void setAdmin() {
        // The same manager-list call used in load, sent with "del" or "add" and the user's id,
        // changes the user's role. The flag flips only on success.
        ReposityManager.getInstance().getReposity(FollowFansReposity.class)
                .getGroupManageList(anchorId, me(), targetManager ? "del" : "add", "", uid, "1")
                .subscribe(answer -> {
                    targetManager = !targetManager;
                    toast(targetManager ? R.string.livecard_admin_done : R.string.livecard_unadmin_done);
                    showManage();
                }, this::toast);
    }

    /**
     * Skipped once the fragment is detached, since getString needs a context.
     */
    private void toast(int text) {
        if (getContext() != null) {
            ToastUtils.showToast(getContext(), getString(text));
        }
    }

    /**
     * Shows the error's message; every failed request on the card ends here.
     */
    private void toast(Throwable e) {
        if (getContext() != null) {
            ToastUtils.showToast(getContext(), e.getMessage());
        }
    }

    /** What the card hands to the room. */
    public interface PersonalClickMoreNOSpeek {
        /** @ the user: the room opens its input at them (type "someone"). */
        void atSomeone(UinfoModel model);

        /** Whisper to the user (type "whisper"). */
        void showPrivate(UinfoModel model);

        /** Send the user a gift. */
        void addSenderGift(String uid, String name);

        /** The user was muted ("1") or let speak ("0"). */
        void setNoSpeek(String isBoo);

        /** The user was kicked out of the room. */
        void removeMember(String accountId);

        /** Follow the anchor. */
        void addFollowListener();

        /** Unfollow the anchor. */
        void addCancelListener();
    }

    /** The card's @ was pressed. */
    public interface AtSomeoneListern {
        void atSomeone();
    }
}
