/*
 * Reduces RxJava's four Observer callbacks to two: every emitted item reaches onSuccess, and
 * subscription and completion do nothing.
 */
package com.evraria.lib_network.discory

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Hands a reply to onSuccess and a failure, such as no connection or an unreadable reply, to
 * onError with its message.
 */
abstract class DefaultObserver<T : Any> : Observer<T> {
    abstract fun onSuccess(t: T)
    abstract fun onError(message: String)

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) = onSuccess(t)

    /**
     * Falls back to toString when the throwable has no message, so onError(String) never receives
     * null.
     */
    override fun onError(e: Throwable) = onError(e.message ?: e.toString())

    override fun onComplete() {}
}
