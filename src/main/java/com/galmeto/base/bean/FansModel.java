package com.galmeto.base.bean;

/**
 * A fan-group member (/v1/q180/fansList).
 */
public class FansModel {
}
