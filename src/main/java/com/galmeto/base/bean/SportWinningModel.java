package com.galmeto.base.bean;

/**
 * A bee game's winners (normal_BeeAwardMsg), shown in the winning rank dialog.
 */
public class SportWinningModel {
}
