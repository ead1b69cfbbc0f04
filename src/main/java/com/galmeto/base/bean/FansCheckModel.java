package com.galmeto.base.bean;

/**
 * A fan-group sign-in (/v1/Q180/fansSignIn).
 */
public class FansCheckModel {
}
