package transform;

import com.trello.rxlifecycle2.LifecycleProvider;

import stream.Flow;

/**
 * Ties a request to the screen that asked for it: when the owner is a LifecycleProvider, the
 * answer is dropped once that screen's lifecycle ends. Other owners (or null) leave it unchanged.
 */
public class FlowTransformer {

    public static <T> Flow<T> apply(Flow<T> flow, Object owner) {
        if (owner instanceof LifecycleProvider) {
            return flow.transform(((LifecycleProvider<?>) owner).<T>bindToLifecycle());
        }
        return flow;
    }
}
