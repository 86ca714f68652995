/*
 * Receives the outcome of a permission request: either all granted, or the notes for the denied
 * permissions.
 */
package permission;

public interface PermissionCallback {
    void onAllGranted();
    void onDenied(String disabledPerms);
}
