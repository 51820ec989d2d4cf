package api;

import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' ApiException: a failed call with its Status. */
public class ApiCallException extends Exception {
    public final Status status;

    public ApiCallException(Status status) {
        // A null message prints "null" here; ApiException puts an empty string.
        super(status.l + ": " + status.message);
        this.status = status;
    }
}
