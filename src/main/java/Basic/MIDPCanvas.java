/*
 * Runs a lane-crossing game on a MIDP GameCanvas. When the framework's current level is 0 it shows
 * a level-select list. Otherwise it shows a scrolling tile map where the Man sprite walks among
 * cars, trams, lawnmowers, manholes and river, rides rafts, and collects coins and hearts.
 * levelChanged loads a level's arrays through LevelManager, and init builds every layer manager,
 * lane, sprite and LED counter from them. Each paint call is one frame: it draws the layers
 * through the view window from MoveOnMap, then runs pickups, key polling, movement, collisions and
 * tile animation, and finally checks for death or finish. Finishing stores a per-level best score
 * in Settings and advances LevelManager, so the next key press reaches restart and rebuilds the
 * following level, while the Model flags looping, isPlay and isPaused carry state between these
 * calls.
 */
package Basic;

import Managers.LevelManager;

import Objects.Bonuses;
import Objects.Lanes;
import Objects.Lawnmower;
import Objects.Man;
import Objects.Trans;

import Utils.LEDbonuses;
import Utils.LEDlife;
import Utils.LEDtime;
import Utils.MoveOnMap;
import Utils.Util;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.game.EFLayerManager;
import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.game.EFTiledLayer;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.game.TimerHolder;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.ui.Action;
import com.rennolix.efw.ui.EGameCanvas;
import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.GameModeHandler;
import com.rennolix.efw.ui.Settings;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.midlet.MIDlet;

/**
 * lvl is the only static field here; every other field belongs to the instance, and most of them
 * are rebuilt by init for each level.
 */
public class MIDPCanvas extends EGameCanvas {

