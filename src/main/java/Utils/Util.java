package Utils;

import com.rennolix.efw.game.EFLayerManager;
import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.game.EFTiledLayer;

import java.util.Vector;

/* Класс со статическими вспомогательными методами
 *
 */

public class Util {

    /**
     * True if any probed corner lands on a cell whose tile number is in arrTile. Corners are
     * shifted by vx alone and by vy alone, never by both. Every probed cell must lie inside
     * arrMap, which is indexed [row][column].
     */
    public static boolean tileCollide(int x, int y,
            int width, int height,
            int vx, int vy,
            int wCell, int hCell,
            int[] arrTile, int[][] arrMap) {
        boolean hit = false;

        //	- или + в зависимости от направления движения(направление движения в метод приходит через отрицательный или положительный параметр)
        // в массиве cells хранятся значения (колонка, строка) для углов объекта со смещением по горизонтали и по вертикали
        int column = 0,
                line = 0;

        // E.g. x 30, width 10, vx 4, wCell 16: left column 34/16 = 2, right column 44/16 = 2.
        int[][] cells = {{(x + vx) / wCell, (y) / hCell} //левый верхний угол
            , {(x + vx) / wCell, (y + height) / hCell} //левый нижний угол
            , {(x + vx + width) / wCell, y / hCell}, //правый верхний угол
            {(x + vx + width) / wCell, (y + height) / hCell}, // правый нижний угол
            {(x) / wCell, (y + vy) / hCell} //левый верхний угол со смещением по вертикали
            , {(x + width) / wCell, (y + vy) / hCell} //правый верхний угол со смещением по вертикали
            , {(x + width) / wCell, (y + vy + height) / hCell} //правый нижний угол со смещением по вертикали
            , {(x) / wCell, (y + vy + height) / hCell} //левый нижний угол со смещением по вертикали
        };

        for (int j = 0; j < arrTile.length; j++) {
            for (int i = 0; i < cells.length; i++) {
                column = cells[i][0];
                line = cells[i][1];

                //	получаем номер тайла	
                if (arrMap[line][column] == arrTile[j]) {
                    hit = true;
                }
            }
        }
        return hit;
    }

    public static void initTiledLayer(EFTiledLayer TL, int[] arr) {

        // Writes only row 0, starting at column 0; the layer needs at least arr.length columns.
        for (int i = 0; i < arr.length; i++) {
            TL.setCell(i, 0, arr[i]);
        }
    }

//метод вставляет объекты вектора в менеджер слоёв с глубиной по нижней координате Y:
    //чем ниже объект, тем ближе он к переднему плану
    public static void setCorrectDepth(Vector vecElements, EFLayerManager lm) {

        int[] arrCoordsY = new int[vecElements.size()];
        EFTiledLayer obj;
        EFSprite obj1;
        int indx, cnt;
        cnt = vecElements.size();

        for (int i = 0; i < cnt; i++) {
            if (vecElements.elementAt(i) instanceof EFTiledLayer) {
                arrCoordsY[i] = ((EFTiledLayer) vecElements.elementAt(i)).getY() + ((EFTiledLayer) vecElements.elementAt(i)).getHeight();
            } else if (vecElements.elementAt(i) instanceof EFSprite) {
                arrCoordsY[i] = ((EFSprite) vecElements.elementAt(i)).getY() + ((EFSprite) vecElements.elementAt(i)).getHeight();
            }
        }
        int[] arrRightDepths = Util.bubleSort(arrCoordsY);

        // Walks from the largest bottom Y, which gets index 0. E.g. bottoms 200, 90, 140: element
        // 0 gets index 0, element 2 index 1, element 1 index 2.
        for (int i = cnt - 1; i >= 0; i--) {

            if (vecElements.elementAt(arrRightDepths[i]) instanceof EFTiledLayer) {
                obj = (EFTiledLayer) vecElements.elementAt(arrRightDepths[i]);
                indx = cnt - 1 - i;
                lm.insert(obj, indx);
            } else if (vecElements.elementAt(arrRightDepths[i]) instanceof EFSprite) {

                obj1 = (EFSprite) vecElements.elementAt(arrRightDepths[i]);
                indx = cnt - 1 - i;
                lm.insert(obj1, indx);
            }
        }

    }

    /**
     * Arguments are row, then column. An empty arrHitTiles gives false.
     */
    public static boolean checkHitWithTiles(int rowCellFrog, int colCellFrog, int[] arrHitTiles, int[][] arrCellInfo) {

        boolean isHit = false;
        for (int j = 0; j < arrHitTiles.length; j++) {
            if (arrCellInfo[rowCellFrog][colCellFrog] == arrHitTiles[j]) {
                isHit = true;
                break;
            }
        }
        return isHit;
    }

