package com.calrovel.live.model;

/**
 * Who got how many coins from a goddess red envelope.
 */
public class RedEnvelopeModel {
    private String nickname;
    private String coin;

    public String getNickname() {
        return nickname;
    }

    public String getCoin() {
        return coin;
    }
}
