package com.galmeto.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service method. filterCommonParseModel: whether its reposity strips the CommonParseModel
 * wrapper (filterHttpCode) or keeps it (onlyFilterHttpCode); the reposities apply the filter.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface AutoApi {
    boolean filterCommonParseModel() default true;
}
