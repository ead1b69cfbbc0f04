package com.galmeto.base.bean;

/**
 * A user in a fans or follow list (/q100/myfans, /q100/myconcern).
 */
public class CpncernModel {
}
