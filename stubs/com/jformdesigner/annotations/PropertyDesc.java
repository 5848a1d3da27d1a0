// Stand-in for the JFormDesigner design-time annotation com.jformdesigner.annotations.PropertyDesc,
// which no package registry serves. It holds only the elements this project's code uses and has
// no effect at run time.
package com.jformdesigner.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PropertyDesc {
    boolean preferred() default false;

    boolean hidden() default false;

    boolean expert() default false;
}
