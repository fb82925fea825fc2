package com.rennolix.efw.controller;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads and caches the images of the application. A list of images is loaded
 * in the background; the listener is told when the whole list is done, also
 * when some of its files could not be loaded.
 */
public class ImageHandler {

    private static final ImageHandler instance = new ImageHandler();
    private final Hashtable images = new Hashtable();
    private IMemoryListener listener;
    private int loadedCount;
    private int totalCount;

    private ImageHandler() {
    }

    public static ImageHandler getInstance() {
        return instance;
    }

    /**
     * @param path resource path of the image
     * @return the image, or null when it is not loaded
     */
    public Image getImage(String path) {
        return (Image) images.get(path);
    }

    /**
     * Loads one image at once, unless it is loaded already.
     */
    public void load(String path) {
        if (images.containsKey(path)) {
            return;
        }
        try {
            images.put(path, Image.createImage(path));
        } catch (Exception e) {
            System.out.println("Image could not be loaded: " + path);
        }
    }

    /**
     * Loads the images in the background and then tells the listener.
     */
    public void load(final String[] paths) {
        loadedCount = 0;
        totalCount = paths.length;
        new Thread() {

            public void run() {
                for (int i = 0; i < paths.length; i++) {
                    load(paths[i]);
                    loadedCount++;
                }
                if (listener != null) {
                    listener.onHandlerLoaded();
                }
            }
        }.start();
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void clear() {
        images.clear();
    }

    public void clear(String path) {
        images.remove(path);
    }

    public IMemoryListener getListener() {
        return listener;
    }

    public void setListener(IMemoryListener listener) {
        this.listener = listener;
    }
}
