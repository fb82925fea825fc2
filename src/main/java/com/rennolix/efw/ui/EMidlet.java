package com.rennolix.efw.ui;

import com.rennolix.efw.input.KeyCodeAdapter;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.io.RecordHandler;
import com.rennolix.efw.util.StringEx;
import com.rennolix.efw.util.TEA;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.xmlpull.v1.XmlPullParserException;

/**
 * This class is the base MIDlet class from which all MIDlets should
 * derive in EFW based applications. There is only one EMidlet instance
 * per application, and you can always access this instance by the static getInstance
 * method.  Settings instance is stored as a field of this class.
 */
public abstract class EMidlet extends MIDlet {

    private static EMidlet instance;
    GameCanvas2 screenCanvas;
    GameView gameView;
    GameLoop gameLoop;
    EGameCanvas userCanvas;
    Settings settings;
    int gameId;
    String appName;
    private String gameRecName;
    String efwVersion;
    String gameVersion;
    String producer;
    String paymentKey;
    String updateUrl;
    String platform;
    String userAgent;
    String extraParam;
    String lang;
    String isOpera;
    String partner;
    String mode;
    String buyPhone;
    String buyMessage;
    String buyDescription;
    String buyPrice;
    String buySuccessTitle;
    String buySuccessMessage;
    String buySuccessFooter;
    String buyFailMessage;
    String buyOkLabel;
    String buyContinueLabel;
    String buyQuitLabel;
    String buyGameLabel;
    String playDemoLabel;
    int buyTryCount;
    int demoDuration;
    boolean showDemoScreen;

