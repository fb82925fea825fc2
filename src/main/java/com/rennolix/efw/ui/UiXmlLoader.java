/*
 * Reads XML resources that describe a game's configuration, menu assets, levels and screens, and
 * hands the resulting objects to singleton handlers: ResolutionHandler, TextWriter, ImageHandler,
 * SoundHandler, VideoHandler, LevelHolder, ScreenManager and AnimationHolder. loadConfig must run
 * first, because it sets the menu and game XML paths that load and loadLevels open. load collects
 * the menu image, sound, video and pause image lists and starts loading them. loadLevels appends
 * the pause images gathered by load to every level. parseScreens walks the screen elements and
 * delegates each child to a per-component parser. Those parsers are entered on their start tag and
 * return on their own end tag, so the caller's next nextTag reaches the following sibling.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.Animation;
import com.rennolix.efw.controller.AnimationHolder;
import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.controller.SoundHandler;
import com.rennolix.efw.controller.VideoHandler;
import com.rennolix.efw.game.EFLiteSprite;
import com.rennolix.efw.game.Level;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.particle.Fire;
import com.rennolix.efw.particle.ParticleController;
import com.rennolix.efw.text.EFont;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.util.Ellipse;
import com.rennolix.efw.util.StringEx;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Keeps the paths and asset lists gathered between calls. The static arrays are handed out by the
 * static getters, while the instance fields feed later loading steps.
 */
final class UiXmlLoader {

    /**
     * Sound resource paths from the menu XML's sounds section. The field is static so getSounds
     * can return it without a loader instance, and the static parseSounds writes it.
     */
    private static String[] sounds;
    /**
     * Menu image paths, with four fixed paths appended at the end. parseMenuImages sets the array
     * and load hands it to ImageHandler.
     */
    private static String[] menuImages;
    /**
     * Pause-screen image paths. loadLevels merges them into every level's image list, so load must
     * run before loadLevels for them to be included.
     */
    private String[] pauseImages;
    /**
     * Video paths from the menu XML, which load passes to VideoHandler.
     */
    private String[] videos;
    /**
     * Resource path of the menu XML, taken from config by loadConfig. load opens this path, so
     * loadConfig has to be called first.
     */
    private String menuXmlPath;
    /**
     * Resource path of the level XML. loadConfig sets it and loadLevels opens it.
     */
    private String gameXmlPath;
    /**
     * Set together with LocalizationSupport._MESSAGES_BUNDLE from the default_language_path config
     * entry.
     */
    private String defaultLanguagePath;

    public UiXmlLoader() {
    }

