package calls;

import java.util.function.Function;

import api.ApiClient;

/** Stand-in for Play services' TaskApiCall: Builder collects the call that api.ApiClient.execute runs. */
public final class TaskCall {
    public static final class Builder {
        public Function<ApiClient, Object> call;
        public Object features;
        public boolean autoResolve = true;
        public int methodKey;
    }
}
