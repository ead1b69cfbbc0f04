package com.quararen.renovace2.thread;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a service method: the thread its Observable delivers on (read by ThreadCallAdapterFactory).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RenovaceThread {
    ThreadStrategy observeThread();
}
