package com.rennolix.efw.connection;

/**
 * Told when a remote request fails.
 */
public interface ErrorListener {

    void errorRaised(Throwable ex);
}
