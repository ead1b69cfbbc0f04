package com.galmeto.base.bean;

/**
 * Fan-group name management page (/fansGroup/manage).
 */
public class FansChatNameModel {
}
