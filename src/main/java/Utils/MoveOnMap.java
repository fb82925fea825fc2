/*
 * Keeps a view window centred on a sprite over a tiled map. tuningView reads the sprite's position
 * and sets the window's top-left corner, clamped to the map edges, and callers read the result
 * with the getters. Sprite and map sizes are read only once, in the constructor.
 */
package Utils;

import com.rennolix.efw.game.EFSprite;

import javax.microedition.lcdui.game.TiledLayer;

/*
 *  Класс описывающий перемещение персонажа по карте
 */
public class MoveOnMap {

    private EFSprite sprObject;
    private int xViewWindow, yViewWindow;
    private int screenWidth;
    private int screenHeight;
    private int sprX, sprY, sprWidth, sprHeight;
    private int bgrWidth, bgrHeight;

    public MoveOnMap(EFSprite sprObject, TiledLayer background, int screenWidth, int screenHeight) {
        this.sprObject = sprObject;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        bgrWidth = background.getWidth();
        bgrHeight = background.getHeight();
        sprWidth = sprObject.getWidth();
        sprHeight = sprObject.getHeight();
    }

    public void tuningView() {

        sprX = this.sprObject.getX();
        sprY = this.sprObject.getY();

        // Example: a 240 screen, a 960 map and a sprite 20 wide. sprX 400 gives centre 410 and
        // window x 290, sprX 50 gives 0, and sprX 900 gives 720. If the centre is exactly 120 or
        // 840, no branch matches and the old value stays.
        if (sprX + sprWidth / 2 > screenWidth / 2
                && sprX + sprWidth / 2 < bgrWidth - screenWidth / 2) {
            xViewWindow = sprX + sprWidth / 2 - screenWidth / 2;
        } //если мы в левой части карты
        if (sprX + sprWidth / 2 < screenWidth / 2) {
            xViewWindow = 0;
        }
        //если мы в правой части карты
        if (sprX + sprWidth / 2 > bgrWidth - screenWidth / 2) {
            xViewWindow = bgrWidth - screenWidth;
        }
        //если мы не у краёв карты по оси эгрик 
        if (sprY + sprHeight / 2 > screenHeight / 2
                && sprY + sprHeight / 2 < bgrHeight - screenHeight / 2) {
            yViewWindow = sprY + sprHeight / 2 - screenHeight / 2;
        } //если мы у верхнего края карты
        if (sprY + sprHeight / 2 < screenHeight / 2) {
            yViewWindow = 0;
        }
        //если мы у нижнего края карты
        if (sprY + sprHeight / 2 > bgrHeight - screenHeight / 2) {
            yViewWindow = bgrHeight - screenHeight;
        }
    }

    public int getXViewWin() {
        return xViewWindow;
    }

    public int getYViewWin() {
        return yViewWindow;
    }

    /**
     * An override holds only until the next tuningView call.
     */
    public void setXViewWin(int x) {
        xViewWindow = x;
    }

    public void setYViewWin(int y) {
        yViewWindow = y;
    }
}
