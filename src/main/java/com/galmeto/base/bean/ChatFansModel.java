package com.galmeto.base.bean;

/**
 * A fan-group member as its anchor manages it (/v1/q180/fansGroupManagement).
 */
public class ChatFansModel {
}
