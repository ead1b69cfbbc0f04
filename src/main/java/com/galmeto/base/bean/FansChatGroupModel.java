package com.galmeto.base.bean;

/**
 * A fan group seen from its live room (/v1/q180/liveFansGroupPage).
 */
public class FansChatGroupModel {
}
