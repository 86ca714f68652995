package stream;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A request that has not run yet. Subscribing (subscribe / enqueue) runs it on an I/O thread and
 * delivers the result on the main thread; execute runs it on the calling thread.
 */
public class Flow<T> extends Observable<T> {
    private final Observable<T> source;

    public Flow(Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public void enqueue(Observer<? super T> callback) {
        subscribe(callback);
    }

    public void execute(Observer<? super T> callback) {
        source.subscribe(callback);
    }

    public Flow<T> transform(ObservableTransformer<T, T> transformer) {
        return new Flow<>(source.compose(transformer));
    }
}
