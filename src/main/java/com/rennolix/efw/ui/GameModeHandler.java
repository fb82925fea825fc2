/*
 * Decides once per application run whether the game runs as full, demo, advertisement or
 * advertisement-with-buy, and holds the ad list, the demo countdown and the ad request URL built
 * from the running EMidlet's properties. The single instance is created lazily on the first
 * getInstance call, and its constructor reads EMidlet.getInstance(), so EMidlet.startApp must have
 * run first. Ads arrive through loadAds, which starts a text request, while selectAd picks a
 * random ad and drops ones that have outlived their alive time. In DEMO mode, startCountdown runs
 * a one-second timer task, showBuyGame opens the activation screen and stops that timer, and
 * paintTimeLeft draws the remaining time.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.connection.HTTPConnection;
import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.io.RecordHandler;
import com.rennolix.efw.text.TextWriter;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * This class acts like a holder of the chosen mode. It is a singleton class and
 * at the beginning of the game the game mode of the application is checked.
 * GameMode can be demo, full, advertisement or advertisement with buy. This
 * class holds the necessary informations for game modes.
 */
public class GameModeHandler {

    public static final int DEMO = 0x0000;
    public static final int FULL = 0x0001;
    public static final int ADVERTISEMENT = 0x0002;
    public static final int AD_WITH_BUY = 0x0003;
    private static final Random random  = new Random();
    int mode;
    int timeLeft;
    private int demoDuration;
    private int selectedIndex;
    private boolean focused;
    private String region;
    private Vector ads;
    String adText;
    boolean loadingAds;
    private Timer countdownTimer;
    private String adRequestUrl = "http://ad.acmegames.example/adrequest.jsp";


    public static GameModeHandler getInstance() {
        return GameModeHolder.getHandler();
    }

    /**
     * The nested holder class delays creating the handler until getHandler is first called, which
     * is after EMidlet has set up its properties.
     */
    private static class GameModeHolder {

        private static GameModeHandler handler = new GameModeHandler();

        private static GameModeHandler getHandler() {
            return handler;
        }
    }

    /**
     * Mode comes first from a saved "Mode" record, then from the EMidlet mode property. For
     * example, no record and property "d" gives AD_WITH_BUY, property "x" gives DEMO, and no
     * property gives ADVERTISEMENT.
     */
    GameModeHandler() {

        this.demoDuration = EMidlet.getInstance().demoDuration;
        // The countdown starts at the full demo length taken from EMidlet.
        this.timeLeft = demoDuration;

        selectedIndex = 0;
        focused = false;
        loadingAds = false;

        // The store is opened only long enough to read the one record and is closed before the
        // mode is decided.
        RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());

        KeyValuePair[] pairs = new KeyValuePair[2];
        pairs[0] = RecordHandler.getInstance().getRecord("Mode");

        RecordHandler.getInstance().closeRecordStore();

        // A stored "f" marks a full version that was activated earlier, and it overrides whatever
        // the property says.
        if (pairs[0] != null && pairs[0].getValue().equals("f")) {
            mode = FULL;
        } else if (EMidlet.getInstance().mode != null) {
            if (EMidlet.getInstance().mode.equals("f")) {
                mode = FULL;
            } else if (EMidlet.getInstance().mode.equals("d")) {
                mode = AD_WITH_BUY;
            } else if (EMidlet.getInstance().mode.equals("x")) {
                mode = DEMO;
            } else {
                mode = ADVERTISEMENT;
            }
        } else {
            mode = ADVERTISEMENT;
        }

        // An "ad-server" application property replaces the default base address before the query
        // string is added.
        if (EMidlet.getInstance().getAppProperty("ad-server") != null) {
            adRequestUrl = EMidlet.getInstance().getAppProperty("ad-server");
        }
        StringBuffer buffer = new StringBuffer(adRequestUrl).append("?");

        // Any platform other than "j2me" or "J2ME" is sent unchanged, and null or either spelling
        // of j2me is sent as lowercase "j2me".
        if (EMidlet.getInstance().platform != null && !EMidlet.getInstance().platform.equals("j2me") && !EMidlet.getInstance().platform.equals("J2ME")) {
            buffer.append("platform=").append(EMidlet.getInstance().platform);
        } else {
            buffer.append("platform=").append("j2me");
        }
        String midp = EMidlet.getInstance().getAppProperty("MicroEdition-Profile");
        // Keeps the last three characters of the profile string, so "MIDP-2.0" becomes "2.0". The
        // configuration string below is cut the same way, so "CLDC-1.1" becomes "1.1".
        midp = midp.substring(midp.length() - 3, midp.length());
        buffer.append("&midp=").append(midp);

        String cldc = EMidlet.getInstance().getAppProperty("MicroEdition-Configuration");
        cldc = cldc.substring(cldc.length() - 3, cldc.length());
        buffer.append("&cldc=").append(cldc);

        ResolutionHandler resHandler = ResolutionHandler.getInstance();
        buffer.append("&w=").append(resHandler.getCurrentWidth());
        buffer.append("&h=").append(resHandler.getCurrentHeight());

