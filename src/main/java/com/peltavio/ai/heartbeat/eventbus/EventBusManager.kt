/*
 * Wraps the default EventBus so each subscriber is registered at most once and kept in a list,
 * which lets clear() unregister in one pass every subscriber added through register().
 */
package com.peltavio.ai.heartbeat.eventbus

import org.greenrobot.eventbus.EventBus

object EventBusManager {

    private val eventBus: EventBus = EventBus.getDefault()

    // Subscribers registered through this manager, unregistered together by clear()
    private val subscribers = mutableListOf<Any>()

    fun register(subscriber: Any) {
        // The isRegistered check skips duplicates, which EventBus would otherwise reject with an
        // exception.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber)
            subscribers.add(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber)
            subscribers.remove(subscriber)
        }
    }

    fun post(event: Any) {
        eventBus.post(event)
    }

    fun clear() {
        subscribers.forEach {
            if (eventBus.isRegistered(it)) {
                eventBus.unregister(it)
            }
        }
        subscribers.clear()
    }
}
