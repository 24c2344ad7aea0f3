/*
 * Glide's entry to the app module. It hands applyOptions, registerComponents and the
 * manifest-parsing flag straight to one IxtetecGlideModule, excludes no modules, and provides the
 * factory that makes request managers.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixtetec.ixtetec.other.glide.IxtetecGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's @GlideModule (IxtetecGlideModule),
 * written in that form: Glide looks this class up by name and builds GlideRequests through it.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final IxtetecGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        // The context parameter is not used; only one module instance is made, and every call goes
        // to it.
        appGlideModule = new IxtetecGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes no library modules from registration.
        return Collections.emptySet();
    }

    @Override
    @NonNull
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // Glide builds each request manager through this factory, which is why Glide.with gives
        // GlideRequests.
        return new GeneratedRequestManagerFactory();
    }
}
