package com.galmeto.base.bean.user;

/**
 * A user's profile with photos, tags and voice signs (/q100/getMultInfo).
 */
public class MultInfoModel {
}
