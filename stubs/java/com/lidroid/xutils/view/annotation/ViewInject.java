package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for xUtils' view injection annotation: marks a view field with the id that
 * {@link com.lidroid.xutils.ViewUtils#inject} looks up for it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    /** The view id, e.g. R.id.main_bottom_tabs. */
    int value();
}
