package com.galmeto.base;

/**
 * The fan groups of the home page (/v1/q180/homeFansGroupPage).
 */
public class FansChatListModel {
}
