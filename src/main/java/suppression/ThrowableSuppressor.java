/*
 * Calls Throwable.addSuppressed through reflection and gives out a fallback Random. The method is
 * looked up once, in the static initializer of a nested holder class, which the JVM runs on first
 * access to addSuppressedMethod. When no matching method is found, addSuppressed returns without
 * doing anything. Anything thrown by the reflective call is rethrown unchecked through
 * sneakyThrow.
 */
package suppression;

import kotlin.jvm.internal.Intrinsics;

import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

import java.lang.reflect.Method;

public class ThrowableSuppressor {

    public static final class AddSuppressedHolder {
        public static final Method addSuppressedMethod;

        static {
            // getMethods lists public methods, inherited ones included. The loop keeps the first
            // one named addSuppressed whose only parameter is exactly Throwable, and stays null if
            // none matches.
            Method[] throwableMethods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
            Method method = null;
            int length = throwableMethods.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                }
                Method candidate = throwableMethods[index];
                boolean matches = Intrinsics.areEqual(candidate.getName(), "addSuppressed");
                if (matches) {
                    Class<?>[] parameterTypes = candidate.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    // With any parameter count other than one, cls is null and the areEqual check
                    // below rejects the candidate.
                    Class<?> cls = parameterTypes.length == 1 ? parameterTypes[0] : null;
                    matches = !Intrinsics.areEqual(cls, Throwable.class) ? false : matches;
                }
                if (matches) {
                    method = candidate;
                    break;
                }
                index++;
            }
            addSuppressedMethod = method;

            // Scans up to getSuppressed; the result is not kept.
            int length2 = throwableMethods.length;
            for (int scan = 0; scan < length2
                    && !Intrinsics.areEqual(throwableMethods[scan].getName(), "getSuppressed"); scan++) {
            }
        }
    }

    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        Method method = AddSuppressedHolder.addSuppressedMethod;
        if (method == null) {
            return;
        }
        try {
            method.invoke(cause, exception);
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; its RuntimeException return type only lets this
            // line be written as a throw. Exceptions raised inside addSuppressed arrive here
            // wrapped in InvocationTargetException.
            throw sneakyThrow(thrown);
        }
    }

    public Random defaultPlatformRandom() {
        // Each call creates a new instance.
        return new FallbackThreadLocalRandom();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
