/*
 * Stand-in for the PermissionsDispatcher runtime (permissions.dispatcher, not served): the
 * annotations and helpers that the checked-in *PermissionsDispatcher classes use. No annotation
 * processor runs; the annotations only mark the methods.
 */
package permissions.dispatcher;

/** A pending permission request, shown to the user with a rationale first. */
public interface PermissionRequest {
    /** Goes on and asks the system for the permissions. */
    void proceed();

    /** Gives up the request. */
    void cancel();
}
