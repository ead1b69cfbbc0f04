package com.galmeto.base.bean;

/**
 * A fan-level reward received (/v1/Q180/receiveReward).
 */
public class FansGroupRewardModel {
}
