package com.galmeto.base.bean.pk;

/** A PK started again (90018). */
public class PKAgainStartBean {
}
