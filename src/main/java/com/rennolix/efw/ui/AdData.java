package com.rennolix.efw.ui;

import com.rennolix.efw.connection.HTTPConnection;

import javax.microedition.lcdui.Image;

/**
 * Stores a single advertisement.
 */
final class AdData extends HTTPConnection {

    /**
     * Type format: 0 text, 1 image
     */
    private int type;
    /**
     * Content object of ad
     */
    private Object content;
    /**
     * Content link of ad
     */
    private String link;
    /**
     * Display time of ad
     */
    private int aliveTime;
    /**
     * Time the ad was first shown, 0 before; its alive time runs from then
     */
    long shownTime;

    /**
     * Constructor for an advertisement
     */
    public AdData() {
    }

    /**
     * Sets type of ad
     */
    public final void setType(int type) {
        this.type = type;
    }

    /**
     * Gets type of ad
     * @return type of ad
     */
    public final int getType() {
        return type;
    }

    /**
     * Gets link of ad
     * @return the link of ad
     */
    public final String getLink() {
        return link;
    }

    /**
     * Sets link of ad
     * @param link the link of ad
     */
    public final void setLink(String link) {
        this.link = link;
    }

    /**
     * Gets alive time
     * @return alive time
     */
    public final int getAliveTime() {
        return aliveTime;
    }

    /**
     * Sets alive time
     * @param aliveTime alive time
     */
    public final void setAliveTime(int aliveTime) {
        this.aliveTime = aliveTime;
    }

    /**
     * Gets content
     * @return content
     */
    public final Object getContent() {
        return content;
    }

    /**
     * Sets content and derives the type from it
     * @param content
     */
    public final void setContent(Object content) {
        // Any String makes this a text ad (type 0); every other value, including null or an Image,
        // makes it type 1.
        this.content = content;
        if (content instanceof String)
            this.type = 0;
        else
            this.type = 1;
    }

    /**
     * Sets received text content to storage process
     * @param text
     */
    public final void onTextReceived(String text) {
        // Leaves type as it is, so the type set earlier by setType or setContent stays in force.
        this.content = text;
    }

    /**
     * Sets received image content to storage process
     * @param img
     */
    public final void onImageReceived(Image img) {
        // Like onTextReceived, this does not change type.
        this.content = img;
    }

}
