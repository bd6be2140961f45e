package unnamed;

/** What a call-show permission request came to. */
public final class PermissionResult {
}
