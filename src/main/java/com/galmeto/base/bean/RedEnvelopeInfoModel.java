package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * The goddess red envelope on offer in a live room: seconds it stays (goddessRedPack) and its id.
 */
public class RedEnvelopeInfoModel implements Serializable {
    private int goddessRedPack;
    private String id;

    public int getGoddessRedPack() {
        return goddessRedPack;
    }

    public void setGoddessRedPack(int goddessRedPack) {
        this.goddessRedPack = goddessRedPack;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