    public static int[] getCellColRow(int x, int y, int cellWidth, int cellHeight) {

        int col = 0, row = 0;
        col = x / cellWidth;
        row = y / cellHeight;
        // Returned row first. E.g. x 50, y 70 with 16x16 cells -> {4, 3}. Negative coordinates
        // round toward zero, so -5 gives cell 0.
        int[] arrCellColRow = new int[]{row, col};
        return arrCellColRow;
    }

    //метод для преобразования чисел в массив фреймов светодиодного экрана
    public static int[] calcScore(int value) {

        // Splits into four digits, drops leading zeros and shifts the rest left. A zero digit
        // becomes frame 10 and unused slots stay 0. E.g. 305 -> {3, 10, 5, 0}, 0 -> {10, 0, 0, 0}.
        // From 10000 up, the first entry exceeds 9.
        int th = value / 1000;
        int h = (value - th * 1000) / 100;
        int t = (value - (th * 1000 + h * 100)) / 10;
        int u = value - (th * 1000 + h * 100 + t * 10);
        int[] arr = {th, h, t, u};
        int[] arrNew = new int[4];
        int j = 0;
        boolean flag = true;
        if (value != 0) {
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] != 0) {
                    flag = false;
                    arrNew[j] = arr[i];
                    j++;
                } else if (arr[i] == 0 && !flag) {
                    arrNew[j] = 10;
                    j++;
                }
            }
        } else {
            arrNew[0] = 10;
        }
        return arrNew;
    }

    //метод для преобразования текущих бонусов и общего их количества в массив фреймов светодиодного экрана
    public static int[] calcScore(int currBonuses, int finalBonuses) {

        // Layout is current digits, separator frame 11, then two digits of finalBonuses. Leading
        // zeros of the current value are dropped, but its units digit always shows. A zero tens
        // digit of the total is written, then overwritten. E.g. 7 of 20 -> {7, 11, 2, 10, 0, 0,
        // 0}; 0 of 5 -> {10, 11, 5, 0, 0, 0, 0}.
        int th = currBonuses / 1000;
        int h = (currBonuses - th * 1000) / 100;
        int t = (currBonuses - (th * 1000 + h * 100)) / 10;
        int u = currBonuses - (th * 1000 + h * 100 + t * 10);
        int t2 = finalBonuses / 10;
        int u2 = finalBonuses - t2 * 10;
        int[] arr = {th, h, t, u, 11, t2, u2};
        int[] arrNew = new int[7];
        int j = 0;
        boolean flag = true;

        for (int i = 0; i < arr.length; i++) {
            if (flag && i == arr.length - 4 && arr[i] == 0) {
                flag = false;
            }
            if (arr[i] != 0) {
                flag = false;
                arrNew[j] = arr[i];
                j++;
            } else if (arr[i] == 0 && !flag) {

                arrNew[j] = 10;
                j++;
                if (i == arr.length - 2 && arr[i] == 0) {
                    j--;
                }
            }
        }
        return arrNew;
    }

    /*metod za scortirane na vseki element na vector ot Vectorni kordinati s cel da go iklucheme v Layer managara 
     * poimeto na metoda e bubleSort    */
    public static int[] bubleSort(int[] values) {//метод сортировки пузырьком

        // Sorts values ascending in place, so the caller's array changes. Returns the original
        // indices in that order; equal values keep their original order.
        int cnt, x;
        cnt = values.length;
        int[] oldArr = new int[cnt];
        int[] arr = new int[cnt];
        for (int l = 0; l < cnt; l++) {//скопировали мапу со всеми вхождениями
            oldArr[l] = values[l];
        }
        for (int i = 0; i < cnt; i++) {
            for (int j = cnt - 1; j > i; j--) {
                if (values[j - 1] > values[j]) {
                    x = values[j - 1];
                    values[j - 1] = values[j];
                    values[j] = x;
                }
            }
        }
        for (int i = 0; i < cnt; i++) {//нашли в старом массиве (старой мапе) позицию и номер элемента вошедего в отсортированный массив
            for (int j = 0; j < cnt; j++) {
                if (oldArr[j] == values[i]) {
                    arr[i] = j;
                    oldArr[j] = -50;//вот это - чтобы не проходила следующая проверка, стирая в уже сосчитанной часте массив
                    break;
                }
            }
        }
        return arr;//это список отсорвертированных элементов - порядок
        //пример вход: 200, 90(а это Y скрина), 140  Возврат 1,2,0 - показывает порядок |140||200| | 90(все элементы Layer листа заносим как int[])

    }
}
