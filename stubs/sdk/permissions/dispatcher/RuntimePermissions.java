/*
 * Stand-in for the PermissionsDispatcher runtime (permissions.dispatcher, not served): the
 * annotations and helpers that the checked-in *PermissionsDispatcher classes use. No annotation
 * processor runs; the annotations only mark the methods.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an Activity or Fragment that has a generated *PermissionsDispatcher. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
