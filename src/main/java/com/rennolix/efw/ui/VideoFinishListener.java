/*
 * When a video finishes, stops and clears it by name in VideoHandler, then calls the video
 * screen's action listener; load notifications are ignored.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.IVideoListener;
import com.rennolix.efw.controller.VideoHandler;

final class VideoFinishListener implements IVideoListener {
    private final VideoScreen screen;
    private final String videoName;

    /**
     * @param screen
     * @param videoName
     */
    VideoFinishListener(VideoScreen screen, String videoName) {
        this.screen = screen;
        this.videoName = videoName;
    }

    /**
     * @see com.rennolix.efw.controller.IVideoListener#onVideoFinished()
     */
    public final void onVideoFinished() {
        // Stop comes before clear, and both finish before the listener runs.
        VideoHandler.getInstance().stop(videoName);
        VideoHandler.getInstance().clear(videoName);

        if (screen.actionListener != null)
            screen.actionListener.actionPerformed();
    }

    /**
     * @see com.rennolix.efw.controller.IVideoListener#onHandlerLoaded()
     */
    public final void onHandlerLoaded() {
    }
}