    /**
     * Parses the menu XML and starts loading its assets. The parser is moved onto the root and an
     * IntroLoadListener is built around that same parser. The parser then moves onto the first
     * section. The images, sounds and videos sections must come in that order, because each
     * section parser ends by stepping onto the next section's start tag. Any exception, such as a
     * missing resource or a bad number, is printed and swallowed, and the fields keep whatever was
     * assigned before the failure.
     */
    public final void load() {
        try {
            KXmlParser parser = new KXmlParser();
            // The resource is looked up through this class at the path loadConfig stored.
            parser.setInput(new InputStreamReader(getClass().getResourceAsStream(menuXmlPath)));
            parser.nextTag();
            // The listener receives the live parser. When this method finishes, that parser sits
            // just past the videos section.
            IntroLoadListener listener = new IntroLoadListener(this, parser);
            parser.nextTag();
            parseMenuImages(parser);
            parseSounds(parser);
            parseVideos(parser);
            // The listener is installed before ImageHandler.load on 57, so it is already attached
            // when image loading starts.
            ImageHandler.getInstance().setListener(listener);
            // Sounds and videos are handed over before the images.
            SoundHandler.getInstance().load(sounds);
            VideoHandler.getInstance().load(videos);
            ImageHandler.getInstance().load(menuImages);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds Animation objects from an animations block and adds them to AnimationHolder. The
     * parser must be on the animations start tag, and reading stops at the matching end tag. The
     * start tag's attribute count picks the target: 4 means effect, component id, sprite part and
     * time; 3 means effect, component id and time; 2 means effect and time, drawn on the screen
     * canvas buffer. Child tags fill in the settings, and the object is created when the animation
     * end tag arrives.
     */
    private void parseAnimations(LayoutPanel pnl, KXmlParser xp) throws IOException, XmlPullParserException {

        String tag, id, compType, time, effectName;
        String[] imageParams = null;
        id = compType = time = effectName = null;

        int count = 0;
        // interval, loopCount, loopDelay and repeatMode live outside the loop and are not reset
        // after each animation. A value set for one animation therefore carries into later
        // animations in the same block unless a later tag overwrites it.
        int[] interval = new int[2];
        int loopCount = 0;
        int loopDelay = 0;
        int repeatMode = 0;

        int animTimeLimit = 0;

        String actionName, actionParam;
        actionName = actionParam = null;

        if (xp.getName().equals("animations")) {

            // An empty first attribute leaves the limit at 0, and a limit of 0 means
            // setWorldTimeLimit is never called.
            if (!xp.getAttributeValue(0).equals("")) {
                animTimeLimit = Integer.parseInt(xp.getAttributeValue(0));
            }
            // Only start or end events with known names do any work. All other tag events fall
            // through every branch.
            while (xp.nextTag() != XmlPullParser.END_DOCUMENT) {

                tag = xp.getName();
                if (tag.equals("animations") && xp.getEventType() == XmlPullParser.END_TAG) {
                    break;
                }

                if (tag.equals("animation") && xp.getEventType() == XmlPullParser.START_TAG) {
                    // The effect name is always the first attribute, whatever the attribute count.
                    effectName = xp.getAttributeValue(0);
                    // The count is kept across iterations because the end-tag branch uses it to
                    // choose which constructor to call.
                    count = xp.getAttributeCount();

                    if (count == 4) {
                        id = xp.getAttributeValue(1);
                        compType = xp.getAttributeValue(2);
                        time = xp.getAttributeValue(3);

                    } else if (count == 3) {
                        id = xp.getAttributeValue(1);
                        time = xp.getAttributeValue(2);

                    } else if (count == 2) {
                        time = xp.getAttributeValue(1);
                    }

                } else if (tag.equals("animation") && xp.getEventType() == XmlPullParser.END_TAG) {
                    // Frame indices come from the comma-separated anim_param text. For example,
                    // "0,1,2,1" becomes {0, 1, 2, 1}. Each animation needs its own anim_param,
                    // because imageParams is cleared after use.
                    int[] frames = new int[imageParams.length];
                    for (int i = 0; i < imageParams.length; i++) {
                        frames[i] = Integer.parseInt(imageParams[i]);
                    }
                    Animation anim = null;

                    if (count == 4) {
                        EFLiteSprite sprite = null;

                        // Each sprite part accepts three spellings. A compType that matches none
                        // of them leaves sprite null.
                        if (compType.equals("getfg") || compType.equals("fg") || compType.equals("foreground")) {
                            sprite = pnl.getComponent(id).getFg();
                        } else if (compType.equals("getbg") || compType.equals("bg") || compType.equals("background")) {
                            sprite = pnl.getComponent(id).getBg();
                        } else if (compType.equals("getselectedbg") || compType.equals("selectedbg") || compType.equals("selected_background")) {
                            // The selected parts are read through a Button cast, so these
                            // spellings require the component to be a Button.
                            sprite = ((Button) pnl.getComponent(id)).getSelectedBg();
                        } else if (compType.equals("getselectedfg") || compType.equals("selectedfg") || compType.equals("selected_foreground")) {
                            sprite = ((Button) pnl.getComponent(id)).getSelectedFg();
                        }
                        // Only the presence of an action tag matters here. The action's name value
                        // is not passed on, but its param is.
                        if (actionName != null) {
                            anim = new EnableOnFinishAnimation(this, effectName, sprite, Integer.parseInt(time), frames, actionParam);
                        } else {
                            anim = new Animation(effectName, sprite, Integer.parseInt(time), frames);
                        }

                    } else if (count == 3) {
                        if (actionName != null) {
                            // With three attributes the whole component, not one of its sprites,
                            // is the target.
                            anim = new EnableAnimationOnFinish(this, effectName, pnl.getComponent(id), Integer.parseInt(time), frames, actionParam);
                        } else {
                            anim = new Animation(effectName, pnl.getComponent(id), Integer.parseInt(time), frames);
                        }

                    } else {
                        if (actionName != null) {
                            // With only effect and time given, the animation targets the screen
                            // canvas's buffer graphics instead of a component.
                            anim = new EnableGraphicsAnimationOnFinish(this, effectName, EMidlet.getInstance().screenCanvas.bufferGraphics,
                                    Integer.parseInt(time), frames, actionParam);
                        } else {
                            anim = new Animation(effectName, EMidlet.getInstance().screenCanvas.bufferGraphics,
                                    Integer.parseInt(time), frames);
                        }
                    }
                    // The per-animation strings and frames are cleared so the next animation
                    // cannot reuse them. The numeric settings above are not cleared.
                    id = compType = time = effectName = actionName = actionParam = null;
                    imageParams = null;

                    // The interval is always applied. If no interval tag appeared, the values are
                    // either 0 or those left by an earlier animation.
                    anim.setInterval(interval[0], interval[1]);
                    // Zero counts as "not given", so loop count, loop delay and repeat mode are
                    // set only when non-zero.
                    if (loopCount != 0) {
                        anim.setLoopCount(loopCount);
                    }
                    if (loopDelay != 0) {
                        anim.setLoopDelay(loopDelay);
                    }
                    if (repeatMode != 0) {
                        anim.setRepeatMode(repeatMode);
                    }
                    // A non-zero limit is applied again before every add, always with the same
                    // block-level value.
                    if (animTimeLimit != 0) {
                        AnimationHolder.getInstance().setWorldTimeLimit(animTimeLimit);
                    }
                    AnimationHolder.getInstance().addAnimation(anim);
                } else if (tag.equals("anim_param") && xp.getEventType() == XmlPullParser.START_TAG) {
                    // Reading the text with nextText leaves the parser on the anim_param end tag.
                    imageParams = StringEx.split(xp.nextText(), ",");

                } else if (tag.equals("interval") && xp.getEventType() == XmlPullParser.START_TAG) {
                    // The two interval values are taken from the first two attributes by position,
                    // not by name.
                    interval[0] = Integer.parseInt(xp.getAttributeValue(0));
                    interval[1] = Integer.parseInt(xp.getAttributeValue(1));

                } else if (tag.equals("loop_count") && xp.getEventType() == XmlPullParser.START_TAG) {
                    // The loop count, delay and repeat mode each come from the element's text as a
                    // decimal integer.
                    loopCount = Integer.parseInt(xp.nextText());

                } else if (tag.equals("loop_delay") && xp.getEventType() == XmlPullParser.START_TAG) {
                    loopDelay = Integer.parseInt(xp.nextText());

                } else if (tag.equals("repeat_mode") && xp.getEventType() == XmlPullParser.START_TAG) {
                    repeatMode = Integer.parseInt(xp.nextText());

                } else if (tag.equals("action") && xp.getEventType() == XmlPullParser.START_TAG) {
                    // As in parseActions, the action's name is its first attribute.
                    actionName = xp.getAttributeValue(0);
                } else if (tag.equals("param") && xp.getEventType() == XmlPullParser.START_TAG) {
                    actionParam = xp.nextText();
                }
            }
        }
    }

    /**
     * Reads a layout block into an ArcEffect. The parser starts on the layout start tag and the
     * method returns on its end tag. Every child is text-only except ellipse, which has its own
     * children.
     */
    private ArcEffect parseLayout(KXmlParser xp) throws IOException, XmlPullParserException {
        ArcEffect arcEffect = new ArcEffect();
        String tag;
        int angleStart = 0;
        int angleEnd = 0;
        while (xp.nextTag() != XmlPullParser.END_TAG) {
            tag = xp.getName();
            // Layout names map to fixed integer types. The spellings must match exactly, including
            // "horizantal". An empty or unknown value leaves the type unset.
            if (tag.equals("type")) {
                String layoutType = xp.nextText();
                if (!layoutType.equals("")) {
                    if (layoutType.equals("vertical_center")) {
                        arcEffect.setLayoutType(7);
                    } else if (layoutType.equals("vertical_left")) {
                        arcEffect.setLayoutType(6);
                    } else if (layoutType.equals("vertical_right")) {
                        arcEffect.setLayoutType(8);
                    } else if (layoutType.equals("diagonal_left")) {
                        arcEffect.setLayoutType(9);
                    } else if (layoutType.equals("diagonal_right")) {
                        arcEffect.setLayoutType(10);
                    } else if (layoutType.equals("horizantal_center")) {
                        arcEffect.setLayoutType(4);
                    } else if (layoutType.equals("horizantal_bottom")) {
                        arcEffect.setLayoutType(5);
                    } else if (layoutType.equals("horizantal_top")) {
                        arcEffect.setLayoutType(3);
                    } else if (layoutType.equals("free")) {
                        arcEffect.setLayoutType(1);
                    } else if (layoutType.equals("vertical_horizontal_flow")) {
                        arcEffect.setLayoutType(2);
                    } else if (layoutType.equals("elliptical")) {
                        arcEffect.setLayoutType(0);
                    }
                }
            } else if (tag.equals("x")) {
                // Each of x, y, width and height replaces one rect field and passes the other
                // three back from the effect's current rect fields, so the tags may come in any
                // order. For example, <x>10</x> followed by <width>50</width> ends with
                // setRect(10, rectY, 50, rectHeight).
                String x = xp.nextText();
                if (!x.equals("")) {
                    arcEffect.setRect(Integer.parseInt(x),
                            arcEffect.rectY,
                            arcEffect.rectWidth,
                            arcEffect.rectHeight);
                }
            } else if (tag.equals("y")) {
                String y = xp.nextText();
                if (!y.equals("")) {
                    arcEffect.setRect(arcEffect.rectX,
                            Integer.parseInt(y),
                            arcEffect.rectWidth,
                            arcEffect.rectHeight);
                }
            } else if (tag.equals("width")) {
                String width = xp.nextText();
                if (!width.equals("")) {
                    arcEffect.setRect(arcEffect.rectX,
                            arcEffect.rectY,
                            Integer.parseInt(width),
                            arcEffect.rectHeight);
                }
            } else if (tag.equals("height")) {
                String height = xp.nextText();
                if (!height.equals("")) {
                    arcEffect.setRect(arcEffect.rectX,
                            arcEffect.rectY,
                            arcEffect.rectWidth,
                            Integer.parseInt(height));
                }
            } else if (tag.equals("ellipse")) {
                // a, b, x and y are locals, so each setter receives the newest pair. With
                // <a>40</a><b>25</b> the ellipse receives setAB(40, 0) and then setAB(40, 25).
                int a = 0;
                int b = 0;
                int x = 0;
                int y = 0;
                Ellipse elps = new Ellipse();

                // The inner loop stops on the ellipse end tag, and the outer loop then continues
                // with the next layout child.
                while (xp.nextTag() != XmlPullParser.END_TAG) {
                    tag = xp.getName();
                    if (tag.equals("a")) {
                        a = Integer.parseInt(xp.nextText());
                        elps.setAB(a, b);

                    } else if (tag.equals("b")) {
                        b = Integer.parseInt(xp.nextText());
                        elps.setAB(a, b);

                    } else if (tag.equals("angle")) {
                        elps.setAngle(Integer.parseInt(xp.nextText()));

                    } else if (tag.equals("x")) {
                        x = Integer.parseInt(xp.nextText());
                        elps.setPosition(x, y);

                    } else if (tag.equals("y")) {
                        y = Integer.parseInt(xp.nextText());
                        elps.setPosition(x, y);

                    }

                }
                // The ellipse is attached only after all of its children have been read.
                arcEffect.ellipse = elps;

            } else if (tag.equals("angle_start")) {
                // angle_start and angle_end use the same pairing. Each call passes the newest
                // value together with the other angle as read so far, which starts at 0.
                angleStart = Integer.parseInt(xp.nextText());
                arcEffect.setAngles(angleStart, angleEnd);

            } else if (tag.equals("angle_end")) {
                angleEnd = Integer.parseInt(xp.nextText());
                arcEffect.setAngles(angleStart, angleEnd);
            }
        }
        return arcEffect;
    }

    /**
     * Reads the shared component-attributes block. The parser must be on the block's start tag.
     * After the block's end tag, the method steps once more, so the caller resumes on the next
     * sibling's start tag, or on the parent's end tag if nothing follows.
     */
    private void parseComponentAttributes(Component component, KXmlParser xp)
            throws IOException, XmlPullParserException {
        String tag;
        while (xp.nextTag() != XmlPullParser.END_TAG) {
            tag = xp.getName();
            if (tag.equals("x")) {
                // Position and size tags change one coordinate at a time and keep the other from
                // the component's current values, so tag order does not matter.
                component.setPosition(Integer.parseInt(xp.nextText()), component.getY());

            } else if (tag.equals("y")) {
                component.setPosition(component.getX(), Integer.parseInt(xp.nextText()));

            } else if (tag.equals("width")) {
                component.setSize(Integer.parseInt(xp.nextText()), component.getHeight());

            } else if (tag.equals("height")) {
                component.setSize(component.getWidth(), Integer.parseInt(xp.nextText()));

            } else if (tag.equals("enabled")) {
                // A flag is true only for the exact text "true" or "1". Anything else, including
                // "TRUE" or an empty value, sets false.
                String enabled = xp.nextText();
                component.setEnabled(enabled.equals("true") || enabled.equals("1"));

            } else if (tag.equals("visible")) {
                String visible = xp.nextText();
                component.setVisible(visible.equals("true") || visible.equals("1"));

            } else if (tag.equals("auto_resize")) {
                String autoResize = xp.nextText();
                component.setAutoResize(autoResize.equals("true") || autoResize.equals("1"));

            } else if (tag.equals("auto_pos")) {
                String autoPos = xp.nextText();
                component.setAutoPos(autoPos.equals("true") || autoPos.equals("1"));

            } else if (tag.equals("background_color")) {
                // Background and foreground colours are parsed as hexadecimal, so "FF0000" gives
                // 16711680. The border colour on 343 is parsed as decimal.
                component.setBgColor(Integer.parseInt(xp.nextText(), 16));

            } else if (tag.equals("foreground_color")) {
                component.setFgColor(Integer.parseInt(xp.nextText(), 16));

            } else if (tag.equals("border_color")) {
                component.setBorderColor(Integer.parseInt(xp.nextText()));

            } else if (tag.equals("border_size")) {
                component.setBorderSize(Integer.parseInt(xp.nextText()));

            } else if (tag.equals("background")) {
                // parseSprite consumes the background element through its end tag and steps no
                // further, so this loop's next nextTag reaches the following child.
                component.setBg(parseSprite(xp));

            } else if (tag.equals("foreground")) {
                component.setFg(parseSprite(xp));
            }
        }
        // Moves off the block's end tag onto whatever comes next inside the component element.
        xp.nextTag();
    }

    /**
     * Builds an EFLiteSprite from an element whose children are text-only. Frame sizes start at -1
     * as a "not given" marker. The framed constructor is used only when both framewidth and
     * frameheight appear; otherwise the whole-image constructor is used. Image sizes default to 0,
     * and the path stays null if imagepath is absent. The method returns with the parser on the
     * element's end tag.
     */
    private static EFLiteSprite parseSprite(KXmlParser xp) throws IOException, XmlPullParserException {
        String tag;
        String imagePath = null;
        int frameWidth, frameHeight;
        frameWidth = frameHeight = -1;

        int imageWidth, imageHeight;
        imageWidth = imageHeight = 0;

        while (xp.nextTag() != XmlPullParser.END_TAG) {
            tag = xp.getName();
            if (tag.equals("imagepath")) {
                imagePath = xp.nextText();

            } else if (tag.equals("framewidth")) {
                frameWidth = Integer.parseInt(xp.nextText());

            } else if (tag.equals("frameheight")) {
                frameHeight = Integer.parseInt(xp.nextText());

            } else if (tag.equals("imagewidth")) {
                imageWidth = Integer.parseInt(xp.nextText());

            } else if (tag.equals("imageheight")) {
                imageHeight = Integer.parseInt(xp.nextText());

            }
        }
        EFLiteSprite sprite = null;
        if (frameWidth != -1 && frameHeight != -1) {
            sprite = new EFLiteSprite(imagePath, frameWidth, frameHeight, imageWidth, imageHeight, false);
        } else {
            sprite = new EFLiteSprite(imagePath, imageWidth, imageHeight, false);
        }
        return sprite;
    }

    /**
     * Builds a button from its element and returns with the parser on the button's end tag. The
     * expected order is: the shared attributes block, a button-specific block, an options block
     * for option buttons only, then an actions block. The type string picks Button, OptionButton
     * or ShareButton, and any other value leaves button null. Each button gets an ActionGroupAll
     * listener before its actions are parsed, because parseActions adds every action to that
     * listener.
     */
    private Button parseButton(KXmlParser xp, String buttonType) throws IOException, XmlPullParserException {
        Button button = null;
        String optionKey = null;

        if (buttonType.equals("button")) {
            button = new Button(xp.getAttributeValue(0));
        } else if (buttonType.equals("optionbutton")) {
            button = new OptionButton(xp.getAttributeValue(0));
        } else if (buttonType.equals("sharebutton")) {
            button = new ShareButton(xp.getAttributeValue(0));
        }

        String tag;
        // Steps from the button start tag onto the attributes block's start tag, which is where
        // parseComponentAttributes expects to begin.
        xp.nextTag();
        parseComponentAttributes(button, xp);
        while (xp.nextTag() != XmlPullParser.END_TAG) {
            tag = xp.getName();
            if (tag.equals("alignment")) {
                String align = xp.nextText();
                // Only these three exact strings set the alignment. Anything else keeps the
                // button's default.
                if (align.equals("LEFT_CENTER")) {
                    button.setAlignment(Button.LEFT);
                } else if (align.equals("RIGHT_CENTER")) {
                    button.setAlignment(Button.RIGHT);
                } else if (align.equals("CENTER")) {
                    button.setAlignment(Button.CENTER);
                }
            } else if (tag.equals("text")) {
                button.setText(xp.nextText());

            } else if (tag.equals("textKey")) {
                // For option buttons the key is held in optionKey and applied only after setValues
                // on 471. Other buttons pass it at once to setText with the second argument true.
                String txtKey = xp.nextText();
                if (buttonType.equals("optionbutton")) {
                    optionKey = txtKey;
                } else {
                    button.setText(txtKey, true);
                }
            } else if (tag.equals("selected_background_color")) {
                // The selected colours are parsed as decimal, unlike the hexadecimal background
                // and foreground colours in parseComponentAttributes.
                button.setSelectedBgColor(Integer.parseInt(xp.nextText()));

            } else if (tag.equals("selected_foreground_color")) {
                button.setSelectedFgColor(Integer.parseInt(xp.nextText()));

            } else if (tag.equals("selected_border_color")) {
                button.setSelectedBorderColor(Integer.parseInt(xp.nextText()));

            } else if (tag.equals("selected_border_size")) {
                button.setSelectedBorderSize(Integer.parseInt(xp.nextText()));

            } else if (tag.equals("vertical_offset")) {
                button.setVerticalOffset(Integer.parseInt(xp.nextText()));

            } else if (tag.equals("horizontal_offset")) {
                button.setHorizontalOffset(Integer.parseInt(xp.nextText()));

            } else if (tag.equals("selected_background")) {
                button.setSelectedBg(parseSprite(xp));

            } else if (tag.equals("selected_foreground")) {
                button.setSelectedFg(parseSprite(xp));

            }
        }
        // Moves from the button-specific block's end tag to the next block's start tag: the
        // options block for option buttons, the actions block otherwise.
        xp.nextTag();
        if (buttonType.equals("optionbutton")) {
            Vector values = new Vector();
            // Values keep document order, and option_key and image_path texts are mixed into one
            // array. Other children are read with nextText and dropped. For example, two
            // option_key tags give a two-element array.
            while (xp.nextTag() != XmlPullParser.END_TAG) {
                tag = xp.getName();
                String str = xp.nextText();
                if (tag.equals("option_key") || tag.equals("image_path")) {
                    values.addElement(str);
                }
            }
            String[] str = new String[values.size()];
            for (int i = 0; i < str.length; i++) {
                str[i] = (String) values.elementAt(i);
            }
            ((OptionButton) button).setValues(str, true);
            if (optionKey != null) {
                button.setText(optionKey, true);
            }
            // Steps past the options block's end tag onto the actions start tag.
            xp.nextTag();
        }
        button.actionListener = new ActionGroupAll(this);

        parseActions(button, xp);
        // parseActions stops on the actions end tag, so this step lands on the button's own end
        // tag.
        xp.nextTag();

        return button;
    }

    /**
     * Gives the panel a ScreenEventActions listener. Callers do this before parseActions, which
     * adds each action to the panel's listener.
     */
    private void setScreenActions(LayoutPanel lp) {
        lp.actionListener = new ScreenEventActions(this);
    }

    /**
     * Reads an actions block and registers each action with the listener of the given object. The
     * parser must be on the actions start tag, and reading runs until the matching end tag. Event
     * containers set the current action type, from 1 for action_performed through 6 for on_close.
     * Each action element's first attribute is its name, and an optional param child gives its
     * argument. The Action is built at the action's end tag, under the type of the event container
     * opened most recently.
     */
    private static void parseActions(Object object, KXmlParser xp) throws IOException, XmlPullParserException {
        int actionType = 0;
        String tag, actionName, actionParam;
        actionName = actionParam = null;

        // actionName and actionType persist from one action to the next. Only actionParam is
        // cleared, so an action without a param never inherits the previous one's.
        while (xp.nextTag() != XmlPullParser.END_DOCUMENT) {
            tag = xp.getName();
            if (tag.equals("actions") && xp.getEventType() == XmlPullParser.END_TAG) {
                break;
            }
            if (tag.equals("action_performed") && xp.getEventType() == XmlPullParser.START_TAG) {
                actionType = 1;
            } else if (tag.equals("on_selected") && xp.getEventType() == XmlPullParser.START_TAG) {
                actionType = 2;
            } else if (tag.equals("on_deselected") && xp.getEventType() == XmlPullParser.START_TAG) {
                actionType = 3;
            } else if (tag.equals("on_value_change") && xp.getEventType() == XmlPullParser.START_TAG) {
                actionType = 4;
            } else if (tag.equals("on_shown") && xp.getEventType() == XmlPullParser.START_TAG) {
                actionType = 5;
            } else if (tag.equals("on_close") && xp.getEventType() == XmlPullParser.START_TAG) {
                actionType = 6;
            } else if (xp.getName().equals("action") && xp.getEventType() == XmlPullParser.START_TAG) {
                actionName = xp.getAttributeValue(0);
            } else if (tag.equals("param") && xp.getEventType() == XmlPullParser.START_TAG) {
                actionParam = xp.nextText();
            } else if (tag.equals("action") && xp.getEventType() == XmlPullParser.END_TAG) {
                // The instanceof tests run in order, so an object that matches more than one type
                // takes the first matching branch.
                Action action = new Action(object, actionName, actionParam);
                if (object instanceof Component) {
                    ((Component) object).actionListener.addAction(actionType, action);
                } else if (object instanceof LayoutPanel) {
                    ((LayoutPanel) object).actionListener.addAction(actionType, action);
                } else if (object instanceof VideoScreen) {
                    ((VideoScreen) object).actionListener.addAction(actionType, action);
                }
                actionParam = null;
            }

        }
    }

    /**
     * Reads a container that holds menu_images and pause_images lists. Each list is made of
     * text-only elements, and the two lists may appear in either order.
     */
    private void parseMenuImages(KXmlParser xp) throws IOException, XmlPullParserException {
        String tag;
        Vector menuV = new Vector();
        Vector pauseV = new Vector();

        while (xp.nextTag() != XmlPullParser.END_TAG) {
            tag = xp.getName();
            if (tag.equals("menu_images")) {
                while (xp.nextTag() != XmlPullParser.END_TAG) {
                    menuV.addElement(xp.nextText());
                }
                // Four extra slots are reserved past the listed images for fixed resource paths.
                // With three listed images the array has seven entries, and the fixed paths occupy
                // indexes 3 to 6.
                menuImages = new String[menuV.size() + 4];
                for (int i = 0; i < menuV.size(); i++) {
                    menuImages[i] = (String) menuV.elementAt(i);
                }
                // These four paths are appended whatever the XML contains.
                menuImages[menuImages.length - 4] = "/res/facebook.png";
                menuImages[menuImages.length - 3] = "/res/twitter.png";
                menuImages[menuImages.length - 2] = "/res/vk.png";
                menuImages[menuImages.length - 1] = "/res/rennolix.png";

            } else if (tag.equals("pause_images")) {
                while (xp.nextTag() != XmlPullParser.END_TAG) {
                    pauseV.addElement(xp.nextText());
                }
                // pauseImages is replaced only when a pause_images block is present. Otherwise it
                // keeps its previous value.
                pauseImages = new String[pauseV.size()];
                for (int i = 0; i < pauseV.size(); i++) {
                    pauseImages[i] = (String) pauseV.elementAt(i);
                }
            }
        }
        // Steps from the container's end tag to the start tag of the next section, which load
        // expects to be the sounds block.
        xp.nextTag();
    }

    /**
     * Collects the text of each sound child, in document order, into the static sounds array. The
     * trailing nextTag moves onto the start tag of the videos section.
     */
    private static void parseSounds(KXmlParser xp) throws IOException, XmlPullParserException {
        String tag;
        Vector v = new Vector();

        while (xp.nextTag() != XmlPullParser.END_TAG) {
            tag = xp.getName();
            if (tag.equals("sound")) {
                v.addElement(xp.nextText());
            }
        }
        // The array is sized from the collected list, so an empty sounds block gives a zero-length
        // array rather than null.
        sounds = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            sounds[i] = (String) v.elementAt(i);
        }
        xp.nextTag();
    }

    /**
     * Collects video texts in the same way. The final nextTag leaves the shared parser on whatever
     * follows the videos section, which is where the IntroLoadListener's parser stands after load.
     */
    private void parseVideos(KXmlParser xp) throws IOException, XmlPullParserException {
        String tag;
        Vector v = new Vector();

        while (xp.nextTag() != XmlPullParser.END_TAG) {
            tag = xp.getName();
            if (tag.equals("video")) {
                v.addElement(xp.nextText());
            }
        }
        videos = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            videos[i] = (String) v.elementAt(i);
        }
        xp.nextTag();
    }

