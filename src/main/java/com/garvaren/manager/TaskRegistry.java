package com.garvaren.manager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The resource downloads still running. While it holds any, the "same style" cards only ask the
 * user to wait.
 */
public class TaskRegistry {

    private static final Set<Object> items = Collections.synchronizedSet(new HashSet<>());

    public static boolean hasItems() {
        return !items.isEmpty();
    }
}
