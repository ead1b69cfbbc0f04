package com.galmeto.base.bean.pk;

/** A PK's scores so far (90011). */
public class PKProgressBean {
}