    /**
     * Builds a Label and passes its first two attributes to the constructor. It then reads the
     * shared attributes block and a label-specific block, and returns with the parser on the
     * label's end tag.
     */
    private Label parseLabel(KXmlParser xp) throws IOException, XmlPullParserException {
        String tag;

        String id = xp.getAttributeValue(0);
        String str = xp.getAttributeValue(1);
        Label label = new Label(id, str);

        xp.nextTag();
        parseComponentAttributes(label, xp);
        while (xp.nextTag() != XmlPullParser.END_TAG) {
            tag = xp.getName();
            if (tag.equals("alignment")) {
                String align = xp.nextText();
                // Every label setting skips empty values, so an empty tag keeps the label's
                // default.
                if (!align.equals("")) {
                    if (align.equals("center")) {
                        label.setAlignment(Label.CENTER);
                    } else if (align.equals("left")) {
                        label.setAlignment(Label.LEFT);
                    } else if (align.equals("right")) {
                        label.setAlignment(Label.RIGHT);
                    }
                }
            } else if (tag.equals("vertical_offset")) {
                String vOffset = xp.nextText();
                if (!vOffset.equals("")) {
                    label.setVerticalOffset(Integer.parseInt(vOffset));
                }
            } else if (tag.equals("horizontal_offset")) {
                String hOffset = xp.nextText();
                if (!hOffset.equals("")) {
                    label.setHorizontalOffset(Integer.parseInt(hOffset));
                }
            } else if (tag.equals("selectedborder_color")) {
                String borderColor = xp.nextText();
                if (!borderColor.equals("")) {
                    label.setSelectedBorderColor(Integer.parseInt(borderColor));
                }
            } else if (tag.equals("selectedborder_size")) {
                String borderSize = xp.nextText();
                if (!borderSize.equals("")) {
                    label.setSelectedBorderSize(Integer.parseInt(borderSize));
                }
            } else if (tag.equals("automatic_shift")) {
                // Unlike the component flags, these two settings accept only "true". The text "1"
                // gives false.
                String autoShift = xp.nextText();
                if (!autoShift.equals("")) {
                    label.setAutomaticShift(autoShift.equals("true"));
                }
            } else if (tag.equals("scrollBar_visibility")) {
                String scrollBarVisibility = xp.nextText();
                if (!scrollBarVisibility.equals("")) {
                    label.setScrollBarVisibility(scrollBarVisibility.equals("true"));
                }
            } else if (tag.equals("scrollBar_velocity")) {
                String vel = xp.nextText();
                if (!vel.equals("")) {
                    label.setShiftVelocity(Integer.parseInt(vel));
                }
            }

        }
        xp.nextTag();
        return label;
    }

