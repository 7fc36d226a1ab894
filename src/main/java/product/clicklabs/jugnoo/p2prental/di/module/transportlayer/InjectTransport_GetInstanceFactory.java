/*
 * Dagger factory that supplies an InjectTransport by calling getInstance() on the module it was
 * built with. Both get() and provideInstance pass through checkNonNullInstance, so a null from
 * getInstance() throws a NullPointerException carrying the @Provides message instead of being
 * handed out.
 */
package product.clicklabs.jugnoo.p2prental.di.module.transportlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InjectTransport_GetInstanceFactory implements Factory<InjectTransport> {
    private final InjectTransport module;

    public InjectTransport_GetInstanceFactory(InjectTransport module) {
        this.module = module;
    }

    public static InjectTransport checkNonNullInstance(InjectTransport module) {
        return Preconditions.checkNotNull(module.getInstance(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static InjectTransport_GetInstanceFactory create(InjectTransport module) {
        return new InjectTransport_GetInstanceFactory(module);
    }

    public static InjectTransport provideInstance(InjectTransport module) {
        return checkNonNullInstance(module);
    }

    @Override
    public InjectTransport get() {
        return provideInstance(module);
    }
}
