package com.galmeto.base.bean;

/**
 * Fan-group album page (/fansGroup/media_list).
 */
public class SecretSpaceModel {
}
