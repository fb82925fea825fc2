/*
 * Runs named UI commands attached to components, turning each command name into an integer code
 * through a shared static table and dispatching on it in doAction. Arguments that name several
 * things are "|"-separated fields, which are used to look up screens through ScreenManager and
 * components inside a LayoutPanel by id. Loading commands reset the "loading_bar" on the "loading"
 * screen and register an image-load listener before starting the level or menu load. Score
 * commands save the local high score, build a colon-joined header, encrypt it with encodeParameter
 * and hand the server URLs to requestRemoteText, starting at index 0.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.connection.SmsSender;
import com.rennolix.efw.controller.Animation;
import com.rennolix.efw.controller.AnimationHolder;
import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.SoundHandler;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.input.KeyCodeAdapter;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.io.RecordHandler;
import com.rennolix.efw.particle.ParticleController;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.util.StringEx;
import com.rennolix.efw.util.TEA;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;

/**
 * One instance binds a command name and its argument to the object that raised it, and the name is
 * only resolved when doAction runs.
 */
public class Action {

    /**
     * Shared by every instance and filled once by the static block, mapping each accepted command
     * name to the code that doAction switches on.
     */
    private static final Hashtable actionCodes = new Hashtable();
    /**
     * The component or object the action belongs to; the language, sound-toggle and add-setting
     * cases read it, and RESTARTGAME hands it to the START action it creates.
     */
    private Object target;
    private String actionName;
    /**
     * Package-visible and not final: OPENMENU overwrites it with a default screen id when it is
     * empty.
     */
    String argument;

    /**
     * Only stores the three values; the name is not checked against actionCodes here, so a bad
     * name surfaces only when doAction runs.
     */
    public Action(Object theTarget, String theAction, String value) {
        target = theTarget;
        actionName = theAction;
        argument = value;
    }

    static {
        // Names are matched exactly, including case, and codes 15, 16 and 18 have no name, so
        // their cases cannot be reached.
        actionCodes.put("START", new Integer(0));
        actionCodes.put("RESUME", new Integer(1));
        actionCodes.put("OPENMENU", new Integer(2));
        actionCodes.put("EXIT", new Integer(3));
        actionCodes.put("SETCURRENTLEVEL", new Integer(4));
        actionCodes.put("RESTARTLEVEL", new Integer(5));
        actionCodes.put("RESTARTGAME", new Integer(6));
        actionCodes.put("MOREGAMES", new Integer(7));
        actionCodes.put("OPENURL", new Integer(8));
        actionCodes.put("CHANGESCREENTO", new Integer(9));
        actionCodes.put("SETLABELTEXT", new Integer(10));
        actionCodes.put("SETANIMATIONENABLED", new Integer(11));
        actionCodes.put("SETANIMATIONTIME", new Integer(12));
        actionCodes.put("SUBMITSCORE", new Integer(13));
        actionCodes.put("GETTOPSCORES", new Integer(14));
        actionCodes.put("CHANGELANGUAGE", new Integer(17)); // set language
        actionCodes.put("SETSOUND", new Integer(19)); // toggle sound
        actionCodes.put("PLAYSOUND", new Integer(20)); // play sound
        actionCodes.put("GETSOUNDSTATE", new Integer(21)); // set sound radio
        actionCodes.put("SETSCORETEXT", new Integer(22)); // set correct score
        actionCodes.put("SETVOLUME", new Integer(23)); // set correct volume
        actionCodes.put("ADDSETTING", new Integer(24));   
        actionCodes.put("REMOVESETTING", new Integer(25));   
        actionCodes.put("GETSETTINGTO", new Integer(26));
        actionCodes.put("GETCURRENTSCORE", new Integer(27));   
        actionCodes.put("ROUTEACTION", new Integer(28));
        actionCodes.put("SETSELECTED", new Integer(29));
        actionCodes.put("BUY", new Integer(30));
        actionCodes.put("SHARE", new Integer(31));
    }

