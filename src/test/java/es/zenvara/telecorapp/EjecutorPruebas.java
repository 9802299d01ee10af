/*
 * JUnit runner that the app's tests name in RunWith. It changes only the sandbox class-loader
 * configuration and keeps every other part of Robolectric's setup.
 */
package es.zenvara.telecorapp;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with org.apache.http taken from httpclient (as at compile time) and not from the
 * few legacy classes android-all still carries.
 */
public class EjecutorPruebas extends RobolectricTestRunner {

    public EjecutorPruebas(Class<?> clase) throws InitializationError {
        super(clase);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod metodo) {
        // doNotAcquirePackage keeps the sandbox loader from loading org.apache.http itself, so
        // those classes come from the normal test classpath.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(metodo))
                .doNotAcquirePackage("org.apache.http")
                .build();
    }
}
