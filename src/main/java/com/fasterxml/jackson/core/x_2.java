/*
 * Enum of two feature flags, both off by default, each holding its default state and a one-bit
 * mask fixed by its position in the declaration.
 */
package com.fasterxml.jackson.core;

import feature.FeatureFlag;

public enum x_2 implements FeatureFlag {
    CAN_WRITE_BINARY_NATIVELY(false),
    CAN_WRITE_FORMATTED_NUMBERS(false);

    private final boolean a;
    private final int b;

    private x_2(boolean defaultState) {
        this.a = defaultState;
        // Shifting 1 by the ordinal gives CAN_WRITE_BINARY_NATIVELY the mask 1 and
        // CAN_WRITE_FORMATTED_NUMBERS the mask 2, so the masks can be combined with bitwise OR.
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
