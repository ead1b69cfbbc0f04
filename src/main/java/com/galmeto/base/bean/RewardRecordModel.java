package com.galmeto.base.bean;

/**
 * Fan-group reward log page (/fansGroup/award_log).
 */
public class RewardRecordModel {
}