    /**
     * This method reads the application properties, loads the
     * configuration and shows the game screen; started again after
     * pauseApp, it invokes the abstract resume method
     */
    public final void startApp() {

        // startApp runs again on the same object after pauseApp, so an instance already set to
        // this means a resume. It only resumes once a game loop exists and never reloads the
        // configuration.
        if (instance == this) {
            if (gameLoop != null) {
                gameView.paused = false;
                resume();
            }
            return;
        }
        // This is set before anything below runs, so code that calls getInstance during loading
        // sees this object and its fields.
        instance = this;

        appName = getAppProperty("MIDlet-Name");        
        mode = getAppProperty("mode");
        paymentKey = getAppProperty("p");
        updateUrl = getAppProperty("u");
        platform = getAppProperty("platform");
        userAgent = getAppProperty("ua");
        extraParam = getAppProperty("xxx");
        lang = getAppProperty("lang");
        isOpera = getAppProperty("isopera");
        partner = getAppProperty("partner");

        buyPhone = getAppProperty("buy-phone");

        // The value is a "|"-separated list of signed decimal bytes, e.g. "12|-5|100" gives three
        // bytes. Any item outside -128..127 throws NumberFormatException and ends startApp.
        if (buyPhone != null) {

            // the phone number is stored as "|" separated encrypted bytes
            String[] str = StringEx.split(buyPhone, "|");
            byte[] encrypted = new byte[str.length];

            for (int i = 0; i < encrypted.length; i++) {
                encrypted[i] = Byte.parseByte(str[i]);
            }

            TEA tea = new TEA("TEA_KEY_PLACEHOLDER".getBytes());
            byte[] decrypted = tea.decrypt(encrypted);
            // The decrypted bytes become a String using the platform default encoding.
            buyPhone = new String(decrypted);
        }

        buyMessage = getAppProperty("buy-message");


        String value = getAppProperty("buy-showdemoscreen");
        showDemoScreen = "false".equals(value);

        buyGameLabel = getAppProperty("buy-buygame");
        if (buyGameLabel == null) {
            buyGameLabel = "Buy Game";
        }

        playDemoLabel = getAppProperty("buy-playdemo");
        if (playDemoLabel == null) {
            playDemoLabel = "Play Game";
        }

        buyDescription = getAppProperty("buy-desc");
        if (buyDescription == null) {
            buyDescription = "Press continue for instant activation.";
        }


        buyPrice = getAppProperty("buy-price");
        if (buyPrice == null) {
            buyPrice = " ";
        }

        buySuccessTitle = getAppProperty("buy-success");
        if (buySuccessTitle == null) {
            buySuccessTitle = "Congratulations!";
        }

        buySuccessMessage = getAppProperty("buy-success2");
        if (buySuccessMessage == null) {
            buySuccessMessage = "Full version is activated.";
        }
        buySuccessFooter = getAppProperty("buy-success3");
        if (buySuccessFooter == null) {
            buySuccessFooter = "Have Fun!";
        }



        buyFailMessage = getAppProperty("buy-fail");
        if (buyFailMessage == null) {
            buyFailMessage = "Message delivery failed. Please try again later.";
        }


        buyOkLabel = getAppProperty("buy-ok");
        if (buyOkLabel == null) {
            buyOkLabel = "OK";
        }


        buyContinueLabel = getAppProperty("buy-continue");
        if (buyContinueLabel == null) {
            buyContinueLabel = "Continue";
        }

        buyQuitLabel = getAppProperty("buy-quit");
        if (buyQuitLabel == null) {
            buyQuitLabel = "Quit";
        }



        String trycount = getAppProperty("buy-trycount");

        // Defaults to one try. A non-numeric value throws NumberFormatException here.
        if (trycount == null) {
            trycount = "1";
        }
        buyTryCount = Integer.parseInt(trycount);

        // The lowercase key is checked before the capitalised one. The final default is the value
        // getMoreGamesBase compares against.
        producer = getAppProperty("producer");
        if (producer == null) {
            producer = getAppProperty("Producer");

            if (producer == null) {
                producer = "acmegames";
            }
        }




        UiXmlLoader resources = new UiXmlLoader();
        try {
            resources.loadConfig(this);
            // The record name is set only when loadConfig returns normally. After a caught
            // exception it stays null, and so does getGameRecName.
            gameRecName = "JB"+ this.gameId;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            System.out.println("******CONFIG.XML FILE NOT FOUND UNDER \"/res\" DIRECTORY******");
            e.printStackTrace();
        }

        // The canvas is shown and its thread started before resources and levels load, so the
        // screen runs while loading goes on in this thread.
        screenCanvas = new GameCanvas2(this);
        Display.getDisplay(this).setCurrent(screenCanvas);

        Thread t = new Thread(screenCanvas);
        t.start();

        KeyCodeAdapter.getInstance().setCanvas(screenCanvas);
        try {
            resources.load();
            resources.loadLevels();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method pauses the application and eventually
     * it invokes the abstract pause method
     */
    public final void pauseApp() {
        // A pause before the game loop exists does nothing, and the subclass pause is not called.
        if (gameLoop != null) {
            gameLoop.setPaused(true);
            gameView.paused = true;
            pause();
        }
    }


    /**
     * This method destroys the application
     *
     * @param unconditional, not in use
     */
    public final void destroyApp(boolean unconditional) {
        // The unconditional flag is ignored. Settings are always saved through shutdown.
        shutdown();
    }


    /**
     * This abstract method must be implemented by the application
     * developers, and better to be used rather than constructor.
     */
    public abstract void start();

    /**
     * This abstract method must be implemented by the application
     * developers. It is similar to one of the application lifecycle
     * methods in MIDlet
     */
    public abstract void pause();

    /**
     * This abstract method must be implemented by the application
     * developers. It is similar to one of the application lifecycle
     * methods in MIDlet
     */
    public abstract void resume();

    /**
     * This abstract method must be implemented by the application
     * developers, and better to be used rather than directly 
     * invoke the destroyApp method of MIDlet
     */
    public abstract void destroy();

    public static EMidlet getInstance() {
        return instance;
    }

    public String getGameRecName() {
        return gameRecName;
    }

    /**
     * After startApp, producer is never null, so equals cannot throw here.
     */
    public String getMoreGamesBase() {
        if (producer.equals("acmegames")) {
            return "http://acmegames.example/?linksource=moregames";
        } else {
            return "http://portal.example/game/?partner=ACG";
        }
    }

    /**
     * Needs a running game loop, or it throws NullPointerException.
     */
    public void pauseGame(boolean pause) {
        gameLoop.setPaused(pause);
    }

    public Settings getSettings() {
        return settings;
    }

    public EGameCanvas getUserCanvas() {
        return userCanvas;
    }

    public void setUserCanvas(EGameCanvas userCanvas) {
        this.userCanvas = userCanvas;
    }

    /**
     * Order matters: the view flags stop drawing first, then the loop stops, then the subclass
     * destroy runs, and only then are settings written.
     */
    final void shutdown() {

       
        if (gameView != null) {
            gameView.paused = true;
            gameView.running = false;
        }

        if (gameLoop != null) {
            gameLoop.setPaused(true);
            gameLoop.stop();
            destroy();

            Settings s = settings;

            // With no entries the store is opened and closed and nothing is written.
            RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
            if (s.entries.size() > 0) {

                // The array is sized from entries.size(), and the enumeration fills every slot.
                KeyValuePair[] pairs = new KeyValuePair[s.entries.size()];
                Enumeration keys = s.entries.keys();
                int index = 0;

                while (keys.hasMoreElements()) {

                    String key = (String) keys.nextElement();
                    String value = (String) s.entries.get(key);

                    pairs[index++] = new KeyValuePair(key, value);
                }
                RecordHandler.getInstance().saveRecords(pairs);
            }
            RecordHandler.getInstance().closeRecordStore();            
        }

        // With both cleared, a second shutdown skips destroy and the save.
        gameView = null;
        gameLoop = null;
    }
}
