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

/** Marks the method called when the user chose "never ask again". */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnNeverAskAgain {
    /** The permissions concerned. */
    String[] value();
}
