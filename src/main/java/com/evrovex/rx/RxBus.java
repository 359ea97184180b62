/*
 * Provides one process-wide bus in which post pushes any object into a PublishSubject and
 * toObserverable filters that stream to one class. Subscribers see only events posted after they
 * subscribe; nothing is replayed.
 */
package com.evrovex.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus on an RxJava subject: post from any thread, observe one event class.
 */
public class RxBus {

    private static volatile RxBus sInstance;
    /**
     * toSerialized lets several threads call onNext without breaking the subject's ordering.
     */
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObserverable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
