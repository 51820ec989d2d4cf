package g7;

/** Stand-in for Firebase Cloud Messaging's token RPC (shrunk name); only its type is used. */
public final class o_2 {
}
