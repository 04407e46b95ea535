/*
 * Runtime-retained javax.inject qualifier whose label string tells apart injection points of the
 * same type.
 */
package o;

import javax.inject.Qualifier;
import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface Label {
  String label() default "";
}
