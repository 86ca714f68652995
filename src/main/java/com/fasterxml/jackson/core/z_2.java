/*
 * Abstract self-typed base that holds three int bitmasks, a, b and c. They are filled from static
 * defaults computed when the class loads, from a source object's three feature fields, or from
 * explicit values.
 */
package com.fasterxml.jackson.core;

public abstract class z_2<F extends g_2, B extends z_2<F, B>> {
    protected static final int d = g_2.a_2.a();
    protected static final int e = m_2.a_2.a();
    protected static final int f = j_2.b_2.a();

    protected int a;
    protected int b;
    protected int c;

    protected z_2() {
        this.a = d;
        this.b = e;
        this.c = f;
    }

    protected z_2(g_2 src) {
        // Delegates to the three-argument constructor, copying the source's _factoryFeatures,
        // _parserFeatures and _generatorFeatures into a, b and c in that order.
        this(src._factoryFeatures, src._parserFeatures, src._generatorFeatures);
    }

    protected z_2(int factoryFeatures, int ph, int generatorFeatures) {
        this.a = factoryFeatures;
        this.b = ph;
        this.c = generatorFeatures;
    }
}
