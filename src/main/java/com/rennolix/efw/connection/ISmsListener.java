package com.rennolix.efw.connection;

/**
 * Told whether an SMS was sent.
 */
public interface ISmsListener {

    void success();

    void failed();
}
