package errors;

import com.google.android.gms.common.api.Status;

import api.ApiCallException;

/** Stand-in for Play services' ApiExceptionUtil. */
public final class StatusErrors {
    public static ApiCallException toException(Status status) {
        // Never returns the resolvable kind that Play services makes for a status with a
        // resolution.
        return new ApiCallException(status);
    }
}
