package com.fenvitia.BeanLifeShop;

/**
 * Build switches read by the app. The Maven build does not generate this class, so it is kept by
 * hand; ErrorUtils is the only reader.
 */
public final class BuildConfig {
    /**
     * false in development builds: JSON parse errors are then shown to the user as a toast.
     */
    public static final boolean IS_RELEASE = false;

    private BuildConfig() {
    }
}
