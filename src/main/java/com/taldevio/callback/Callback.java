package com.taldevio.callback;

/**
 * A piece of work handed to another object to be run later (the test settings screen hands itself
 * to its list adapter this way).
 */
public interface Callback {
    void execute();
}
