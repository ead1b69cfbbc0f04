package com.galmeto.base.bean.live;

import com.galmeto.base.bean.common.CommonListResult;

import java.util.List;

/**
 * A live-room list answer as the tabs read it: the rooms as data, with npi and yyRoomList beside
 * them.
 */
public class LiveListResult extends CommonListResult<LiveModel> {
    public int npi;
    public List<VoiceHostModel> yyRoomList;
}
