// Stand-in for the maker's theme-service resolver interface (com.galvavik theme SDK, not
// available): resolves a resource expression, alone or against a data object.
package com.galvavik.themeservice.api.resolver;

import java.util.List;

public interface ResourceProvider {
    Object getResource(String resourceValue);

    List<Object> getResource(String resourceValue, Object data);
}