        if (EMidlet.getInstance().userAgent != null) {
            buffer.append("&ua=").append(EMidlet.getInstance().userAgent);
        }
        if (EMidlet.getInstance().partner != null) {
            buffer.append("&partner=").append(EMidlet.getInstance().partner);
        }
        if (EMidlet.getInstance().extraParam != null) {
            buffer.append("&xxx=").append(EMidlet.getInstance().extraParam);
        }
        if (EMidlet.getInstance().lang != null) {
            buffer.append("&lang=").append(EMidlet.getInstance().lang);
        }
        if (EMidlet.getInstance().isOpera != null) {
            buffer.append("&isopera=").append(EMidlet.getInstance().isOpera);
        }


        // The uid uses the same "JB" plus gameId form as the record store name.
        buffer.append("&uid=JB").append(EMidlet.getInstance().gameId);
        adRequestUrl = buffer.toString();


        ads = new Vector();
    }

    public boolean isLoadingAds() {
        return loadingAds;
    }

    public int getMode() {
        return mode;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public int getDemoDuration() {
        return demoDuration;
    }

    public void setDemoDuration(int demoDuration) {
        this.demoDuration = demoDuration;
        this.timeLeft = demoDuration;
    }

    /**
     * Swaps in a fresh empty ad vector and sets loadingAds before sending the request. The
     * response handler and error listener receive this handler so they can act on it.
     */
    public void loadAds(String url) {
        ads.removeAllElements();
        ads = null;
        ads = new Vector();

        loadingAds = true;

        HTTPConnection handler = new TextResponseHandler(this);
        handler.setErrorListener(new MoreGamesErrorListener(this));
        handler.askRemoteText(url);
    }

    /**
     * With no ads and no load in progress, this starts a load and returns null. Otherwise it picks
     * a random ad and, if that ad has expired, removes it and tries again, reloading once the list
     * is empty.
     */
    final AdData selectAd() {

        if (getSize() == 0) {

            if (!loadingAds) {

                loadAds(adRequestUrl);
                selectAd();
            }
            return null;
        }

        int selectedIndex = 0;

        if (getSize() == 1) {
            selectedIndex = 0;
        } else {
            // Shifting right without sign makes the value non-negative, so the remainder always
            // falls between 0 and size minus 1. For example, with 3 ads any result is 0, 1 or 2.
            selectedIndex = (random.nextInt() >>> 1) % getSize();                                        

            if (selectedIndex < 0) {
                selectedIndex = Math.abs(selectedIndex);
            }
        }

        long currentTime = System.currentTimeMillis();
        AdData ad = (getSize() == 0) ? null : (AdData) ads.elementAt(selectedIndex);
        // An ad's age is counted from the first time it is selected, not from when it was loaded.
        if (ad.shownTime == 0) {
            ad.shownTime = currentTime;
        }
        
        // expired ads are dropped and the list is reloaded when it runs empty
        if (currentTime - ad.shownTime > ad.getAliveTime() * 1000) {
            removeAd(ad);
            
            if(getSize() != 0) {
                return selectAd();
            } else {
                loadAds(adRequestUrl);
                return selectAd();
            }
        }
        return ad;
    }

    final void addAd(AdData ad) {
        ads.addElement(ad);
    }

    final void removeAd(AdData ad) {
        ads.removeElement(ad);
    }

    public int getSelected() {
        return selectedIndex;
    }

    public void setSelected(int index) {
        selectedIndex = index;
    }

    public int getSize() {
        return ads.size();
    }

    /**
     * Only DEMO mode counts down. The task runs at once and then every 1000 ms.
     */
    public void startCountdown() {

        if (mode != DEMO) {
            return;
        }

        countdownTimer = new Timer();
        countdownTimer.schedule(new BuyGameCountdown(this), 0, 1000);
    }

    /**
     * While a game view exists the activation screen opens as a menu; otherwise the whole screen
     * changes to it. In both cases the demo timer is cancelled.
     */
    public void showBuyGame() {
        Action action;

        if (EMidlet.getInstance().gameView != null) {
            action = new Action(this, "OPENMENU", "activationscreen");
        } else {
            action = new Action(this, "CHANGESCREENTO", "activationscreen");
        }

        action.doAction();

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

    }

    /**
     * Draws nothing outside DEMO mode or once the time is used up.
     */
    public void paintTimeLeft(Graphics g, int x, int y) {

        if (mode != DEMO) {
            return;
        }

        if (timeLeft <= 0) {
            return;
        }

        String message = new StringBuffer()
                .append("DEMO")
                .append(" - ")
                .append("Time Left")
                .append(": ")
                .append(timeLeft).toString();

        // Drawing happens relative to (x, y), and the translation is undone at the end so the
        // caller's origin is kept.
        g.translate(x, y);
        g.setColor(0x000000);

        TextWriter writer = TextWriter.getInstance();
        // The writer's state is saved and restored around the type change so other text drawing is
        // not affected.
        writer.saveState();
        writer.setWriterType(2);

        // The black box is 2 pixels wider and taller than the text, giving a 1-pixel margin around
        // the white text drawn at (1, 1).
        g.fillRect(  
                0,
                0,
                writer.getTextWidth(message) + 2,
                writer.getTextHeight(message) + 2);

        g.setColor(0xffffff);

        writer.drawText(g, message, 1, 1);
        writer.restoreState();


        g.translate(-x, -y);
    }
}
