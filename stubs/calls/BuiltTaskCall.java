package calls;

import java.util.function.Function;

import api.ApiClient;

/** Stand-in for a built Play services TaskApiCall: the call that api.ApiClient.execute runs. */
public final class BuiltTaskCall {
    public final Function<ApiClient, Object> call;
    public final int methodKey;

    public BuiltTaskCall(TaskCall.Builder builder, Object features, boolean autoResolve, int methodKey) {
        // features and autoResolve are dropped; TaskApiCall keeps both for its missing-feature
        // handling.
        this.call = builder.call;
        this.methodKey = methodKey;
    }
}