    /**
     * Builds a ProgressBar from its first attribute and the two blocks. Every child of the second
     * block is read as text first and only then matched by name.
     */
    private ProgressBar parseProgressBar(KXmlParser xp) throws IOException, XmlPullParserException {
        String tag = null;
        ProgressBar bar = new ProgressBar(xp.getAttributeValue(0));
        xp.nextTag();

        parseComponentAttributes(bar, xp);
        while (xp.nextTag() != XmlPullParser.END_TAG) {
            tag = xp.getName();
            String str = xp.nextText();
            if (tag.equals("value")) {
                if (!str.equals("")) {
                    bar.setValue(Integer.parseInt(str));
                }

            } else if (tag.equals("type")) {
                // Type and colour mode accept only these exact names. An unknown name leaves the
                // bar's setting unchanged.
                if (str.equals("BOX_FILL")) {
                    bar.setType(ProgressBar.BOX_FILL);
                } else if (str.equals("ANIMATION")) {
                    bar.setType(ProgressBar.ANIMATION);
                } else if (str.equals("CIRCULAR_FILL")) {
                    bar.setType(ProgressBar.CIRCULAR_FILL);
                } else if (str.equals("CIRCULAR_LINE")) {
                    bar.setType(ProgressBar.CIRCULAR_LINE);
                }
            } else if (tag.equals("color_mode")) {
                if (str.equals("BOX_FILL")) {
                    bar.setColorMode(ProgressBar.BOX_FILL);
                } else if (str.equals("FADE")) {
                    bar.setColorMode(ProgressBar.FADE);
                } else if (str.equals("GRADIENT")) {
                    bar.setColorMode(ProgressBar.GRADIENT);
                }
            } else if (tag.equals("margin")) {
                if (!str.equals("")) {
                    bar.setMargin(Integer.parseInt(str));
                }
            } else if (tag.equals("fill_offset_x")) {
                // Each fill offset changes one axis and keeps the other from the bar's current
                // value.
                if (!str.equals("")) {
                    bar.setFillOffset(Integer.parseInt(str), bar.getFillOffsetY());
                }
            } else if (tag.equals("fill_offset_y")) {
                if (!str.equals("")) {
                    bar.setFillOffset(bar.getFillOffsetX(), Integer.parseInt(str));
                }
            } else if (tag.equals("trans_color")) {
                if (!str.equals("")) {
                    bar.setTransColor(Integer.parseInt(str));
                }
            }
        }
        xp.nextTag();
        return bar;
    }

