// Stand-in for icepick.State (Icepick, frankiesardo/icepick; not served by Maven Central).
// Marks a field that the class's $$Icepick helper saves to and restores from instance state.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}
