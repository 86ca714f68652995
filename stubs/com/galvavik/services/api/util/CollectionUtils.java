// Stand-in for the maker's collection helper (com.galvavik services SDK, not available).
package com.galvavik.services.api.util;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
