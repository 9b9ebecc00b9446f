/* Stand-in for PermissionsDispatcher 2 (com.github.hotchemi:permissionsdispatcher is not served): written from the generated dispatchers' calls. */
package permissions.dispatcher;

/** A pending permission request the user may go on with or drop after a rationale. */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
