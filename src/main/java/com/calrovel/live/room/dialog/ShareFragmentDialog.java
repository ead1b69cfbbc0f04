package com.calrovel.live.room.dialog;

import com.galmeto.base.bean.live.LiveModel;
import com.quararen.base.been.UserInfo;

/**
 * Sharing the live room: the share panel of the rooms (QQ, Qzone, WeChat, Moments) for the
 * room's anchor; a finished share goes to ShareSuccessedListern.
 */
public class ShareFragmentDialog extends com.quararen.living.dialog.ShareFragmentDialog {

    /** The room to share: its anchor's id, name and avatar. */
    public void setData(LiveModel liveModel) {
        UserInfo anchor = new UserInfo();
        anchor.setUid(Integer.parseInt(liveModel.getHost().getUid()));
        anchor.setNickname(liveModel.getHost().getUsername());
        anchor.setAvatar(liveModel.getHost().getAvatar());
        setUserInfo(anchor);
    }

    public void setShareSuccessedListern(ShareSuccessedListern listener) {
        setShareSuccessedListener(listener);
    }
}
