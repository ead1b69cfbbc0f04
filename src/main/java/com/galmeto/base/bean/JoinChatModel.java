package com.galmeto.base.bean;

/**
 * Whether one may chat in a fan group (/v1/q180/isCanInFansGroup).
 */
public class JoinChatModel {
}
