package fused;

/** Stand-in for the continuation of FusedLocationProviderClient.removeLocationUpdates(): the removal's outcome becomes a plain completion. */
public final class UnregisterContinuation implements r4.a_2 {
    public static final UnregisterContinuation INSTANCE = new UnregisterContinuation();

    @Override
    public Object d(r4.i_2 task) {
        return null;
    }
}
