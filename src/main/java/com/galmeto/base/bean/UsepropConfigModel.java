package com.galmeto.base.bean;

/** What a danmaku costs in coins: barrage (this room), broadcast (site-wide), transfer. */
public class UsepropConfigModel {
    public String barrage;
    public String broadcast;
    public String transfer;
}
