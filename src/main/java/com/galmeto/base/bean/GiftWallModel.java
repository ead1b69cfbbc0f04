package com.galmeto.base.bean;

/**
 * A gift on a user's gift wall (/voice/chat/gift_wall).
 */
public class GiftWallModel {
}
