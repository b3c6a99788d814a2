package com.app.controller;

/** The answer of an asynchronous server call, on the main thread; null when the request failed. */
public interface DataCallback<T> {

    void dataCallback(T result);
}
