/*
 * Builds the static SERVICES list once at class load, holding a single DefaultServiceProvider
 * instance.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public abstract class ServiceLoaderProvider {
    public static final List SERVICES;

    static {
        Iterator iterator;
        try {
            iterator = Arrays.asList(new DefaultServiceProvider[]{new DefaultServiceProvider()}).iterator();
        } catch (Throwable e) {
            // A failure while creating the provider is rethrown as ServiceConfigurationError,
            // keeping the original as its cause.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        SERVICES = SequencesKt.toList(SequencesKt.asSequence(iterator));
    }
}
