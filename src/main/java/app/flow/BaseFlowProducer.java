/*
 * Abstract e_2 subtype: toFlow wraps this instance in an l_2 and passes it through ze.a_2.m, and
 * subclasses supply collectTo.
 */
package app.flow;

import ie.e_2;

import le.b_2;

import ne.d_2;

import ue.l_2;

public abstract class BaseFlowProducer<T> extends e_2<T> {

    public e_2<T> toFlow() {
        return ze.a_2.m(new l_2<>(this));
    }

    public abstract void collectTo(d_2<? super b_2> collector);

}