    /**
     * Builds an ImageView only when the element has two or four attributes. With two, the
     * constructor is used only when the second attribute is named imageId. With four, the last two
     * attributes are parsed as integers. Any other count returns null without moving the parser.
     */
    private ImageView parseImageView(KXmlParser xp) throws IOException, XmlPullParserException {
        ImageView imageView = null;
        int count = xp.getAttributeCount();

        if (count == 2) {
            if (xp.getAttributeName(1).equals("imageId")) {
                imageView = new ImageView(xp.getAttributeValue(0),
                        xp.getAttributeValue(1));
            }
        } else if (count == 4) {
            imageView = new ImageView(xp.getAttributeValue(0),
                    xp.getAttributeValue(1),
                    Integer.parseInt(xp.getAttributeValue(2)),
                    Integer.parseInt(xp.getAttributeValue(3)));
        } else {
            return null;
        }
        xp.nextTag();
        parseComponentAttributes(imageView, xp);
        // skip any remaining child tags
        while (xp.nextTag() != XmlPullParser.END_TAG) {
        }
        xp.nextTag();
        return imageView;

    }

    /**
     * Builds a ParticleView only when the element has exactly one attribute; otherwise it returns
     * null and consumes nothing. Each fire child, with two integer attributes, creates a Fire.
     * That Fire is registered with ParticleController, which is then enabled, and becomes the
     * view's particle system. With several fire tags all are registered, but the last one becomes
     * the view's system.
     */
    private ParticleView parseParticleView(KXmlParser xp) throws IOException, XmlPullParserException {
        ParticleView particleView = null;
        int count = xp.getAttributeCount();
        if (count == 1) {
            particleView = new ParticleView(xp.getAttributeValue(0), null);
            xp.nextTag();
            parseComponentAttributes(particleView, xp);

            while (xp.nextTag() != XmlPullParser.END_TAG) {
                String name = xp.getName();
                if (name.equals("fire")) {
                    Fire fire = new Fire(Integer.parseInt(xp.getAttributeValue(0)), Integer.parseInt(xp.getAttributeValue(1)));
                    ParticleController.getInstance().addParticleSystem(fire);
                    ParticleController.getInstance().setEnabled(true);
                    // Steps onto the fire element's end tag, so fire is expected to have no
                    // children.
                    xp.nextTag();

                    particleView.setParticleSystem(fire);
                }
            }
            xp.nextTag();
            return particleView;
        } else {
            return null;
        }
    }

