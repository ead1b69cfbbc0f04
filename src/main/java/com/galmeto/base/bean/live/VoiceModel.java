/*
 * Wraps the party-room list in one field; the getter returns the held list itself, or null when
 * none was set.
 */
package com.galmeto.base.bean.live;

import java.util.List;

/**
 * The voice-room tab's head: the party rooms.
 */
public class VoiceModel {

    private List<VoiceHostModel> hot_party_list;

    public List<VoiceHostModel> getHot_party_list() {
        return hot_party_list;
    }

    public void setHot_party_list(List<VoiceHostModel> hot_party_list) {
        this.hot_party_list = hot_party_list;
    }
}
