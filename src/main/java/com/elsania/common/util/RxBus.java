/*
 * Process-wide event bus built on a single Subject.
 */
package com.elsania.common.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus: an event goes to the subscribers of its type, on the sender's thread.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * toSerialized lets several threads call sendEvent safely; PublishSubject gives subscribers
     * only the events sent after they subscribe.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus get() {
        return INSTANCE;
    }

    public <T> Observable<T> getEvent(Class<T> eventType) {
        // ofType filters by instanceof, so subscribers to a supertype also receive subtype events.
        return bus.ofType(eventType);
    }

    public void sendEvent(Object event) {
        bus.onNext(event);
    }
}
