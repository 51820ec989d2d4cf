/*
 * Single-method callback that receives one boolean flag.
 */
package app.auth;

/** Takes the flag that a DeferredActionRunnable of a kind other than 0 hands on. */
public interface AuthHandler {
    void applyFlag(boolean flag);
}
