/*
 * Wraps a call in an Android trace section named sectionName and forwards c to the object held in
 * the delegate's f field.
 */
package app.trace;

import android.os.Trace;

import p6.e_2;
import p6.t_2;

public final class TracingWrapper implements e_2 {
    public final String sectionName;
    public final p6.b_2 delegate;

    public TracingWrapper(String sectionName, p6.b_2 delegate) {
        this.sectionName = sectionName;
        this.delegate = delegate;
    }

    @Override
    public final Object c(t_2 container) {
        try {
            Trace.beginSection(this.sectionName);
            return this.delegate.f.c(container);
        } finally {
            // Sits in finally so the section closes even if the forwarded call throws.
            Trace.endSection();
        }
    }
}