    // LED fields
    private final byte 		LED_TILE_WIDTH = 15;
    private final byte 		LED_TILE_HEIGHT = 15;
    /**
     * Map tiles are 15×15 pixels in both the tiled layers and Util.tileCollide, so map cell (col,
     * row) starts at pixel (col*15, row*15).
     */
    private final byte 		TILE_WIDTH =15;
    private final byte 		TILE_HEIGHT = 15;
    /**
     * Upper bound on lives: manWithHeart heals only below it, and it sizes the life LED.
     */
    private final byte 		totalLife = 5;
    /**
     * Number of rows in the level menu and of scorelevel keys summed by getTotalScore; finishing
     * level 12 makes numberLevel 13, which paint treats as the end of the game.
     */
    private final byte 		totalLevel = 12;
    private int                 score;
    /**
     * Zero-based row selected in the level menu; levelChanged starts level levelCursor+1.
     */
    private int                 levelCursor;
    private boolean             finishedLoading;
    //variebles
    public static int           lvl = 0;
    public MIDlet               midlet;
    // TiledLayer fields
    private TiledLayer          background;
    private EFTiledLayer        tlDecor;
    private EFSprite            levelNum;
    //objects
    private Lawnmower           Lawnmower;
    private MoveOnMap           moveOnMap;
    private Man                 man;
    private Lanes               road;
    private Lanes               river;
    private Lanes               rails;;
    private Bonuses             bonuses;
    private Bonuses             heart;
    private LEDlife             ledLife;
    private LEDtime             ledTime;
    private LEDbonuses          ledBonuses;
    private LevelManager        levelManager;
    //LayerManagers
    private EFLayerManager      lmBonuses;
    private LayerManager        lmBackground;
    private Image               img;
    private EFLayerManager      lmLED;
    private EFLayerManager      lmCarAndMan;
    private EFLayerManager 	lmRaft;
    private EFLayerManager 	lmDecor;
    //containers
    private Vector              vecLawnmowers;
    private Vector              vecRoad;
    private Vector              vecRiver;
    private Vector              vecRails;
    private Vector              vecBonuses;
    private Vector              vecHealth;
    //
    private int                 screenWidth;
    private int                 screenHeight;
    private int                 bgrWidth;
    private int                 bgrHeight;
    private int                 startTime;
    private int                 speedMan;
    /**
     * Start position from LevelManager, applied to the man in createMan.
     */
    private int                 xManPos;
    private int                 yManPos;
    /**
     * Top-left of the visible part of the map, copied from MoveOnMap on each paint.
     */
    private int                 xViewWin;
    private int                 yViewWin;
    private int                 levelNumX;
    private int                 levelNumY;
    private int                 numberLevel;
    private int 		leftLife;
    /**
     * Turns false once the man has no lives left; paint then opens the game-over screen, and
     * restart acts only while it is true.
     */
    private boolean             blnGame;
    /**
     * Stays false until the first key press during play, so checkKeys ignores held keys until
     * then.
     */
    private boolean             bPress;
    //arrays
    private int[]               arrFinishTile={39, 40, 41};
    private int[]               arrSlideTile={67, 68, 69, 70, 71, 72, 295, 296, 297, 298, 299, 300, 301, 302, 303, 304, 305, 306, 307};
    /**
     * Frame indices into man.png, which createMan cuts into 16 equal columns: three walking frames
     * per direction, with 12–14 for the crash in arrCrash.
     */
    private int[]               arrManFrRight={6, 7, 8};
    private int[]               arrManFrLeft={9, 10, 11};
    private int[]               arrManFrUp={3, 4, 5};
    private int[]               arrManFrDown={0, 1, 2};
    /**
     * Coins cycle through all four frames of bonuses.png, hearts through the three frames of
     * heart.png.
     */
    private int[]               arrBonusesFr={0, 1, 2, 3};
    private int[]               arrHealthFr={0, 1, 2};
    /**
     * Tile indices handed to Man.setter; manWithRaft also treats them as walls the raft cannot
     * carry the man into.
     */
    private int[]               arrTile = {1, 2, 3, 42, 43, 44, 45, 46, 47, 54, 55, 56, 57, 58, 59, 60,
    									   61, 62, 73, 74, 75, 76, 154, 156, 155, 157, 158, 168, 169, 170, 171};
    private int                 arrCrash[]={12, 13, 14};
    /**
     * Frame sequence handed to LEDlife; its 37 entries are runs of frames 2 and 3.
     */
    private int                 arrHeartFr[]={2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                                              2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 2, 2, 2};
    private int 		arrManholeTile[] = {49};
    /**
     * Matched with a 1×1 probe against arrMap rather than the tiled layer, so cells swapped for
     * animated tiles still match their original map values.
     */
    private int 		arrRiverTile[] = {178, 179, 268, 269};
    //Animation of tiles arrays
    private int 		arrSeqRiver[] = {178, 178, 178, 178, 178, 179, 179, 179, 179, 179};
    private int 		arrSeqDuckweed[] = {268, 268, 268, 268, 268, 268, 268, 268, 268, 
    									  269, 269, 269, 269, 269, 269, 269, 269, 269};
    private int 		arrSeqLilyClean[] = {258, 258, 258, 258, 258, 258, 258, 258, 258, 258, 
    										 259, 259, 259, 259, 259, 259, 259, 259, 259, 259};
    private int 		arrSeqLilyFlower[] = {260, 260, 260, 260, 260, 260, 260, 260, 260, 260, 
    										  261, 261, 261, 261, 261, 261, 261, 261, 261, 261};
    private int 		arrSeqLilyCleanRound[] = {262, 262, 262, 262, 262, 262, 262, 262, 
    										      263, 263, 263, 263, 263, 263, 263, 263};
    private int 		arrSeqLilyBlossoming[] = {264, 264, 264, 264, 264, 264, 264, 264, 264, 
                                                  265, 265, 265, 265, 265, 265, 265, 265, 265};
    private int			arrSeqLilyDouble[] = {266, 266, 266, 266, 266, 266, 266, 266, 266, 266, 
                                                  267, 267, 267, 267, 267, 267, 267, 267, 267, 267};
    private int 		arrSeqSandyLeft[] = {271, 271, 271, 271, 271, 271, 271, 271, 271, 271, 
    										 283, 283, 283, 283, 283, 283, 283, 283, 283, 283,};
    private int 		arrSeqSandyRight[] = {272, 272, 272, 272, 272, 272, 272, 272, 272, 272, 
    										  284, 284, 284, 284, 284, 284, 284, 284, 284, 284};
    private int 		arrSeqSandyBottom[] = {273, 273, 273, 273, 273, 273, 273, 273, 273, 273, 
    										   285, 285, 285, 285, 285, 285, 285, 285, 285, 285};
    private int 		arrSeqSandyTop[] = {274, 274, 274, 274, 274, 274, 274, 274, 274, 274, 
    								        286, 286, 286, 286, 286, 286, 286, 286, 286, 286};
    private int 		arrSeqSandyTopLeft[] = {275, 275, 275, 275, 275, 275, 275, 275, 275, 275, 
                                                287, 287, 287, 287, 287, 287, 287, 287, 287, 287};
    private int		arrSeqSandyTopRight[] = {276, 276, 276, 276, 276, 276, 276, 276, 276, 276,
                                                 288, 288, 288, 288, 288, 288, 288, 288, 288, 288};
    private int		arrSeqSandyBottomLeft[] = {277, 277, 277, 277, 277, 277, 277, 277, 277, 277,
                                                   289, 289, 289, 289, 289, 289, 289, 289, 289, 289};
    private int		arrSeqSandyBottomRight[] = {278, 278, 278, 278, 278, 278, 278, 278, 278, 278,
                                                    290, 290, 290, 290, 290, 290, 290, 290, 290, 290};
    private int		arrSeqSandyBottomLeftIn[] = {279, 279, 279, 279, 279, 279, 279, 279, 279, 279,
                                                     291, 291, 291, 291, 291, 291, 291, 291, 291, 291};
    private int		arrSeqSandyBottomRightIn[] = {280, 280, 280, 280, 280, 280, 280, 280, 280, 280,
                                                      292, 292, 292, 292, 292, 292, 292, 292, 292, 292};
    private int		arrSeqSandyTopLeftIn[] = {281, 281, 281, 281, 281, 281, 281, 281, 281, 281,
                                                  293, 293, 293, 293, 293, 293, 293, 293, 293, 293};
    private int		arrSeqSandyTopRightIn[] = {282, 282, 282, 282, 282, 282, 282, 282, 282, 282,
                                                   294, 294, 294, 294, 294, 294, 294, 294, 294, 294};
    /**
     * The order here pairs entries with arrAnimTiles and arrInd: index k of all three belongs to
     * the same animation, and element 0 of each sequence is the map value that setAnimTiles
     * replaces.
     */
    private int 		arrAnimSeq[][] = {arrSeqRiver, arrSeqDuckweed, arrSeqLilyBlossoming, 
    					              arrSeqLilyClean, arrSeqLilyCleanRound, arrSeqLilyDouble,
    					              arrSeqLilyFlower, arrSeqSandyLeft, arrSeqSandyRight,
    					              arrSeqSandyBottom, arrSeqSandyTop, arrSeqSandyTopLeft,
                                      arrSeqSandyTopRight, arrSeqSandyBottomLeft, arrSeqSandyBottomRight,
                                      arrSeqSandyBottomLeftIn, arrSeqSandyBottomRightIn, arrSeqSandyTopLeftIn,
                                      arrSeqSandyTopRightIn};
    /**
     * Animated tile ids from createAnimatedTile; MIDP makes these negative so setCell can tell
     * them apart from static tiles.
     */
    private int 		arrAnimTiles[] = new int [arrAnimSeq.length];
    /**
     * Current step of each sequence; all start at 0, so the first animTile call moves to step 1.
     */
    private int 		arrInd[] = new int [arrAnimSeq.length];
    // two-dimensional arrays
    private int[][]             arrMap;
    private int[][]             arrDecor;
    private int[][]             arrBonusesPos;
    private int[][]             arrHealthPos;
    /**
     * Each column of a lane array describes one lane: a lane is built only where row 0 is
     * positive, and rows 3 and 4 of that column go to the Lanes constructor.
     */
    private int[][]             arrCarPos;
    private int[][]             arrRaftPos;
    private int[][]             arrLawnmowerPos;
    private int[][]             arrTramPos;
    private int[][]             arrCarFrRight;
    private int[][]             arrRaftFrame;
    private int[][]             arrTramFrRight;
    private int[][]             arrTramFrLeft;
    //for LevelSelect
    int 		incForLevelSelect = 130;

    /**
     * Keeps the MIDlet for Display.vibrate; no level data exists until levelChanged(1) runs.
     */
    public MIDPCanvas(MIDlet midlet) {
        super();
        this.midlet = midlet;
    }

