package com.rennolix.efw.controller;

/**
 * Told by the VideoHandler when a video has ended, or could not be played.
 */
public interface IVideoListener {

    void onVideoFinished();

    void onHandlerLoaded();
}
