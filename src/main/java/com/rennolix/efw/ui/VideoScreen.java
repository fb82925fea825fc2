/*
 * A GameScreen that plays one video centred on the canvas through VideoHandler. The constructor
 * hands the handler a VideoFinishListener for this screen. Each paint fills the background; the
 * first paint starts playback when the VideoControl class is present. Without that class, and on
 * any key or pointer press, the action listener is told to move on; a press also stops and clears
 * the video.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.IVideoListener;
import com.rennolix.efw.controller.VideoHandler;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class VideoScreen implements GameScreen {

    private Canvas canvas;
    private String videoId;
    private String videoUrl;
    private boolean started;
    private IVideoListener videoListener;
    private boolean fullScreen;
    private int bgColor;

    public VideoScreen(String videoId, String videoUrl, Canvas c) {

        this.videoId = videoId;
        this.videoUrl = videoUrl;
        canvas = c;
        bgColor = 0x000000;
        started = false;
        videoListener = new VideoFinishListener(this, videoUrl);
        VideoHandler.getInstance().setListener(videoListener);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getId() {
        return videoId;
    }

    public void paint(Graphics g) {
        g.setColor(bgColor);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

        try {
            // Checks whether VideoControl exists; if it does not, ClassNotFoundException skips
            // playback.
            Class.forName("javax.microedition.media.control.VideoControl");

            // video control is available
            if (!started) {
                // Set before starting, so later paints only fill the background and never restart
                // playback.
                started = true;

                VideoHandler.getInstance().initializeVideosOn(canvas);
                VideoHandler.getInstance().play(videoUrl);

                // Centres the video, e.g. canvas 240 wide and video 176 wide give x = 32.
                int x = (canvas.getWidth() - VideoHandler.getInstance().getVideoWidth(videoUrl)) / 2;
                int y = (canvas.getHeight() - VideoHandler.getInstance().getVideoHeight(videoUrl)) / 2;

                VideoHandler.getInstance().setDisplayLocation(x, y);
                VideoHandler.getInstance().setFullScreen(fullScreen);
            }

        } catch (ClassNotFoundException e) {
            // video control is not available
            if (actionListener != null) {
                // Without video support the listener fires on every paint of this screen.
                actionListener.actionPerformed();
            }
        }


    }
    /**
     * Package-private and set through setActionListener; while it is null, presses and missing
     * video support only stop or skip playback.
     */
    ActionListener actionListener;

    /**
     * Any key ends the video: playback stops, the handler is cleared, then the listener runs.
     */
    public void keyPressed(int key) {
        VideoHandler.getInstance().stop(videoUrl);
        VideoHandler.getInstance().clear();

        if (actionListener != null) {
            actionListener.actionPerformed();
        }
    }

    /**
     * A touch acts as key 0, so it ends the video the same way.
     */
    public void pointerPressed(int x, int y) {
        keyPressed(0);
    }
}
