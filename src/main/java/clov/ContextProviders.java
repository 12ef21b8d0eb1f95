/*
 * Wraps a Context in a ContextProvider that serves only that context and reads the class-name
 * manager from ClassNameRegistry on each call.
 */
package clov;

import android.content.Context;

import org.lorvaria.mediation.core.ClassNameManager;
import org.lorvaria.mediation.core.ClassNameRegistry;
import org.lorvaria.mediation.core.base.ContextProvider;

public class ContextProviders {

    static public ContextProvider createContextProvider(final Context context) {
        return new ContextProvider() {
            public <T> T get(Class<T> type) {
                // Only an exact Context.class request matches; a request for a subclass such as
                // Activity, or for any other type, throws.
                if (type == Context.class) {
                    return (T) context;
                } else {
                    throw new RuntimeException(
                            "cannot find class in ContextProvider: " + type);
                }
            }

            @Override
            public ClassNameManager getClassNameManager() {
                return ClassNameRegistry.classNameManager;
            }
        };
    }
}
