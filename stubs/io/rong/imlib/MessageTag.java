// Stand-in for RongCloud's MessageTag (not served): a message type's name on the wire and how it is kept.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** value: the object name (e.g. "RC:TxtMsg"); flag: NONE, ISPERSISTED (stored) or ISCOUNTED (stored and unread). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 3;

    String value();

    int flag() default NONE;
}
