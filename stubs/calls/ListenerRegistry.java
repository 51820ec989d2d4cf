package calls;

/** Stand-in for Play services' ListenerHolder: Key names a registered listener so that api.ApiClient can unregister it. */
public final class ListenerRegistry {
    /**
     * No equals here, so Keys compare by identity; ListenerHolder.ListenerKey compares listener
     * and type.
     */
    public static final class Key<L> {
        public final L listener;
        public final String type;

        public Key(L listener, String type) {
            this.listener = listener;
            this.type = type;
        }
    }
}
