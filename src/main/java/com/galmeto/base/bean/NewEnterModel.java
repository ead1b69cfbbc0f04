package com.galmeto.base.bean;

/**
 * Entering a live room (/live/enterroom).
 */
public class NewEnterModel {
}
