/*
 * Throws NullPointerException with the message this$0 when given null, and returns silently for
 * any other argument.
 */
package androidx.activity;

/**
 * Check shared by the activity's lambdas: the activity that a lambda captured must be present.
 */
public final class e_2 {
    public static void k(Object activity) {
        if (activity == null) {
            throw new NullPointerException("this$0");
        }
    }
}
