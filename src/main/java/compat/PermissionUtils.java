/*
 * A single mutable int shared through static state; it holds 0 until something assigns it.
 */
package compat;

/**
 * Shared state of the activity helpers: the request code of the permission request in progress.
 */
public final class PermissionUtils {
    public static int requestCode;
}
