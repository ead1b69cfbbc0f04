package com.galmeto.base.bean.live;

/**
 * A live room (/q100/formatLive).
 */
public class LiveModel {
}
