package com.galmeto.base.bean;

/**
 * A received voice-chat user (/voice/chat/receiveUser).
 */
public class ReceiveUserModel {
}