    /**
     * Builds an AdPanel from its first attribute and the shared attributes block. The children of
     * the following block are read as text and discarded, and the method returns with the parser
     * on the panel's end tag.
     */
    private AdPanel parseAdPanel(KXmlParser xp) throws IOException, XmlPullParserException {
        String str = xp.getAttributeValue(0);
        AdPanel adPanel = new AdPanel(str);
        xp.nextTag();

        parseComponentAttributes(adPanel, xp);
        while (xp.nextTag() != XmlPullParser.END_TAG) {
            str = xp.nextText();

        }
        xp.nextTag();
        return adPanel;
    }

    /**
     * Reads /res/config.xml, which holds a container of text-only settings followed by a fonts
     * container. Screen sizes default to 240 by 320 and are pushed to ResolutionHandler only after
     * the loop, so their tags may appear in any order. The menu and game XML paths set here are
     * the ones load and loadLevels open, so this method must run before them.
     */
    public final void loadConfig(EMidlet m) throws IOException, XmlPullParserException {
        String str, tag;

        int defaultWidth = 240;
        int defaultHeight = 320;
        int currentWidth = 240;
        int currentHeight = 320;

        Vector fontNames = new Vector();
        Vector fontTypes = new Vector();
        Vector pngFiles = new Vector();
        Vector indexFiles = new Vector();

        KXmlParser parser = new KXmlParser();
        parser.setInput(new InputStreamReader(getClass().getResourceAsStream("/res/config.xml")));
        // The two nextTag calls move onto the root and then onto the settings container.
        parser.nextTag();
        parser.nextTag();
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            tag = parser.getName();
            // Every setting is read with nextText, so each child of the settings container must be
            // text-only.
            str = parser.nextText();
            if (tag.equals("demo_duration")) {
                m.demoDuration = Integer.parseInt(str);
            } else if (tag.equals("game_id")) {
                m.gameId = Integer.parseInt(str);
            } else if (tag.equals("efw_version")) {
                m.efwVersion = str;
            } else if (tag.equals("game_version")) {
                m.gameVersion = str;

            } else if (tag.equals("orientation")) {
                // Any orientation other than vertical or horizontal leaves ResolutionHandler's
                // orientation unchanged.
                if (str.equals("vertical")) {
                    ResolutionHandler.getInstance().setOrientation(0);
                } else if (str.equals("horizontal")) {
                    ResolutionHandler.getInstance().setOrientation(1);
                }
            } else if (tag.equals("default_width")) {
                defaultWidth = Integer.parseInt(str);
            } else if (tag.equals("default_height")) {
                defaultHeight = Integer.parseInt(str);
            } else if (tag.equals("current_width")) {
                currentWidth = Integer.parseInt(str);
            } else if (tag.equals("current_height")) {
                currentHeight = Integer.parseInt(str);

            } else if (tag.equals("menu_xml_path")) {
                menuXmlPath = str;
            } else if (tag.equals("game_xml_path")) {
                gameXmlPath = str;

            } else if (tag.equals("default_language_path")) {
                // The same path goes into the instance field and into the static
                // LocalizationSupport bundle name.
                LocalizationSupport._MESSAGES_BUNDLE = defaultLanguagePath = str;
            }
        }
        // The current size is set before the default size.
        ResolutionHandler.getInstance().setCurrentSize(currentWidth, currentHeight);
        ResolutionHandler.getInstance().setDefaultSize(defaultWidth, defaultHeight);

        // Moves from the settings container's end tag onto the fonts container.
        parser.nextTag();
        // Walks every tag event in the fonts block. Font start and end tags are skipped with
        // continue, and each leaf's text goes into the list for its name. The loop ends at the
        // fonts end tag.
        while (parser.nextTag() != XmlPullParser.END_DOCUMENT) {
            tag = parser.getName();
            if (tag.equals("fonts")) {
                break;
            } else if (tag.equals("font")) {
                continue;
            }
            str = parser.nextText();
            if (tag.equals("name")) {
                fontNames.addElement(str);
            } else if (tag.equals("type")) {
                fontTypes.addElement(str);
            } else if (tag.equals("png_file")) {
                pngFiles.addElement(str);
            } else if (tag.equals("index_file")) {
                indexFiles.addElement(str);
            }
        }

