package com.galmeto.base.bean;

/**
 * Red packet limits and texts (/redPackage/getDefaultShowData).
 */
public class RedBagInfoModel {
}
