/*
 * Abstract base providing a Glide registerComponents hook that subclasses override to add
 * components to the registry.
 */
package app.glide.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class GlideModuleBase {

    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Nothing is registered by default.
    }

}