        // The four lists are matched by position, so every font needs all four children. Font i
        // uses the i-th name, type, png file and index file.
        for (int i = 0; i < fontNames.size(); i++) {
            EFont font = null;
            // Only the type names HEX and WEX are mapped to EFont types.
            if (((String) fontTypes.elementAt(i)).equals("HEX")) {
                font = new EFont((String) fontNames.elementAt(i), (String) pngFiles.elementAt(i), (String) indexFiles.elementAt(i), EFont.TYPE_HEX);
            } else if (((String) fontTypes.elementAt(i)).equals("WEX")) {
                font = new EFont((String) fontNames.elementAt(i), (String) pngFiles.elementAt(i), (String) indexFiles.elementAt(i), EFont.TYPE_WEX);
            }
            TextWriter.getInstance().loadFont(font);
        }
    }

    /**
     * Reads the level XML at gameXmlPath and adds one Level per level element to LevelHolder. Each
     * level's images are combined with pauseImages, so load should have filled that field first.
     * Image and sound tags must sit inside a level, because the lists are created at each level
     * start tag.
     */
    public final void loadLevels() throws IOException, XmlPullParserException {
        KXmlParser parser = new KXmlParser();
        parser.setInput(new InputStreamReader(getClass().getResourceAsStream(gameXmlPath)));

        Vector images = null;
        // This local Vector hides the static sounds field, so level sounds never change the menu
        // sound list.
        Vector sounds = null;

        String tag, val, levelName;
        levelName = null;

        parser.nextTag();
        // The loop stops at the first tag named levels that it meets, which in this layout is the
        // closing tag of the level list.
        while (parser.nextTag() != XmlPullParser.END_DOCUMENT) {
            tag = parser.getName();
            if (tag.equals("levels")) {
                break;
            } else if (tag.equals("level") && parser.getEventType() == XmlPullParser.START_TAG) {
                // The level's first attribute is its name. Fresh lists are started for every
                // level.
                levelName = parser.getAttributeValue(0);
                images = new Vector();
                sounds = new Vector();

            } else if (tag.equals("level") && parser.getEventType() == XmlPullParser.END_TAG) {
                // The collected paths are copied into arrays in document order for the Level
                // constructor.
                String[] imageStr = new String[images.size()];
                for (int i = 0; i < images.size(); i++) {
                    imageStr[i] = (String) images.elementAt(i);
                }

                String[] soundStr = new String[sounds.size()];
                for (int i = 0; i < sounds.size(); i++) {
                    soundStr[i] = (String) sounds.elementAt(i);
                }

                // Level image paths and the pause image paths are combined with StringEx.merge
                // before the level is built.
                Level level = new Level(levelName, StringEx.merge(imageStr, pauseImages), soundStr);
                LevelHolder.getInstance().addLevel(level);
                continue;

            } else if (tag.equals("image")) {
                val = parser.nextText();
                images.addElement(val);
                continue;

            } else if (tag.equals("sound")) {
                val = parser.nextText();
                sounds.addElement(val);
            }
        }
    }

    /**
     * Returns the array filled by load, or null if no menu_images block has been parsed yet.
     */
    public static String[] getMenuImages() {
        return menuImages;
    }

    /**
     * Returns the array filled by parseSounds during load, or null before that.
     */
    public static String[] getSounds() {
        return sounds;
    }

    /**
     * Reads a list of screen elements and registers each one with ScreenManager. The loader is
     * passed in so this static method can reach the instance parsers. Five kinds are recognised:
     * screen, mainmenuscreen, loadingscreen, pausemenuscreen and videoscreen, and each accepts its
     * own set of child tags. Generic screens, the main menu and video screens are registered with
     * true; loading and pause screens are registered with false.
     */
    static void parseScreens(UiXmlLoader loader, KXmlParser xp) throws IOException, XmlPullParserException {
        String tag, str;
        while (xp.nextTag() != XmlPullParser.END_TAG) {
            tag = xp.getName();

            if (tag.equals("screen")) {
                ScreenManager sm = ScreenManager.getInstance();
                LayoutPanel lp;
                // A generic screen takes its id from the first attribute. When a second attribute
                // is present, it is parsed as an integer second constructor argument.
                if (xp.getAttributeCount() == 1) {
                    lp = new LayoutPanel(xp.getAttributeValue(0));

                } else {
                    lp = new LayoutPanel(xp.getAttributeValue(0), Integer.parseInt(xp.getAttributeValue(1)));
                }

                while (xp.nextTag() != XmlPullParser.END_TAG) {
                    tag = xp.getName();

                    if (tag.equals("font")) {
                        lp.setFont(xp.nextText());
                    } else if (tag.equals("text_orientation")) {
                        // Text orientation maps onto the MIDP Sprite transform constants. Unknown
                        // values leave the panel's orientation as it was.
                        String value = xp.nextText();
                        if (value.equals("none")) {
                            lp.setOrientation(Sprite.TRANS_NONE);

                        } else if (value.equals("rot90")) {
                            lp.setOrientation(Sprite.TRANS_ROT90);

                        } else if (value.equals("rot180")) {
                            lp.setOrientation(Sprite.TRANS_ROT180);

                        } else if (value.equals("rot270")) {
                            lp.setOrientation(Sprite.TRANS_ROT270);
                        }
                    } else if (tag.equals("writer_type")) {
                        // Writer type maps to TextWriter constants. Other values are ignored.
                        String value = xp.nextText();
                        if (value.equals("hex")) {
                            lp.setWriterType(TextWriter.WRITER_TYPE_HEX);

                        } else if (value.equals("wex")) {
                            lp.setWriterType(TextWriter.WRITER_TYPE_WEX);

                        } else if (value.equals("string")) {
                            lp.setWriterType(TextWriter.WRITER_TYPE_STRING);
                        }
                    } else if (tag.equals("layout")) {
                        lp.layout = loader.parseLayout(xp);
                    } else if (tag.equals("button")) {
                        lp.addComponent(loader.parseButton(xp, "button"));
                    } else if (tag.equals("optionbutton")) {
                        lp.addComponent(loader.parseButton(xp, "optionbutton"));
                    } else if (tag.equals("sharebutton")) {
                        lp.addComponent(loader.parseButton(xp, "sharebutton"));
                    } else if (tag.equals("adpanel")) {
                        lp.addComponent(loader.parseAdPanel(xp));
                    } else if (tag.equals("imageview")) {
                        lp.addComponent(loader.parseImageView(xp));
                    } else if (tag.equals("particleview")) {
                        lp.addComponent(loader.parseParticleView(xp));
                    } else if (tag.equals("label")) {
                        lp.addComponent(loader.parseLabel(xp));
                    } else if (tag.equals("progressbar")) {
                        lp.addComponent(loader.parseProgressBar(xp));

                    } else if (tag.equals("textbox")) {
                        // Text boxes are parsed inline. The first attribute is the id, then come
                        // the shared attributes block and a block of text-only children, which may
                        // appear in any order.
                        String id = xp.getAttributeValue(0);
                        TextBox tBox = new TextBox(id);
                        xp.nextTag();
                        loader.parseComponentAttributes(tBox, xp);
                        while (xp.nextTag() != XmlPullParser.END_TAG) {
                            tag = xp.getName();
                            str = xp.nextText();
                            if (tag.equals("char_offset_x")) {
                                tBox.setCharOffsetX(Integer.parseInt(str));
                            } else if (tag.equals("char_offset_y")) {
                                tBox.setCharOffsetY(Integer.parseInt(str));
                            } else if (tag.equals("text_char_offset_y")) {
                                tBox.setTextCharSetOffsetY(Integer.parseInt(str));
                            } else if (tag.equals("max_text_size")) {
                                tBox.setMaxTextSize(Integer.parseInt(str));
                            } else if (tag.equals("initial_text")) {
                                tBox.setText(str);
                            }
                        }
                        xp.nextTag();
                        // Positions are initialised only after every offset and the initial text
                        // are set, and only then is the box added.
                        tBox.initializePositions();
                        lp.addComponent(tBox);
                    } else if (tag.equals("actions")) {
                        // The listener must exist before parseActions runs, because parseActions
                        // adds each action to it.
                        loader.setScreenActions(lp);
                        parseActions(lp, xp);
                    } else if (tag.equals("animations")) {
                        loader.parseAnimations(lp, xp);
                    }
                }
                // Registration happens after the whole screen element has been read, so every
                // component, action and animation is already attached.
                sm.registerScreen(lp, true);

            } else if (tag.equals("mainmenuscreen")) {
                ScreenManager sm = ScreenManager.getInstance();
                LayoutPanel lp;

                // The main menu panel's id is the tag name itself, "mainmenuscreen". It accepts no
                // adpanel, progressbar or textbox children.
                lp = new LayoutPanel(tag);
                while (xp.nextTag() != XmlPullParser.END_TAG) {
                    tag = xp.getName();

                    if (tag.equals("font")) {
                        lp.setFont(xp.nextText());

                    } else if (tag.equals("text_orientation")) {
                        String value = xp.nextText();
                        if (value.equals("none")) {
                            lp.setOrientation(Sprite.TRANS_NONE);

                        } else if (value.equals("rot90")) {
                            lp.setOrientation(Sprite.TRANS_ROT90);

                        } else if (value.equals("rot180")) {
                            lp.setOrientation(Sprite.TRANS_ROT180);

                        } else if (value.equals("rot270")) {
                            lp.setOrientation(Sprite.TRANS_ROT270);
                        }
                    } else if (tag.equals("writer_type")) {
                        String value = xp.nextText();
                        if (value.equals("hex")) {
                            lp.setWriterType(TextWriter.WRITER_TYPE_HEX);
                        } else if (value.equals("wex")) {
                            lp.setWriterType(TextWriter.WRITER_TYPE_WEX);
                        } else if (value.equals("string")) {
                            lp.setWriterType(TextWriter.WRITER_TYPE_STRING);
                        }

                    } else if (tag.equals("layout")) {
                        lp.layout = loader.parseLayout(xp);
                    } else if (tag.equals("button")) {
                        lp.addComponent(loader.parseButton(xp, "button"));
                    } else if (tag.equals("optionbutton")) {
                        lp.addComponent(loader.parseButton(xp, "optionbutton"));
                    } else if (tag.equals("sharebutton")) {
                        lp.addComponent(loader.parseButton(xp, "sharebutton"));
                    } else if (tag.equals("imageview")) {
                        lp.addComponent(loader.parseImageView(xp));
                    } else if (tag.equals("particleview")) {
                        lp.addComponent(loader.parseParticleView(xp));
                    } else if (tag.equals("label")) {
                        lp.addComponent(loader.parseLabel(xp));
                    } else if (tag.equals("animations")) {
                        loader.parseAnimations(lp, xp);
                    } else if (tag.equals("actions")) {
                        loader.setScreenActions(lp);
                        parseActions(lp, xp);
                    }
                }
                sm.registerScreen(lp, true);

            } else if (tag.equals("loadingscreen")) {
                ScreenManager sm = ScreenManager.getInstance();
                LayoutPanel lp;

                // The loading panel is always named "loading" and accepts no writer_type or
                // actions. Its component checks start with a separate if, so each tag is tested
                // for text_orientation first and then for layout or a component.
                lp = new LayoutPanel("loading");
                while (xp.nextTag() != XmlPullParser.END_TAG) {
                    tag = xp.getName();

                    if (tag.equals("font")) {
                        lp.setFont(xp.nextText());
                    } else if (tag.equals("text_orientation")) {
                        String value = xp.nextText();
                        if (value.equals("none")) {
                            lp.setOrientation(Sprite.TRANS_NONE);
                        } else if (value.equals("rot90")) {
                            lp.setOrientation(Sprite.TRANS_ROT90);
                        } else if (value.equals("rot180")) {
                            lp.setOrientation(Sprite.TRANS_ROT180);
                        } else if (value.equals("rot270")) {
                            lp.setOrientation(Sprite.TRANS_ROT270);
                        }
                    }
                    if (tag.equals("layout")) {
                        lp.layout = loader.parseLayout(xp);
                    } else if (tag.equals("progressbar")) {
                        lp.addComponent(loader.parseProgressBar(xp));
                    } else if (tag.equals("imageview")) {
                        lp.addComponent(loader.parseImageView(xp));
                    } else if (tag.equals("particleview")) {
                        lp.addComponent(loader.parseParticleView(xp));
                    } else if (tag.equals("label")) {
                        lp.addComponent(loader.parseLabel(xp));
                    }
                }
                sm.registerScreen(lp, false);

            } else if (tag.equals("pausemenuscreen")) {
                ScreenManager sm = ScreenManager.getInstance();
                LayoutPanel lp;

                // The pause panel is always named "pause". Compared with the main menu, it also
                // accepts adpanel but not animations.
                lp = new LayoutPanel("pause");
                while (xp.nextTag() != XmlPullParser.END_TAG) {
                    tag = xp.getName();

                    if (tag.equals("font")) {
                        lp.setFont(xp.nextText());

                    } else if (tag.equals("text_orientation")) {
                        String value = xp.nextText();
                        if (value.equals("none")) {
                            lp.setOrientation(Sprite.TRANS_NONE);

                        } else if (value.equals("rot90")) {
                            lp.setOrientation(Sprite.TRANS_ROT90);

                        } else if (value.equals("rot180")) {
                            lp.setOrientation(Sprite.TRANS_ROT180);

                        } else if (value.equals("rot270")) {
                            lp.setOrientation(Sprite.TRANS_ROT270);
                        }
                    } else if (tag.equals("writer_type")) {
                        String value = xp.nextText();
                        if (value.equals("hex")) {
                            lp.setWriterType(TextWriter.WRITER_TYPE_HEX);
                        } else if (value.equals("wex")) {
                            lp.setWriterType(TextWriter.WRITER_TYPE_WEX);
                        } else if (value.equals("string")) {
                            lp.setWriterType(TextWriter.WRITER_TYPE_STRING);
                        }

                    } else if (tag.equals("layout")) {
                        lp.layout = loader.parseLayout(xp);
                    } else if (tag.equals("button")) {
                        lp.addComponent(loader.parseButton(xp, "button"));
                    } else if (tag.equals("optionbutton")) {
                        lp.addComponent(loader.parseButton(xp, "optionbutton"));
                    } else if (tag.equals("sharebutton")) {
                        lp.addComponent(loader.parseButton(xp, "sharebutton"));
                    } else if (tag.equals("imageview")) {
                        lp.addComponent(loader.parseImageView(xp));
                    } else if (tag.equals("particleview")) {
                        lp.addComponent(loader.parseParticleView(xp));
                    } else if (tag.equals("label")) {
                        lp.addComponent(loader.parseLabel(xp));
                    } else if (tag.equals("adpanel")) {
                        lp.addComponent(loader.parseAdPanel(xp));
                    } else if (tag.equals("actions")) {
                        loader.setScreenActions(lp);
                        parseActions(lp, xp);
                    }
                }
                sm.registerScreen(lp, false);

            } else if (tag.equals("videoscreen")) {
                ScreenManager sm = ScreenManager.getInstance();
                String id = xp.getAttributeValue(0);
                String fileAdress = xp.getAttributeValue(1);
                // A video screen takes its id and file from its first two attributes and draws on
                // the midlet's screen canvas.
                VideoScreen vs = new VideoScreen(id, fileAdress, EMidlet.getInstance().screenCanvas);
                while (xp.nextTag() != XmlPullParser.END_TAG) {
                    tag = xp.getName();
                    if (tag.equals("fullscreen")) {
                        String fullscreen = xp.nextText();
                        vs.setFullScreen(fullscreen.equals("true") || fullscreen.equals("1"));
                    } else if (tag.equals("actions")) {
                        // The ShownActionGroup listener is assigned before parseActions runs, for
                        // the same reason as with panels.
                        vs.actionListener = new ShownActionGroup(loader);
                        parseActions(vs, xp);
                    }
                }
                sm.registerScreen(vs, true);
            }
        }
    }
}