    /**
     * Starts a game only for newLevel 1; any other value just refreshes the cached screen size. It
     * resets score and lives, empties the shared Lanes.vecTransMan so sprites from an earlier game
     * do not remain, and loads the level chosen in the menu.
     */
    public void levelChanged(int newLevel) {
        screenWidth = ResolutionHandler.getInstance().getCurrentWidth();
        screenHeight = ResolutionHandler.getInstance().getCurrentHeight();
        
        if (newLevel == 1)
        {
        	score = 0;
        	// createMan passes leftLife to the man only when numberLevel is above 1, so on the
        	// first level the man keeps his own starting life count.
        	leftLife = 0;

    		// levelCursor is zero-based, so menu row 0 starts level 1.
    		numberLevel = levelCursor + 1;

            // Offsets subtracted from the end-screen image size to place the level-number sprite;
            // for a 240×320 image the sprite lands at (65, 40).
            levelNumX = 175;
            levelNumY = 280;

    		levelManager = new LevelManager();
    		levelManager.setLevel(numberLevel);
            Lanes.vecTransMan.removeAllElements();

            try {
                // Tile sheet for createBackground; if loading fails, the stack trace is printed
                // and init is skipped.
                img = Image.createImage("/image/background.png");
                init();

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }

	/**
	 * Rebuilds the whole level from LevelManager's current level; restart calls it again after
	 * paint has advanced the level. Order matters: the arrays are fetched first, and
	 * createBackground must run before setBoardSize, the lanes (which take bgrWidth and bgrHeight)
	 * and MoveOnMap, all of which read the map size or layer.
	 */
	public void init() throws IOException
	{
        // help methods
        levelManager();
            
        // booleans and integers
        Model.looping = true;
        Model.isPlay = true;
        Model.isPaused = false;
        blnGame = true;
        bPress = false;
        speedMan = 3;
        
        // LayerManagers
        lmBonuses = new EFLayerManager();
        lmBackground = new LayerManager();
        lmLED = new EFLayerManager();
        lmCarAndMan = new EFLayerManager();
        lmRaft = new EFLayerManager();
        lmDecor = new EFLayerManager();
        // Cleared so the end-of-level screen is drawn again when this level is finished.
        levelNum = null;

        // objects
        createMan();
        vecLawnmowers = new Vector();
        createLawnmower();
        vecHealth = new Vector();
        createLife();
        vecBonuses = new Vector();
        createCoins();
        createBackground();
        // Needs bgrWidth and bgrHeight, which exist only after createBackground.
        man.setBoardSize(bgrWidth, bgrHeight);
        vecRoad = new Vector();
        createRoad();
        vecRiver = new Vector();
        createRiver();
        vecRails = new Vector();
        createRails();
        // Built after the man and the background so tuningView can set the first view window from
        // the man's start position.
        moveOnMap = new MoveOnMap(man, background, screenWidth, screenHeight);
        moveOnMap.tuningView();
        //decoration
        createDecor();

        // LED
        if( ledLife!=null ) { lmLED.remove(ledLife.getTlLEDlife()); }
        // Five-slot life display starting at leftLife, placed using the screen width.
        ledLife = new LEDlife(totalLife, 1, LED_TILE_WIDTH, LED_TILE_HEIGHT, leftLife, 1, arrHeartFr, screenWidth);
        lmLED.append(ledLife.getTlLEDlife());

        if(ledTime!=null) lmLED.remove(ledTime.getTlLEDdigit());
        // Four-digit timer counting down from startTime; it starts only when keyPressed calls
        // launchCountDown, and paint later reads getPassTime for the score.
        ledTime = new LEDtime(4, 1, LED_TILE_WIDTH, LED_TILE_HEIGHT, startTime);
        ledTime.setCountDown(true);
        lmLED.append(ledTime.getSpLEDtime());
        lmLED.append(ledTime.getTlLEDdigit());

        if( ledBonuses!=null ) lmLED.remove(ledBonuses.getTlLEDdigit());
        // Seven-digit coin counter, shown below as coins collected against the level's coin count;
        // arrBonusesPos must be non-null here and in createCoins, since neither checks it.
        ledBonuses = new LEDbonuses(7, 1, LED_TILE_WIDTH, LED_TILE_HEIGHT, screenHeight);
        lmLED.append(ledBonuses.getTlLEDdigit());


        ledBonuses.viewLEDbonuses( man.getAccCoins(), arrBonusesPos.length );

    }
	
    /**
     * Acts only between levels: isPlay false while blnGame is still true means the level was
     * finished, not lost. paint has already advanced LevelManager, so init here loads the next
     * level; timers are cleared first, and the end-screen images are released because paint
     * reloads them when needed.
     */
    private void restart() {
        if( Model.isPlay==false && blnGame==true ) {
            TimerHolder.getInstance().clearAll();

            ImageHandler.getInstance().clear("/image/endscreen.png");
            ImageHandler.getInstance().clear("/image/LEVEL_Numbers.png");

            // Saves the highest level reached so far.
            EMidlet.getInstance().getSettings().add( new KeyValuePair("lastlevel", Integer.toString(lvl)) );

            // In mode 0, going past level 3 shows the purchase prompt instead of loading; for
            // example, finishing level 3 makes numberLevel 4, which triggers it.
            if(numberLevel > 3 && GameModeHandler.getInstance().getMode()==0){
                GameModeHandler.getInstance().showBuyGame();
            } else {
                try {
                    init();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    
    /**
     * man.png is cut into 16 equal frames (width>>4), so a 384-pixel sheet gives 24-pixel frames.
     * Lives carry over from the previous level only from level 2 on. The collision box (5, 15, 14,
     * 10) matches the offset and size manWithRaft passes to Util.tileCollide, so both tests use
     * the same box. The man is also added to the shared Lanes list that paint hands to
     * setCorrectDepth.
     */
    public void createMan() {
        man = new Man("/image/man.png", ImageHandler.getInstance().getImage("/image/man.png").getWidth()>>4,
                      ImageHandler.getInstance().getImage("/image/man.png").getHeight(), speedMan);
        man.setter(arrMap, arrDecor, arrBonusesPos, arrTile, arrFinishTile, TILE_WIDTH, TILE_HEIGHT,
                   arrManFrRight, arrManFrLeft, arrManFrUp, arrManFrDown, arrCrash, arrSlideTile);
        man.setPos(xManPos, yManPos);
        if(numberLevel>1) man.setAccLife(leftLife);

        man.defineCollisionRectangle(5, 15, 14, 10);
        lmCarAndMan.append(man);
        Lanes.addElement(man);
    }
    
    /**
     * Hearts are optional: a level with no health positions gets none. Each heart is a three-frame
     * sprite; all are built first and then appended to lmBonuses alongside the coins.
     */
    public void createLife() {
        if( arrHealthPos!=null ) {
            for (int i = 0; i < arrHealthPos.length; i++) {

                heart = new Bonuses("/image/heart.png", ImageHandler.getInstance().getImage("/image/heart.png").getWidth()/3,
                                    ImageHandler.getInstance().getImage("/image/heart.png").getHeight());
                heart.setPosition( arrHealthPos[i][0], arrHealthPos[i][1]);
                heart.setter( arrHealthFr );
                vecHealth.addElement(heart);
            }
            for (int i = 0; i < vecHealth.size(); i++) {
                lmBonuses.append((Bonuses) vecHealth.elementAt(i));
            }
        }
    }
    
    /**
     * Builds the map layer with one column per arrMap[0] entry and one row per arrMap row, copies
     * every cell, then creates one animated tile per sequence and swaps it into matching cells.
     * bgrWidth and bgrHeight become the map size in pixels; for example, 16 columns × 40 rows of
     * 15-pixel tiles gives 240×600.
     */
    public void createBackground() {
        background = new TiledLayer(arrMap[0].length, arrMap.length, img, TILE_WIDTH, TILE_HEIGHT);
        
        for (int i = 0; i < arrMap.length; i++){
            for (int j = 0; j < arrMap[i].length; j++){
                background.setCell(j, i, arrMap[i][j]);
            }
        }
        
		for (int i = 0; i < arrAnimTiles.length; i++){
			arrAnimTiles[i] = background.createAnimatedTile(arrAnimSeq[i][0]);
		}
		setAnimTiles(arrAnimTiles);

        bgrWidth = background.getWidth();
        bgrHeight = background.getHeight();
        lmBackground.append(background);
    }
    
    /**
     * Decor is optional; when present it is a second tile layer from the same sheet. paint draws
     * it just above the map, and manWithRaft also checks it as a wall layer.
     */
    public void createDecor() {
        if( arrDecor != null) {
            tlDecor = new EFTiledLayer(arrDecor[0].length, arrDecor.length, "/image/background.png", TILE_WIDTH, TILE_HEIGHT);
            for (int i = 0; i < arrDecor.length; ++i) {
                for (int k = 0; k < arrDecor[i].length; ++k) {
                    tlDecor.setCell(k, i, arrDecor[i][k]);
                }
            }
            lmDecor.append(tlDecor);
        }
    }
    
    /**
     * Every bonus position gets a four-frame coin (sheet width>>2); the loop has no null check on
     * arrBonusesPos.
     */
    public void createCoins() {
        for (int i = 0; i < arrBonusesPos.length; i++) {
            
            bonuses = new Bonuses("/image/bonuses.png", ImageHandler.getInstance().getImage("/image/bonuses.png").getWidth()>>2,
                                  ImageHandler.getInstance().getImage("/image/bonuses.png").getHeight());
            bonuses.setPosition(arrBonusesPos[i][0], arrBonusesPos[i][1]);
            bonuses.setter(arrBonusesFr);
            vecBonuses.addElement(bonuses);
        }
        for (int i = 0; i < vecBonuses.size(); i++) {
            lmBonuses.append((Bonuses) vecBonuses.elementAt(i));
            lmBonuses.insert((Bonuses) vecBonuses.elementAt(i), 0);
        }
    }

    /**
     * Walks from the end so removals do not skip entries; each coin's timer is stopped before the
     * coin leaves both the list and lmBonuses.
     */
    public void removeAllCoins() {
        for( int i=vecBonuses.size()-1; i>=0; i-- ) {
            Bonuses object = (Bonuses)vecBonuses.elementAt(i);
            object.deleteTimer();
            vecBonuses.removeElement(object);
            lmBonuses.remove(object);
        }
    }
       
    /**
     * Builds one tram lane per column whose row-0 entry is positive. Trams share lmCarAndMan with
     * the cars and the man so they are depth-sorted together, and unlike cars and rafts they get
     * separate right and left frames.
     */
    public void createRails() {
        if( arrTramPos != null ) {
            for (int i = 0; i < arrTramPos[0].length; i++) {
                if (arrTramPos[0][i] > 0) {
                    rails = new Lanes(this, lmCarAndMan, i, arrTramPos, arrTramFrRight, arrTramFrLeft, arrTramPos[3][i], arrTramPos[4][i], bgrWidth, bgrHeight);
                    rails.setMovieObjectType(GameTypes.TRAM);
                    vecRails.addElement(rails);
                }
            }
        }
    }

    /**
     * Stops each tram lane's timer and empties its vehicles and layer entries; the lanes stay in
     * vecRails until init replaces the vector.
     */
    public void removeRails() {
        for( int i=vecRails.size()-1; i>=0; i--) {
            Lanes object = (Lanes)vecRails.elementAt(i);
            object.deleteTimer();
            object.getVecTrans().removeAllElements();
            object.clearLM();
        }
    }
    
    /**
     * Rafts get their own layer manager, which paint draws beneath bonuses and the man, and use
     * the same frames for both directions.
     */
    public void createRiver() {
        if( arrRaftPos != null ) {
            for (int i = 0; i < arrRaftPos[0].length; i++) {
                if (arrRaftPos[0][i] > 0) {
                    river = new Lanes(this, lmRaft, i, arrRaftPos, arrRaftFrame, arrRaftFrame, arrRaftPos[3][i], arrRaftPos[4][i], bgrWidth, bgrHeight);
                    river.setMovieObjectType(GameTypes.RAFT);
                    vecRiver.addElement(river);
                }
            }
        }
    }

    /**
     * Same teardown as removeRails, for the river lanes.
     */
    public void removeRiver() {
        for( int i=vecRiver.size()-1; i>=0; i-- ) {
            Lanes object = (Lanes)vecRiver.elementAt(i);
            object.deleteTimer();
            object.getVecTrans().removeAllElements();
            object.clearLM();
        }
    }

    /**
     * Car lanes use arrCarFrRight for both directions and share lmCarAndMan with the man.
     */
    public void createRoad() {
        if( arrCarPos != null ) {
            for (int i = 0; i < arrCarPos[0].length; i++) {
                if (arrCarPos[0][i] > 0) {
                    road = new Lanes(this, lmCarAndMan, i, arrCarPos, arrCarFrRight, arrCarFrRight, arrCarPos[3][i], arrCarPos[4][i], bgrWidth, bgrHeight);
                    road.setMovieObjectType(GameTypes.CAR);
                    vecRoad.addElement(road);
                }
            }
        }
    }

    /**
     * Same teardown as removeRiver, except the layer is cleared before the vehicle list is
     * emptied.
     */
    public void removeRoad() {
        for( int i=vecRoad.size()-1; i>=0; i-- ) {
            Lanes object = (Lanes)vecRoad.elementAt(i);
            object.deleteTimer();
            object.clearLM();
            object.getVecTrans().removeAllElements();
        }
    }
    
    /**
     * Spawns and moves rafts for every river lane, then drops rafts flagged for removal from both
     * their lane and lmRaft. recovery runs first, so a crash whose timer has ended costs its life
     * before this frame's movement.
     */
    public void raftMovement() {
        recovery();
        for( int i=vecRiver.size()-1; i>=0; i-- ) {

            Lanes lanes = (Lanes)vecRiver.elementAt(i);
            lanes.createTrans();
            Vector vec = lanes.getVecTrans();
            for( int j=vec.size()-1; j>=0; j-- ) {

                Trans object = (Trans)vec.elementAt(j);
                object.movement();
                if( object.flagRemove ) {

                    vec.removeElement(object);
                    lmRaft.remove(object);
                    object = null;
                }
            }
        }
    }
    
    /**
     * One lawnmower per column of arrLawnmowerPos, with no row-0 check unlike the lanes; the sheet
     * is cut into six frames.
     */
    public void createLawnmower() {
        if( arrLawnmowerPos != null ) {
            for (int i = 0; i < arrLawnmowerPos[0].length; i++) {
                Lawnmower = new Lawnmower("/image/lawnmower.png", ImageHandler.getInstance().getImage("/image/lawnmower.png").getWidth()/6, ImageHandler.getInstance().getImage("/image/lawnmower.png").getHeight());
                Lawnmower.setter(arrLawnmowerPos, i);
                vecLawnmowers.addElement(Lawnmower);
                lmCarAndMan.append(Lawnmower);
                Lanes.addElement(Lawnmower);
            }
        }
    }
    
    /**
     * Removes every lawnmower from the list and from lmCarAndMan, walking backwards so removals do
     * not skip entries.
     */
    public void removeLawnmower() {
        for( int i=vecLawnmowers.size()-1; i>=0; i-- ) {
            Lawnmower object = (Lawnmower)vecLawnmowers.elementAt(i);
            vecLawnmowers.removeElement(object);
            lmCarAndMan.remove(object);
        }
    }
    
    /**
     * Copies the current level's data from LevelManager into fields. The decor, car, raft, tram,
     * lawnmower and health arrays may be null, and each create method skips its part in that case.
     */
    public void levelManager() throws IOException
    {
        arrMap = levelManager.getArrMap();
        arrDecor = levelManager.getArrDecor();
        
        arrCarPos = levelManager.getArrCarPos();
        arrCarFrRight = levelManager.getArrCarFrRight();
        
        arrLawnmowerPos = levelManager.getArrLawnmowerPos();
        
        arrRaftPos = levelManager.getArrRaftPos();
        arrRaftFrame = levelManager.getArrRaftFrame();
        
        arrTramPos = levelManager.getArrTramPos();
        arrTramFrRight = levelManager.getArrTramFrRight();
        arrTramFrLeft = levelManager.getArrTramFrLeft();
        
        arrBonusesPos = levelManager.getArrBonusesPos();
        arrHealthPos = levelManager.getArrHealthPos();

        xManPos = levelManager.getXManPos();
        yManPos = levelManager.getYManPos();
    }

    /**
     * Scans the whole map once per sequence and puts the animated tile id wherever the map holds
     * that sequence's first frame. arrMap keeps the original indices, so tile collision checks are
     * unaffected.
     */
    private void setAnimTiles(int[] arrAnimTiles) {
    	for (int k = 0; k < arrAnimTiles.length; k++){
    		for (int i = 0; i < arrMap.length; i++){
    			for (int j = 0; j < arrMap[0].length; j++){
    				if (arrMap[i][j] == arrAnimSeq[k][0]){
    					background.setCell(j, i, arrAnimTiles[k]);
    				}
    			}
    		}
    	}
    }
    
    /**
     * Advances every sequence one step and wraps at its end. For example, arrSeqLilyCleanRound (16
     * entries) runs steps 0 to 15 and then returns to 0, so each of its two tiles shows for eight
     * paints.
     */
    private void animTile() {
    	for (int i = 0; i < arrAnimSeq.length; i++){
    		arrInd[i]++;
    	
    		if (arrInd[i] > arrAnimSeq[i].length - 1){
    			arrInd[i] = 0;
    		}
    		background.setAnimatedTile(arrAnimTiles[i], arrAnimSeq[i][arrInd[i]]);
    	}
    }
    
    // API ------------------------------------------------------------------------------------------------------------
     public void keyPressed(int keyCode) {
         // Level 0 is the menu and handles navigation. During play, any key enables movement,
         // starts the countdown and, if the level has just been finished, loads the next one
         // through restart.
         super.keyPressed(keyCode);
         
         
     if( LevelHolder.getInstance().getCurrentLevel() == 0 ){
        switch (keyCode) {
            case -203:
            case 205:
            case 225: // select
                
            // From row index 3 up (level 4 onward), mode 0 shows the purchase prompt, matching the
            // BUY label paint draws.
            if( levelCursor > 2  && GameModeHandler.getInstance().getMode()==0 ){
                GameModeHandler.getInstance().showBuyGame();
                }else{

                        Action action = new Action( this, "SETCURRENTLEVEL", "next");
                        action.doAction();
                    }
            break;
            case 202:
            case 221: // previous level
                    // Moving up from the first row wraps to the last unlocked row; with
                    // lastLevelValue 5 the cursor goes from 0 to 4.
                    levelCursor--;
                    if (levelCursor < 0) {
                        levelCursor = ((Main) Main.getInstance()).lastLevelValue-1;
                    }
                    break;
            case 208:
            case 222: // next level
                    // Moving down past the last unlocked row wraps back to row 0.
                    levelCursor++;
                    if (levelCursor > ((Main) Main.getInstance()).lastLevelValue-1) {
                        levelCursor = 0;
                    }
                    break;
        }
        } else if (LevelHolder.getInstance().getCurrentLevel()!= 0) {
            // Every key during play reaches restart, which does nothing unless the level has just
            // been finished.
            bPress = true;
            ledTime.launchCountDown();
            restart();
        }
    }

    /**
     * Polls the held keys once per frame while the man is not key-locked, the game is not paused
     * and a key has been pressed since init. Up beats down, and down beats left and right. Left
     * and right move the man only when no other key is held, though the view is still retuned.
     */
    public void checkKeys()
    {
         if (!man.getIsKeyLock() && !Model.isPaused && bPress) {

                int keyStates = getKeyStates();
                // With nothing held, the walk animation stops.
                if( keyStates==0 )  man.animate = false;

                if( (keyStates&GameCanvas.UP_PRESSED)!=0 ) {

                    man.moveUp(GameCanvas.UP_PRESSED); moveOnMap.tuningView(); 
                    
                } else
                if( (keyStates&GameCanvas.DOWN_PRESSED)!=0 ) {

                    man.moveDown(GameCanvas.DOWN_PRESSED); moveOnMap.tuningView(); 
                    
                } else
                if( (keyStates&GameCanvas.LEFT_PRESSED)!=0 ) {

                    if (keyStates == GameCanvas.LEFT_PRESSED) {
                        man.moveLeft(GameCanvas.LEFT_PRESSED);
                    }
                    moveOnMap.tuningView();
                    
                } else
                if( (keyStates&GameCanvas.RIGHT_PRESSED)!=0) {
                    
                    if (keyStates == GameCanvas.RIGHT_PRESSED) {
                        man.moveRight(GameCanvas.RIGHT_PRESSED);
                    }
                    moveOnMap.tuningView();
                }
         }
    }

    // Collision --------------------------------------------------------------------------------------------------------
    public void manCrash() {
        // Starts the crash animation and flags the crash; recovery takes the life once the man's
        // timer has been cancelled.
        man.crashPlay();
        man.setIsCrash(true);
    }
    
    /**
     * For each road lane it spawns vehicles, tests each one against the man, then moves it and
     * drops it when it is flagged for removal. The getIsCrash guard keeps a crash already in
     * progress from being counted again, so the vibration fires only on the first hit. A removed
     * car also leaves the shared Lanes list used for depth sorting.
     */
    public void manWithCar() {
        recovery();
        for (int i = vecRoad.size()-1; i >= 0; --i) {

            Lanes lanes = (Lanes)vecRoad.elementAt(i);
            lanes.createTrans();
            Vector vec = lanes.getVecTrans();
            for (int j = vec.size()-1; j >= 0; --j) {

                Trans object = (Trans)vec.elementAt(j);
                if( man.collidesWith(object, true) ) {
                    if( man.getIsCrash()==false ) {
                        play(); manCrash();
                    }
                }
                object.movement();
                if( object.flagRemove ) {
                        
                    vec.removeElement(object);
                    lmCarAndMan.remove(object);
                    Lanes.removeElement(object);
                    object = null;
                }
                
            }//for
        }//for
    }

    /**
     * Same per-lane spawn, hit test, move and removal as manWithCar, applied to the tram lanes.
     */
    public void manWithTram() {
        recovery();
        for( int i=vecRails.size()-1; i>=0; i-- ) {

            Lanes lanes = (Lanes)vecRails.elementAt(i);
            lanes.createTrans();
            Vector vec = lanes.getVecTrans();
            for( int j=vec.size()-1; j>=0; j-- ) {

                Trans object = (Trans)vec.elementAt(j);
                if( man.collidesWith(object, true) ) {
                    if( man.getIsCrash()==false ) {
                        play(); manCrash();
                    }
                }
                object.movement();
                if( object.flagRemove ) {

                    lanes.getVecTrans().removeElement(object);
                    lmCarAndMan.remove(object);
                    Lanes.removeElement(object);
                    object = null;
                }
            }
        }
    }
    
    /**
     * Carries the man by the velocity of each raft he overlaps and reports whether he overlaps
     * any. Sideways travel is zeroed at the board edges, and all travel is zeroed when the man's
     * collision box, shifted by the raft velocity, would hit a tile from arrTile in the decor or
     * the map.
     */
    public boolean manWithRaft() {
        boolean onRaft = false;
        int moveMan_x = man.getX();
        for( int i=vecRiver.size()-1; i>=0; i--) {

            Lanes lanes = (Lanes)vecRiver.elementAt(i);
            Vector vec = lanes.getVecTrans();
            for( int j=vec.size()-1; j>=0; j--) {

                Trans object = (Trans) vec.elementAt(j);
                int raftVX = object.getTransVX();
                int raftVY = object.getTransVY();
                if( man.collidesWith(object, true) ) {

                    onRaft = true;
                    boolean blnColDecor = false;
                    if (arrDecor!=null) {
                        blnColDecor = Util.tileCollide(moveMan_x+5, man.getY()+15, 14, 10,
                                                       raftVX, raftVY, TILE_WIDTH, TILE_HEIGHT, arrTile, arrDecor);
                    }
                    
                    if (Util.tileCollide(moveMan_x+5, man.getY()+15, 14, 10, raftVX, raftVY, TILE_WIDTH, TILE_HEIGHT, arrTile, arrMap) || blnColDecor) {
                        raftVX = raftVY = 0;
                        
                    }
                    else
                    {
                        // Keeps the man on the board: with bgrWidth 240 and speedMan 3 the right
                        // limit is 234, so a man at x 210 and 24 wide, on a raft moving 1, reaches
                        // 235 and is not carried sideways.
                        if(moveMan_x + raftVX < 0 || moveMan_x + man.getWidth() + raftVX > bgrWidth - (speedMan+3))
                            raftVX = 0;
                    }
                    man.move(raftVX, raftVY);
                    moveOnMap.tuningView();
                }
            }
        }
        // paint runs manWithRiver only when this is false, so a man on a raft over river tiles
        // does not crash.
        return onRaft;
    }
    
     /**
      * Each coin touched raises the man's count, updates the counter against the level total,
      * stops the coin's timer and removes the coin.
      */
     public void manWithBonuse(){

        for( int i=vecBonuses.size()-1; i>=0; i-- ) {
            
            Bonuses object = (Bonuses)vecBonuses.elementAt(i);
            if( man.collidesWith(object, true)) {
                man.incCoins();
                ledBonuses.viewLEDbonuses(man.getAccCoins(), arrBonusesPos.length );
                object.deleteTimer();
                vecBonuses.removeElement(object);
                lmBonuses.remove(object);
            }
        }
    }

    /**
     * A heart is consumed on touch but heals only below totalLife; at 5 lives it disappears with
     * no effect.
     */
    public void manWithHeart() {
        for( int i=vecHealth.size()-1; i>=0; i-- ) {
            Bonuses object = (Bonuses)vecHealth.elementAt(i);
            if( man.collidesWith(object, true) ) {
                if (man.getAccLife()<totalLife) {
                    man.incHealth();
                    leftLife = man.getAccLife();
                    ledLife.fillingArray(leftLife);
                }
                object.deleteTimer();
                vecHealth.removeElement(object);
                lmBonuses.remove(object);
            }
        }
    }
    
    /**
     * Probes one pixel at (x+12, y+16) of the man, shifted by his velocity, against tile 49 in
     * arrMap.
     */
    public void manWithManhole() {
        if( Util.tileCollide( man.getX()+12, man.getY()+16, 1, 1, 
          man.getVX(), man.getVY(), TILE_WIDTH, TILE_HEIGHT, arrManholeTile, arrMap) ) 
        {
            if( man.getIsCrash()==false ) {
                play(); manCrash();
            }
            recovery();
        }
    }
    
    /**
     * Probes one pixel at the man's horizontal centre, 5 pixels above his bottom edge, shifted by
     * his velocity, against the water tiles; a 24×30 man at (0, 0) is probed at (12, 25).
     */
    public void manWithRiver() {
        if( Util.tileCollide( man.getX()+(man.getWidth()>>1), man.getY()+man.getHeight()-5, 1, 1, 
          man.getVX(), man.getVY(), TILE_WIDTH, TILE_HEIGHT, arrRiverTile, arrMap) ) 
        {
            if( man.getIsCrash()==false ) {
                play(); manCrash();
            }
            recovery();
        }
    }

    /**
     * Hit-tests and moves every lawnmower each frame, counting a hit only when no crash is already
     * in progress.
     */
    public void manWithLawnmower() {
        recovery();
        for( int i=vecLawnmowers.size()-1; i>=0; i-- ) {

            Lawnmower object = (Lawnmower)vecLawnmowers.elementAt(i);
            if( man.collidesWith(object, true) ) {
                if( man.getIsCrash()==false ) {
                    play(); manCrash();
                }
            }
            object.movement();
        }
    }
    
    /**
     * Once the man's timer is cancelled and a crash is flagged, takes a life, retunes the view and
     * updates the life LED if any lives remain. With none left, blnGame turns false and paint
     * shows the game-over screen.
     */
    private void recovery() {
        if( man.isTimerCancel() ) {
            if( man.getIsCrash() ) {
                man.decHealth();
                moveOnMap.tuningView();
                if( man.isLife() ) {
                    leftLife = man.getAccLife();
                    ledLife.fillingArray(leftLife);
                }
                blnGame = man.isLife();
            }
        }
    }

    // удаление всех объектов и таймеров

    private void clearAll() {
        // Stops the lane timers and the man's timer before the game-over or win screen opens;
        // coins, hearts and lawnmowers are left in place.
        removeRoad();
        removeRiver();
        removeRails();
        man.deleteTimer();
    }

    public void play(){
            // Vibrates the MIDlet's display for 400 ms on each counted crash.
            Display.getDisplay(midlet).vibrate(400);
    }
    public void Pause() {
        // While set, paint returns before drawing or updating the game; the level menu still
        // draws.
        Model.isPaused = true;
    }
    public void Resume() {
        Model.isPaused = false;
    }
    public void Quit() {
        // Only this clears looping; nothing in this class reads it.
        Model.looping = false;
    }
 // LOOP -----------------------------------------------------------------------------------------------------------
	public void paint(Graphics g) {
            {

                // Centres the game area on the canvas: a 240-wide canvas with a 176-wide current
                // resolution shifts drawing right by 32.
                g.translate((getWidth() - ResolutionHandler.getInstance()
                        .getCurrentWidth()) >> 1, (getHeight() - ResolutionHandler.getInstance()
                        .getCurrentHeight()) >> 1);
            }

             // Menu branch: draws one row per level with three images and a label, highlights the
             // cursor row and returns without any game update.
             if(LevelHolder.getInstance().getCurrentLevel()==0){ // If we want to show levels menu

                    g.setColor(0x000000);
                    g.fillRect(0, 0, screenWidth, screenHeight);

                    int y = 0;
                    // Row pitch is one and a half image heights, so 20-pixel images give dy 30; x
                    // centres three images plus the width of a sample label.
                    int dy = ImageHandler.getInstance().getImage("/image/1.png").getHeight() + (ImageHandler.getInstance().getImage("/image/1.png").getHeight() >> 1);
                    int x = (screenWidth - ((ImageHandler.getInstance().getImage("/image/1.png").getWidth() * 3)+ TextWriter.getInstance().getTextWidth("Level N - 0") + 5)) >> 1;
                    // yy is read before the adjustment, so a change to incForLevelSelect shows on
                    // the next paint. Example: with screenHeight 320, dy 30 and cursor 5, the row
                    // sits at 130+150=280, below 167, and the 12 rows reach 490, past the screen,
                    // so the list rises 7 pixels per paint until yy is 17 or less. It moves back
                    // down only while yy is below 120.
                    int yy = incForLevelSelect;
                    

                    // prevent choosed level from moving offscreen
                    if( ((yy + levelCursor * dy) > (screenHeight>>1)+7) && ((yy + totalLevel * dy) > screenHeight))
                       incForLevelSelect -= 7;
                    else if( (yy<120) && ( (yy + levelCursor * dy) < (screenHeight>>1)-7 ) )
                       incForLevelSelect += 7;

                    g.drawImage( ImageHandler.getInstance().getImage("/image/lvlBg.png"), 0,0,Graphics.LEFT|Graphics.TOP);

                    // Choose what font we need...
                    for( int i=0; i<totalLevel; i++ ) {

                          Image img1 = null;
                          Image img2 = null;
                          Image img3 = null;
                          StringBuffer sb;
                          
                          // Each label is "Level n" followed by BUY for paid rows in mode 0, or by
                          // the stored best score from getScore otherwise.
                          sb = new StringBuffer("Level ").append(i + 1);

                          if(GameModeHandler.getInstance().getMode()==0 && i>2){
                            sb.append(" - ").append("BUY");
                          }else{
                                sb.append(" - ").append( getScore(i+1) );
                          }

                          // Rows at or beyond lastLevelValue are locked; the cursor row and the
                          // passed rows get their own image triples and fonts.
                          if( i >= ((Main) Main.getInstance()).lastLevelValue ) { // if it's a locked level

                                img1 = ImageHandler.getInstance().getImage("/image/1.png");
                                img2 = ImageHandler.getInstance().getImage("/image/4.png");
                                img3 = ImageHandler.getInstance().getImage("/image/4.png");
                                TextWriter.getInstance().setFont(TextWriter.getInstance().getFont("locked_font"));

                          } else if ( levelCursor == i ) { // if it's a choosen level
                                
                                img1 = ImageHandler.getInstance().getImage("/image/4.png");
                                img2= ImageHandler.getInstance().getImage("/image/3.png");
                                img3 = ImageHandler.getInstance().getImage("/image/4.png");
                                TextWriter.getInstance().setFont(TextWriter.getInstance().getFont("select_font"));

                          } else{ // if it's passed level
                                
                                img1 = ImageHandler.getInstance().getImage("/image/4.png");
                                img2 = ImageHandler.getInstance().getImage("/image/4.png");
                                img3= ImageHandler.getInstance().getImage("/image/2.png");
                                TextWriter.getInstance().setFont(TextWriter.getInstance().getFont("passed_font"));
                          }
                 //----------------------------------------------------------------------------------------------------
                            g.drawImage(img1, x, yy + y, 0);
                            g.drawImage(img2, x + img1.getWidth(), yy + y, 0);
                            g.drawImage(img3, x + img1.getWidth() + img2.getWidth(), yy + y, 0);

                            // The red frame is three times img1's width, which matches the three
                            // drawn images only when they are all the same width.
                            if ( levelCursor == i ) {
                               g.setColor(0xFF0000);
                               g.drawRect(x, yy + y, img1.getWidth() + img1.getWidth() + img1.getWidth(), img1.getHeight());
                            }
                            TextWriter.getInstance().drawText(g, sb.toString(),
                                                             x + img1.getWidth() + img1.getWidth() + img1.getWidth() + 5, yy + y + 4 );
                            //
                            y += img1.getHeight() + (img1.getHeight() >> 1);
                    }//end loop
                    g.setColor(0xFFFFFF);
                    // Nothing below runs while the menu is shown.
                    return; // for LevelMenu rendering
                }
            //------------------------------------------------------------------------------------------------------------------------------------
            if (Model.isPaused){
            return;
            }
            // Each paint is one game frame: layers are drawn back to front (map, decor, rafts,
            // bonuses, cars and man, LED), then the frame's updates run, so their effect appears
            // on the next paint.
            if (Model.isPlay) {

                // The world layers follow MoveOnMap's view window; lmLED gets no view window here
                // and is painted in its own coordinates.
                xViewWin = moveOnMap.getXViewWin();
                yViewWin = moveOnMap.getYViewWin();
                    lmBackground.setViewWindow(xViewWin, yViewWin, screenWidth, screenHeight);
                    lmBackground.paint(g, 0, 0);
                    lmBonuses.setViewWindow(xViewWin, yViewWin, screenWidth, screenHeight);
                    lmCarAndMan.setViewWindow(xViewWin, yViewWin, screenWidth, screenHeight);
                    lmDecor.setViewWindow(xViewWin, yViewWin, screenWidth, screenHeight);
                    lmRaft.setViewWindow(xViewWin, yViewWin, screenWidth, screenHeight);
                        lmDecor.paint(g,0,0);
                        lmRaft.paint(g,0,0);
                        lmBonuses.paint(g, 0, 0);
                        lmCarAndMan.paint(g, 0, 0);
                        lmLED.paint(g, 0, 0);

                        // Pickups and input are handled after drawing; checkKeys moves the man
                        // only once bPress is set.
                        manWithBonuse();
                        manWithHeart();
                        checkKeys();

                // Sliding
                if(man.getIsSlide()) {
                    // While sliding, the man keeps moving without input and the view follows him.
                    man.movement();
                    moveOnMap.tuningView();
                }
                // Reorders lmCarAndMan using the Lanes list that createMan, createLawnmower and
                // the lane code fill.
                Lanes.setCorrectDepth(lmCarAndMan);

                raftMovement();
                manWithLawnmower();
                //---------
                manWithCar();
                manWithTram();
                manWithManhole();
                // A man on a raft is carried instead of being tested against the water.
                if (!manWithRaft()) manWithRiver();

                //hand it out the next frame animation
                ledLife.animateTiles();
                // Steps the water, lily and sand tile animations by one frame.
                animTile();

                    //level finished
                    if( man.finish() == true && numberLevel != 13) {

                        // The score is 1000 per level number less 10 per unit of getPassTime:
                        // level 3 with 50 gives 3000 − 500 = 2500, and with 400 the result −1000
                        // is clamped to 0.
                        int scr = (numberLevel * 1000) - (ledTime.getPassTime() * 10);
                        score = scr < 0 ? 0 : scr;
                        // putScore keeps only a better score for this level.
                        putScore(numberLevel, score);
                        leftLife = man.getAccLife();
                        // Tears down the lanes, timers and sprites so init can rebuild for the
                        // next level; the man also leaves the Lanes list.
                        removeRoad();
                        removeRiver();
                        removeRails();
                        man.deleteTimer();
                        ledTime.removePassTimer();
                        Lanes.removeElement(man);
                        lmCarAndMan.removeAllLayers();

                       	// numberLevel now names the next level; finishing level 12 makes it 13,
                       	// the end-of-game marker.
                       	numberLevel++;

                        if( lvl < numberLevel ) {
                            lvl = numberLevel;
                        }
                        // LevelManager moves to the next level now; init reads it when restart
                        // runs after the next key press.
                        levelManager.setLevel( numberLevel );
                    }
                    // Stops play on death or finish; together with the block above, this makes the
                    // finish handling run on one frame only.
                    if( blnGame==false || man.finish()) {

                        Model.isPlay = false;
                    }


            } else {
                //---------------------
                TextWriter.getInstance().setFont(TextWriter.getInstance().getFont("lao"));
                // Game over: stops the timers, hands the total score to the framework's record for
                // the current level, and opens the game-over menu.
                if( blnGame==false ) {

                        clearAll();
                        int levelId = LevelHolder.getInstance().getCurrentLevel();
                        
                        // The record gets the sum of all stored per-level bests, not just this
                        // run's score.
                        LevelHolder.getInstance().getLevel(levelId).setCurrentScore(getTotalScore());
                        LevelHolder.getInstance().getLevel(levelId).setBestScore();
                        Action gameOver = new Action(this, "OPENMENU", "gameoverscreen");
                        gameOver.doAction();
                }

                if( man.finish() ) {
                    // levelNum doubles as a drawn flag: the end screen is drawn on the first paint
                    // after finishing, and init resets it to null.
                    if( numberLevel != 13 && levelNum==null) {

					// Loaded only when absent; restart releases them again before the next level.
					if(ImageHandler.getInstance().getImage("/image/endscreen.png")==null){
							ImageHandler.getInstance().load("/image/endscreen.png");
							ImageHandler.getInstance().load("/image/LEVEL_Numbers.png");
					}

					g.drawImage( ImageHandler.getInstance().getImage("/image/endscreen.png"), screenWidth>>1, 0,
								 Graphics.HCENTER | Graphics.TOP);

					// LEVEL_Numbers.png holds 15 equal frames; numberLevel already names the next
					// level, so finishing level 1 shows frame 0 (2 − 2).
					levelNum = new EFSprite("/image/LEVEL_Numbers.png", ImageHandler.getInstance().getImage("/image/LEVEL_Numbers.png").getWidth()/15,
											ImageHandler.getInstance().getImage("/image/LEVEL_Numbers.png").getHeight());
					levelNum.setFrame(numberLevel - 2);
					levelNum.setPosition(ImageHandler.getInstance().getImage("/image/endscreen.png").getWidth() - levelNumX,
										 ImageHandler.getInstance().getImage("/image/endscreen.png").getHeight() - levelNumY);
					levelNum.paint(g);
        			TextWriter.getInstance().drawText(g, "press any key", (screenWidth-ImageHandler.getInstance().getImage("/image/endscreen.png").getWidth())>>1,
                            screenHeight-30);
                    }
                    //finished all levels
                    else if(numberLevel == 13){

                        // numberLevel 13 means level 12 was finished; the same score hand-off as
                        // game over runs, then the win screen opens.
                        clearAll();
                        int levelId = LevelHolder.getInstance().getCurrentLevel();

                        LevelHolder.getInstance().getLevel(levelId).setCurrentScore(getTotalScore());
                        LevelHolder.getInstance().getLevel(levelId).setBestScore();
                        Action win = new Action(this, "OPENMENU", "youwinscreen");
                        win.doAction();
                    }
                }
            }

    }

    /**
     * Game updates run in paint rather than here.
     */
    public void tick() {

            if(LevelHolder.getInstance().getCurrentLevel() == 0){

            } else {
                if (finishedLoading) {
                    return;
                }
            }
    }


    /**
     * Stores score under scorelevel plus the level number only if it beats the stored value; for
     * level 4 the key is scorelevel4.
     */
    private void putScore(int level, int score)
    {
        Settings settings = EMidlet.getInstance().getSettings();

        String id = new StringBuffer().append("scorelevel").append(level).toString();
        int lastBest = 0;

        try{
            // A missing or non-numeric entry leaves lastBest at 0, so any positive score is
            // stored.
            lastBest = Integer.parseInt(settings.get(id));
        }catch(Exception e){
        }
        
        // An equal score does not overwrite the stored one.
        if(score > lastBest){
            settings.add( new KeyValuePair(id, Integer.toString(score)) );
        }
    }

    /**
     * Sums the stored bests for levels 1 to 12, counting missing or unreadable entries as 0.
     */
    private int getTotalScore(){

        Settings settings = EMidlet.getInstance().getSettings();
        int totalScore = 0;

        for( int i=1; i<=totalLevel; i++ ){

            try{
                 totalScore += Integer.parseInt(settings.get(new StringBuffer().append("scorelevel").append(i).toString()));
            }catch(Exception e){
            }
        }
        return totalScore;
    }

      /**
       * Best stored score for one level, or 0 when none is stored or it cannot be parsed.
       */
      private int getScore(int level){
          int score = 0;
          try {
              score = Integer.parseInt(EMidlet.getInstance().getSettings().get(new StringBuffer().append("scorelevel").append(level).toString()));
          } catch (Exception e) {
          }
        return score;
      }
}
