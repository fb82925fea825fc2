package com.rennolix.efw.controller;

/**
 * Told by the ImageHandler when a list of images has been loaded.
 */
public interface IMemoryListener {

    void onHandlerLoaded();
}