    /**
     * The action name must be a key in actionCodes: for any other name the lookup returns null and
     * unboxing it throws NullPointerException before the switch.
     */
    public void doAction() {

        int actionCode = ((Integer) actionCodes.get(actionName)).intValue();

        switch (actionCode) {

            // START shows an empty progress bar, flags the canvas as loading and registers
            // GameStartListener before asking LevelHolder for level 0.
            case 0:
                ((ProgressBar) ((LayoutPanel) ScreenManager.getInstance().getScreen("loading")).getComponent("loading_bar")).setValue(0);
                EMidlet.getInstance().screenCanvas.loading = true;
                GameStartListener startListener = new GameStartListener(this);
                ImageHandler.getInstance().setListener(startListener);
                LevelHolder.getInstance().setCurrentLevel(0);
                break;
            // RESUME resumes the MIDlet and then unpauses the game loop.
            case 1:
                EMidlet.getInstance().resume();
                EMidlet.getInstance().gameLoop.setPaused(false);
                break;
            case 2:
                // With no argument, OPENMENU falls back to "mainmenuscreen"; the field itself is
                // overwritten, so later runs of the same action keep that value.
                if (argument == null || argument.equals("")) {
                    argument = "mainmenuscreen";
                }
                // The game view and loop are paused first, then the game's images, animations and
                // particles are cleared so the menu starts from empty holders.
                EMidlet.getInstance().gameView.paused = true;
                EMidlet.getInstance().gameLoop.setPaused(true);
                ImageHandler.getInstance().clear();
                ((ProgressBar) ((LayoutPanel) ScreenManager.getInstance().getScreen("loading")).getComponent("loading_bar")).setValue(0);
                EMidlet.getInstance().screenCanvas.loading = true;
                AnimationHolder.getInstance().removeAllAnimations();
                AnimationHolder.getInstance().restoreSuspended();
                ParticleController.getInstance().removeAllParticleSystems();
                ParticleController.getInstance().restoreSuspended();
                EMidlet.getInstance().screenCanvas.paused = false;
                // The display and the key adapter both switch to the screen canvas, so input goes
                // to the menu rather than the game view.
                Display.getDisplay(EMidlet.getInstance()).setCurrent(EMidlet.getInstance().screenCanvas);

                KeyCodeAdapter.getInstance().setCanvas(EMidlet.getInstance().screenCanvas);

                // The 50 ms pause after shutdown comes before sounds and menu images are reloaded;
                // an interrupt only prints its stack trace and the reload goes on.
                EMidlet.getInstance().shutdown();

                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

                SoundHandler.getInstance().clear();
                SoundHandler.getInstance().load(UiXmlLoader.getSounds());

                // The listener is registered before the menu images load starts, so it is in place
                // for the whole load.
                ScreenLoadListener listener = new ScreenLoadListener(this);
                ImageHandler.getInstance().setListener(listener);
                ImageHandler.getInstance().load(UiXmlLoader.getMenuImages());

                break;
            // EXIT calls destroyApp(true) and then notifyDestroyed, the MIDP order for ending the
            // MIDlet.
            case 3:
                EMidlet.getInstance().destroyApp(true);
                EMidlet.getInstance().notifyDestroyed();
                break;
            // SETCURRENTLEVEL takes either "next" or a decimal level number; any other text makes
            // Integer.parseInt throw NumberFormatException, and a null argument throws at equals.
            case 4:
                ((ProgressBar) ((LayoutPanel) ScreenManager.getInstance().getScreen("loading")).getComponent("loading_bar")).setValue(0);
                EMidlet.getInstance().screenCanvas.loading = true;
                EMidlet.getInstance().screenCanvas.paused = false;
                MenuLoadListener2 levelListener = new MenuLoadListener2(this);
                ImageHandler.getInstance().setListener(levelListener);

                if (argument.equals("next")) {
                    LevelHolder.getInstance().nextLevel();
                } else {
                    LevelHolder.getInstance().setCurrentLevel(Integer.parseInt(argument));
                }
                break;
            // RESTARTLEVEL sets the current level to its own value, which reloads that level
            // behind an empty progress bar and MenuLoadListener.
            case 5:
                ((ProgressBar) ((LayoutPanel) ScreenManager.getInstance().getScreen("loading")).getComponent("loading_bar")).setValue(0);
                EMidlet.getInstance().screenCanvas.loading = true;

                Display.getDisplay(EMidlet.getInstance()).setCurrent(EMidlet.getInstance().screenCanvas);

                MenuLoadListener restartListener = new MenuLoadListener(this);
                ImageHandler.getInstance().setListener(restartListener);
                LevelHolder.getInstance().setCurrentLevel(LevelHolder.getInstance().getCurrentLevel());
                break;
            // RESTARTGAME shuts the game down, waits 50 ms, points display and keys at the screen
            // canvas, then runs a fresh START action with a null argument for the same target.
            case 6:
                EMidlet.getInstance().shutdown();

                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

                Display.getDisplay(EMidlet.getInstance()).setCurrent(EMidlet.getInstance().screenCanvas);

                KeyCodeAdapter.getInstance().setCanvas(EMidlet.getInstance().screenCanvas);

                Action action = new Action(target, "START", null);

                action.doAction();

                break;
            // MOREGAMES appends game id, version, payment key, update URL and producer to the
            // more-games base as query parameters; the MIDlet is destroyed afterwards even when
            // platformRequest throws.
            case 7:
                try {
                    String url = new StringBuffer(EMidlet.getInstance().getMoreGamesBase()).
                            append("&vj=").append(EMidlet.getInstance().gameId).
                            append("&vg=").append(EMidlet.getInstance().gameVersion).
                            append("&id=").append(EMidlet.getInstance().gameId).
                            append("&gameid=").append(EMidlet.getInstance().gameId).
                            append("&p=").append(EMidlet.getInstance().paymentKey).
                            append("&u=").append(EMidlet.getInstance().updateUrl).
                            append("&producer=").append(EMidlet.getInstance().producer).toString();
                    EMidlet.getInstance().platformRequest(url);
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
                EMidlet.getInstance().destroyApp(true);
                EMidlet.getInstance().notifyDestroyed();
                break;
            // OPENURL passes the argument to platformRequest and exits only if that call does not
            // throw; on ConnectionNotFoundException the app keeps running.
            case 8:
                try {
                    EMidlet.getInstance().platformRequest(argument);
                    EMidlet.getInstance().destroyApp(true);
                    EMidlet.getInstance().notifyDestroyed();
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
                break;
            case 9:
                ScreenManager.getInstance().showScreen(argument);
                break;
            case 10:
                // SETLABELTEXT expects "screen|label|textKey"; for "options|title|menu.title" the
                // label "title" on screen "options" gets the text key "menu.title".
                String[] labelKey = StringEx.split(argument, "|");

                LayoutPanel labelPanel = (LayoutPanel) ScreenManager.getInstance().getScreen(labelKey[0]);
                if (labelPanel != null) {
                    Label label = (Label) labelPanel.getComponent(labelKey[1]);
                    if (label != null) {
                        // The flag passed to setText is true only when the localization lookup for
                        // the key does not come back as the "???" marker.
                        label.setText(labelKey[2], !LocalizationSupport.getMessage(labelKey[2]).equals("???"));
                    }
                }
                break;
            case 11:
                // SETANIMATIONENABLED expects "animation|flag"; only the exact text "true"
                // enables, any other value disables, and an unknown animation is ignored.
                String[] animationKey = StringEx.split(argument, "|");

                Animation enable_animation = AnimationHolder.getInstance().getAnimation(animationKey[0]);
                if (enable_animation != null) {
                    enable_animation.setEnabled(animationKey[1].equals("true"));
                }
                break;
            case 12:
                // The argument must be a decimal number, passed to AnimationHolder.animate.
                AnimationHolder.getInstance().animate(Integer.parseInt(argument));
                break;
            // SUBMITSCORE starts from three fixed server bases, which scoreServers may replace.
            case 13:
                String[] servers = {
                            "http://203.0.113.41:80/",
                            "http://203.0.113.42:80/",
                            "http://203.0.113.43:80/"
                        };
                servers = scoreServers(servers);
                
                // Three fields mean "screen|textBox|resultLabel" with the result on the same
                // screen; four mean "screen|textBox|resultScreen|resultLabel"; any other field
                // count submits nothing.
                String[] submitKey = StringEx.split(argument, "|");
                if (submitKey.length == 3) {
                    LayoutPanel panel = (LayoutPanel) ScreenManager.getInstance().getScreen(submitKey[0]);
                    if (panel == null) {
                        break;
                    }
                    Component comp = panel.getComponent(submitKey[1]);
                    if (comp == null) {
                        break;
                    }
                    TextBox textBox = (TextBox) comp;
                    // Stops when the name box is empty or only whitespace, so no record is written
                    // and no request is sent.
                    if (textBox.getText().trim().equals("")) {
                        break;
                    }
                    

                    // Header fields in order: game id, the constant 10, typed name, best total
                    // score, 0, framework version, 1, 1 and 0, joined by ":"; for example game id
                    // 7, name "ann" and best score 500 start "7:10:ann:500:0:".
                    StringBuffer buffer = new StringBuffer().append(EMidlet.getInstance().gameId).
                            append(":").append("10").
                            append(":").append(textBox.getText()). // username 
                            append(":").append(LevelHolder.getInstance().getBestTotalScore()). // score
                            append(":").append("0").
                            append(":").append(EMidlet.getInstance().efwVersion).
                            append(":").append(1).
                            append(":").append(1).
                            append(":").append("0");
                    
                    String headerText = buffer.toString();
                                  
                    // The local record "HighScore" is written as "name:score" before any network
                    // request, so GETTOPSCORES can read it back even if every server fails.
                    RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());

                    KeyValuePair pair = new KeyValuePair("HighScore", "" + textBox.getText() + ":" + LevelHolder.getInstance().getBestTotalScore());
                    RecordHandler.getInstance().saveRecord(pair);
                    RecordHandler.getInstance().closeRecordStore();
                    
                    String[] urls = new String[servers.length];
                    
                    for (int i = 0; i < servers.length; i++) {
                        // Every URL carries the same encrypted header; only the server base
                        // changes.
                        urls[i] = servers[i] + "submit_new.jsp?en=" + encodeParameter(headerText);
                    }

                    // The request begins at the first server; the result label receives whatever
                    // TextReceiver reports, with tag 13 marking it as a submit.
                    requestRemoteText(urls, 0, (Label) panel.getComponent(submitKey[2]), 13);
                }
                // Same steps as the three-field form, except the result label is looked up on the
                // separate screen named in the third field.
                if (submitKey.length == 4) {
                    LayoutPanel panel = (LayoutPanel) ScreenManager.getInstance().getScreen(submitKey[0]);

                    LayoutPanel resultPanel = (LayoutPanel) ScreenManager.getInstance().getScreen(submitKey[2]);
                    if (panel == null || resultPanel == null) {
                        break;
                    }

                    Component comp = panel.getComponent(submitKey[1]);
                    if (comp == null) {
                        break;
                    }

                    TextBox textBox = (TextBox) comp;
                    if (textBox.getText().trim().equals("")) {
                        break;
                    }

                    StringBuffer buffer = new StringBuffer().append(EMidlet.getInstance().gameId).
                            append(":").append("10").
                            append(":").append(textBox.getText()). // username 
                            append(":").append(LevelHolder.getInstance().getBestTotalScore()). // score
                            append(":").append("0").
                            append(":").append(EMidlet.getInstance().efwVersion).
                            append(":").append(1).
                            append(":").append(1).
                            append(":").append("0");
                    
                    String headerText = buffer.toString();

                    RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());

                    KeyValuePair pair = new KeyValuePair("HighScore", "" + textBox.getText() + ":" + LevelHolder.getInstance().getBestTotalScore());
                    RecordHandler.getInstance().saveRecord(pair);
                    RecordHandler.getInstance().closeRecordStore();

                    String[] urls = new String[servers.length];
                    
                    for (int i = 0; i < servers.length; i++) {
                        urls[i] = servers[i] + "submit_new.jsp?en=" + encodeParameter(headerText);
                    }

                    requestRemoteText(urls, 0, (Label) resultPanel.getComponent(submitKey[3]), 13);
                }
                break;
            // GETTOPSCORES expects "screen|resultLabel" and queries each server's topScore.jsp
            // with the stored high score.
            case 14:
                
                String[] topServers = {
                            "http://203.0.113.41:80/",
                            "http://203.0.113.42:80/",
                            "http://203.0.113.43:80/"
                        };
                topServers = scoreServers(topServers);
                
                String[] topKey = StringEx.split(argument, "|");
                LayoutPanel topPanel = (LayoutPanel) ScreenManager.getInstance().getScreen(topKey[0]);
                if (topPanel == null) {
                    break;
                }

                RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
                KeyValuePair pair = RecordHandler.getInstance().getRecord("HighScore");
                RecordHandler.getInstance().closeRecordStore();

                // Without a saved record the query falls back to the name "noname" and score "0";
                // a saved record is split on ":" into name then score.
                String[] highScore = new String[2];
                if (pair != null) {
                    String p = pair.getValue();
                    highScore = StringEx.split(p, ":");
                } else {
                    highScore[0] = "noname";
                    highScore[1] = "0";
                }

                // The order here is game id, 10, score, then name, unlike the submit header, which
                // puts the name before the score.
                StringBuffer topBuffer = new StringBuffer().append(EMidlet.getInstance().gameId).
                        append(":").append("10").
                        append(":").append(highScore[1]). // score
                        append(":").append(highScore[0]);  // username 

                String topHeaderText = topBuffer.toString();

                String[] topUrls = new String[topServers.length];
                
                for (int i = 0; i < topServers.length; i++) {
                    topUrls[i] = topServers[i] + "topScore.jsp?high=" + encodeParameter(topHeaderText);
                }

                // Tag 14 marks the reply as a top-score listing for the receiver.
                requestRemoteText(topUrls, 0, (Label) topPanel.getComponent(topKey[1]), 14);
                break;
            // CHANGELANGUAGE reads the argument as pairs "writerType|bundle|writerType|bundle...";
            // the selected option index picks a pair, so index 1 reads choices[2] and choices[3].
            case 17:
                
                String[] choices = StringEx.split(argument, "|");

                if (target instanceof OptionButton) {
                    OptionButton button = (OptionButton) target;
                    int index = button.getSelectedValueIndex();
                    // Only "hex", "wex" and "string" change the writer type; any other word keeps
                    // the current one but still switches the bundle.
                    String type = choices[index * 2];

                    if (type.equals("hex")) {
                        TextWriter.getInstance().setWriterType(TextWriter.WRITER_TYPE_HEX);
                    } else if (type.equals("wex")) {
                        TextWriter.getInstance().setWriterType(TextWriter.WRITER_TYPE_WEX);
                    } else if (type.equals("string")) {
                        TextWriter.getInstance().setWriterType(TextWriter.WRITER_TYPE_STRING);
                    }

                    LocalizationSupport._MESSAGES_BUNDLE = choices[index * 2 + 1];
                }

                // Reinitialised even when the target is not an OptionButton, in which case the
                // current bundle is simply reloaded.
                LocalizationSupport.initLocalizationSupport();

                // Every screen that is a LayoutPanel has its components' text keys re-applied so
                // visible text follows the new bundle.
                Enumeration keys = ScreenManager.getInstance().enumerateScreens();
                while (keys.hasMoreElements()) {
                    Object obj = keys.nextElement();
                    if (obj instanceof LayoutPanel) {
                        LayoutPanel form = (LayoutPanel) obj;

                        for (int k = 0; k < form.getComponentCount(); k++) {
                            Component comp = form.getComponentAt(k);
                            if (comp instanceof OptionButton) {
                                OptionButton ob = (OptionButton) comp;
                                // Option buttons re-apply both their value keys and their plain
                                // text key; buttons skip re-application when they have no text
                                // key.
                                ob.setValues(ob.getValuesKeys(), true);
                                ob.setText(ob.getPlainTextKey(), true);
                            } else if (comp instanceof Button) {
                                Button button = (Button) comp;
                                if (button.getTextKey() != null) {
                                    button.setText(button.getTextKey(), true);
                                }
                            } else if (comp instanceof Label) {
                                Label label = (Label) comp;
                                label.setText(label.getTextKey(), true);
                            }
                        }
                    }
                }
                break;
            // SETSOUND with no argument reads the target OptionButton's selected value key and
            // enables sound when it contains "on", e.g. "on" enables, "off" disables; otherwise
            // only the exact argument "true" enables.
            case 19:
                if (argument == null || argument.equals("")) {
                    OptionButton ob = (OptionButton) target;
                    String key = ob.getValuesKeys()[ob.getSelectedValueIndex()];
                    boolean enabled = key.indexOf("on") >= 0;
                    SoundHandler.getInstance().setEnabled(enabled);
                } else {
                    SoundHandler.getInstance().setEnabled(argument.equals("true"));
                }
                break;
            // PLAYSOUND plays the named sound only when nothing is playing, so a request made
            // during playback is dropped, not queued.
            case 20:
                if (!SoundHandler.getInstance().isPlaying()) {
                    SoundHandler.getInstance().play(argument);
                }
                break;
            // GETSOUNDSTATE expects "screen|optionButton"; while sound is playing it selects the
            // first value whose lower-case text contains "on", otherwise it leaves the selection
            // unchanged.
            case 21:
                String[] sound_radio_key = StringEx.split(argument, "|");

                LayoutPanel soundPanel = (LayoutPanel) ScreenManager.getInstance().getScreen(sound_radio_key[0]);

                if (soundPanel != null) {
                    OptionButton sound_radio = (OptionButton) soundPanel.getComponent(sound_radio_key[1]);
                    if (sound_radio != null) {
                        for (int i = 0; i < sound_radio.getValues().length; i++) {
                            if (SoundHandler.getInstance().isPlaying()
                                    && sound_radio.getValues()[i].toLowerCase().indexOf("on") != -1) {
                                sound_radio.setSelectedValueIndex(i);
                                break;
                            }
                        }
                    }
                }
                break;
            // SETSCORETEXT appends the current total score and a best-score line to the label's
            // existing text, e.g. "Score: " with 120 and best 300 becomes "Score: 120 \n Best
            // Score: 300"; each run appends again.
            case 22:
                String[] key = StringEx.split(argument, "|");

                LayoutPanel scorePanel = (LayoutPanel) ScreenManager.getInstance().getScreen(key[0]);
                if (scorePanel != null) {
                    Label score_label = (Label) scorePanel.getComponent(key[1]);
                    StringBuffer bf = new StringBuffer().append(" \n Best Score: ").append(LevelHolder.getInstance().getBestTotalScore());
                    if (score_label != null) {
                        score_label.setText(score_label.getText() + LevelHolder.getInstance().getCurrentTotalScore() + bf.toString(), false);
                    }
                }
                break;
            // SETVOLUME maps the selected index to a volume: 0 gives 50, 1 gives 100, any other
            // index gives 33.
            case 23:
                String[] volume_key = StringEx.split(argument, "|");

                LayoutPanel volumePanel = (LayoutPanel) ScreenManager.getInstance().getScreen(volume_key[0]);

                if (volumePanel != null) {
                    OptionButton volume_radio = (OptionButton) volumePanel.getComponent(volume_key[1]);
                    if (volume_radio != null) {
                        if (volume_radio.getSelectedValueIndex() == 0) {
                            SoundHandler.getInstance().setVolume(50);
                        } else if (volume_radio.getSelectedValueIndex() == 1) {
                            SoundHandler.getInstance().setVolume(100);
                        } else {

                            SoundHandler.getInstance().setVolume(33);
                        }
                    }
                }
                break;
            // ADDSETTING stores an option button's selected index under its id; from any other
            // target it expects "key|value".
            case 24:
                if (target instanceof OptionButton) {
                    OptionButton optionButton = (OptionButton) target;
                    EMidlet.getInstance().settings.add(new KeyValuePair(optionButton.getId(),
                            String.valueOf(optionButton.getSelectedValueIndex())));
                } else {
                    String[] splits = StringEx.split(argument, "|");
                    EMidlet.getInstance().settings.add(new KeyValuePair(splits[0], splits[1]));
                }
                break;
            // REMOVESETTING treats the whole argument as the setting key.
            case 25:
                EMidlet.getInstance().settings.remove(argument);
                break;
            // GETSETTINGTO expects "screen|optionButton" and selects the index stored under that
            // button's id, so the stored value must be a decimal integer.
            case 26:

                String[] settingKey = StringEx.split(argument, "|");
                LayoutPanel settingPanel = (LayoutPanel) ScreenManager.getInstance().getScreen(settingKey[0]);
                if (settingPanel != null) {
                    OptionButton optionButton = (OptionButton) settingPanel.getComponent(settingKey[1]);
                    if (optionButton != null) {
                        optionButton.setSelectedValueIndex(Integer.parseInt(EMidlet.getInstance().settings.get(optionButton.getId())));
                    }
                }

                break;
            // GETCURRENTSCORE replaces the label text with the current total score, passing false
            // as setText's flag.
            case 27:
                String[] currentScoreKey = StringEx.split(argument, "|");
                LayoutPanel currentScorePanel = (LayoutPanel) ScreenManager.getInstance().getScreen(currentScoreKey[0]);
                if (currentScorePanel != null) {
                    Label label = (Label) currentScorePanel.getComponent(currentScoreKey[1]);
                    if (label != null) {
                        label.setText(String.valueOf(LevelHolder.getInstance().getCurrentTotalScore()), false);
                    }
                }
                break;

            // ROUTEACTION expects six fields "screen|button|event|actionName|text|actionArgument",
            // retitles the button with the text key and adds a new Action on it for the event.
            case 28:

                String[] route = StringEx.split(argument, "|");
                LayoutPanel routePanel = (LayoutPanel) ScreenManager.getInstance().getScreen(route[0]);
                if (routePanel != null) {
                    Button button = (Button) routePanel.getComponent(route[1]);
                    if (button != null) {
                        button.setText(route[4], true);

                        // event type codes passed to ActionListener.addAction
                        int event = 0;
                        // An event name outside this list leaves the code at 0.
                        if (route[2].equals("action_performed")) {
                            event = 1;
                        } else if (route[2].equals("on_selected")) {
                            event = 2;
                        } else if (route[2].equals("on_deselected")) {
                            event = 3;
                        } else if (route[2].equals("on_value_change")) {
                            event = 4;
                        } else if (route[2].equals("on_shown")) {
                            event = 5;
                        } else if (route[2].equals("on_close")) {
                            event = 6;
                        }

                        // This local name shadows the actionName field; the new Action gets the
                        // button as its target.
                        String actionName = route[3];
                        String actionArgument = route[5];
                        Action a = new Action(button, actionName, actionArgument);
                        button.actionListener.addAction(event, a);
                    }
                }
                break;

            // SELECTITEM-style SETSELECTED expects "screen|component": it clears selection on
            // every Selectable of the screen, then selects the named one.
            case 29:

                String[] selectorKey = StringEx.split(argument, "|");

                LayoutPanel selectPanel = (LayoutPanel) ScreenManager.getInstance().getScreen(selectorKey[0]);

                if (selectPanel != null) {
                    int count = selectPanel.getComponentCount();
                    for (int i = 0; i < count; i++) {
                        Component comp = selectPanel.getComponentAt(i);
                        if (comp != null && comp instanceof Selectable) {
                            Selectable selectable = (Selectable) comp;
                            selectable.setSelected(false);
                        }
                    }

                    // If the named component is missing or not Selectable, every item is left
                    // deselected.
                    Component component = selectPanel.getComponent(selectorKey[1]);
                    if (component != null && component instanceof Selectable) {
                        Selectable selectable = (Selectable) component;
                        selectable.setSelected(true);
                        // The panel's selectedIndex is set to the position of the component; with
                        // duplicates the last match wins.
                        for (int i = 0; i < count; i++) {
                            Component comp = selectPanel.getComponentAt(i);
                            if (comp != null && comp.equals(component)) {
                                selectPanel.selectedIndex = i;
                            }
                        }
                        // When the component stays unselected after setSelected(true), focus moves
                        // to the next component instead.
                        if (!selectable.isSelected() ) {
                            selectPanel.focusNext();
                        }
                    }
                }
                break;
            // BUY sends an SMS only when both buy message and number are set, using the configured
            // try count; the outcome goes to SmsResultListener.
            case 30:
                if (EMidlet.getInstance().buyMessage != null && EMidlet.getInstance().buyPhone != null) {
                    SmsSender sender = new SmsSender();
                    sender.setListener(new SmsResultListener(this));
                    sender.send(EMidlet.getInstance().buyMessage, EMidlet.getInstance().buyPhone, EMidlet.getInstance().buyTryCount);
                }
                break;
            // SHARE builds a game page link from the game id and hands it to one of three sharing
            // pages chosen by argument; an unmatched argument opens nothing but the MIDlet still
            // exits.
            case 31:
                try {
                    String share_url = new StringBuffer("http://games.example/showgame.jsp?id2=").
                            append(EMidlet.getInstance().gameId).toString();
                    if (argument.equals("facebook")) {
                        EMidlet.getInstance().platformRequest(new StringBuffer("http://www.facebook.com/sharer.php?u=").append(share_url).toString());
                    } else if (argument.equals("twitter")) {
                        EMidlet.getInstance().platformRequest(new StringBuffer("http://twitter.com/home?").append(share_url).toString());
                    } else if (argument.equals("vk")) {
                        EMidlet.getInstance().platformRequest(new StringBuffer("http://vkontakte.ru/share.php?url=").append(share_url).toString());
                    }
                    EMidlet.getInstance().destroyApp(true);
                    EMidlet.getInstance().notifyDestroyed();
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * Empty or null input is sent as "NA"; the TEA-encrypted bytes are written as signed decimal
     * numbers joined by ":", so bytes 12, -3, 40 become "12:-3:40".
     */
    private static String encodeParameter(String param) {
        if (param == null || param.equals("")) {
            param = "NA";
        }
        // The same fixed key is used for every call, so server-side decoding needs that key.
        TEA tea = new TEA("TEA_KEY_PLACEHOLDER".getBytes());
        byte[] results = tea.encrypt(param.getBytes());
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < results.length; i++) {
            buffer.append(results[i]);
            if (i != results.length - 1) {
                buffer.append(":");
            }
        }
        return buffer.toString();
    }

    // the "score-servers" MIDlet property ("|" separated, up to three) replaces the fixed servers
    private static String[] scoreServers(String[] servers) {
        // The result may hold any number of entries, and the caller builds one URL per entry.
        String property = EMidlet.getInstance().getAppProperty("score-servers");
        return property == null ? servers : StringEx.split(property, "|");
    }

    /**
     * Starts one TextReceiver for urls[index]; an index at or past the end ends the chain without
     * a request.
     */
    private void requestRemoteText(String[] urls, int index, Label label, int tag) {
        if (index >= urls.length) {
            return;
        }

        TextReceiver receiver = new TextReceiver(this, urls, index, label, tag);
        receiver.askRemoteText(urls[index]);
    }

    /**
     * Lets other classes in the package continue a request chain at a given index through a
     * private method.
     */
    static void requestRemoteTextFor(Action action, String[] urls, int index, Label label, int tag) {
        action.requestRemoteText(urls, index, label, tag);
    }
}
