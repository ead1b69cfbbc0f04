package com.galmeto.base.bean;

/** What a danmaku costs: barrage (room), broadcast (site-wide), transfer. */
public class UsepropConfigModel {
}
