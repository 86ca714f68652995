/*
 * Deprecated contract for Glide modules: applyOptions adjusts the GlideBuilder, and
 * registerComponents adds components to the registry.
 */
package app.glide.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

@Deprecated
public interface LegacyGlideModule {

  void applyOptions(Context context, GlideBuilder builder);

  void registerComponents(Context context, Glide glide, Registry registry);
}
