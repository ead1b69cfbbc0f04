package com.galmeto.base.bean.user;

/**
 * A user's profile (/q100/settingcenter, /q100/homepage).
 */
public class UserInfoModel {
}
