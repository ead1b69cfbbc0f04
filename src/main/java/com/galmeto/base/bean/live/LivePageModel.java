package com.galmeto.base.bean.live;

import java.util.List;

/**
 * One page of a live-room list as the server sends it: the rooms, the next page (npi, -1 after the
 * last) and, for the hot list, the voice rooms shown under it.
 */
public class LivePageModel {

    private List<LiveModel> list;
    private int npi;
    private List<VoiceHostModel> yyRoomList;

    public List<LiveModel> getList() {
        return list;
    }

    public void setList(List<LiveModel> list) {
        this.list = list;
    }

    public int getNpi() {
        return npi;
    }

    public void setNpi(int npi) {
        this.npi = npi;
    }

    public List<VoiceHostModel> getYyRoomList() {
        return yyRoomList;
    }

    public void setYyRoomList(List<VoiceHostModel> yyRoomList) {
        this.yyRoomList = yyRoomList;
    }
}
