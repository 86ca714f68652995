/*
 * Enum of three feature flags, all off by default, each holding its default state and a one-bit
 * mask fixed by its position in the declaration.
 */
package com.fasterxml.jackson.core;

import feature.FeatureFlag;

public enum v_2 implements FeatureFlag {
    DUPLICATE_PROPERTIES(false),
    SCALARS_AS_OBJECTS(false),
    UNTYPED_SCALARS(false);

    private final boolean a;
    private final int b;

    private v_2(boolean define) {
        this.a = define;
        // The mask is 1 shifted left by the ordinal, so DUPLICATE_PROPERTIES gets 1,
        // SCALARS_AS_OBJECTS 2 and UNTYPED_SCALARS 4; reordering the constants changes every mask
        // after the move.
        this.b = 1 << this.ordinal();
    }

    @Override
    public boolean enabledByDefault() {
        return this.a;
    }

    @Override
    public int getMask() {
        return this.b;
    }
}
