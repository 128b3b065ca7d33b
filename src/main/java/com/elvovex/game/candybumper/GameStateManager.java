/*
 * Keeps a puzzle board as a grid of ints, with 0 as an empty cell, and applies the board rules to
 * it: random filling, finding groups of equal values, scoring them, compacting the board after
 * cells are removed, detecting the end of a game and saving state to SharedPreferences. One flow
 * calls findSame, which stores a group in same, then getSameScore or isInSamed, and then
 * calculateClearDown followed by calculateClearLeft, which share the scratch grid screen2 that
 * resetScreen allocates. A second flow splits each value into a kind (value divided by the picture
 * count) and a colour (the remainder), and uses DetectScreenClear, DetectScreenLink, the chained
 * RowClear, ColumnClear and ExplosionClear, DetectionCanBeMoved and calculateClearDown2.
 */
package com.elvovex.game.candybumper;

import android.app.Activity;
import android.content.SharedPreferences;

import com.wiyun.engine.nodes.Sprite;
import com.elvovex.game.candybumper.util.DataConfig;
import com.elvovex.game.candybumper.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameStateManager {
    /**
     * Board indexed as screen[row][col]. A value of 0 means empty, and getMoveDown also treats
     * negative values as empty.
     */
    int screen[][];
    Sprite[][] sprites;
    public List<Integer> imgs;
    List<String> same_path;
    /**
     * Marking grid filled by findSame. Once findSame finishes, every cell of the found group holds
     * 2 and every other cell holds 0.
     */
    int[][] same;
    /**
     * Scratch grid that the two compaction passes build the new board into. Each pass copies it
     * back into screen and resets every cell to 0, so it starts empty for the next pass.
     */
    private int[][] screen2 = null;

    int gamestate = 0;
    public int gamemodel = 1;
    //current level
    int gamelevel = 1;
    //The total score amount required for the current level
    int score_target = 1000;
    //all score
    int score_max = 0;
    //current level score
    int score_current = 0;
    //current selected score
    int score_selecting = 0;
    //the highest score of the day
    int score_max_today = 0;
    //is new record
    boolean is_new_record = false;
    /**
     * Indexes of the columns that were completely empty at the last call to getMoveLeft.
     */
    List<Integer> cells;
    /**
     * Cached left shifts, each stored as {fromRow, fromCol, toRow, toCol, value}. When it is null,
     * calculateClearLeft rebuilds it, and calculateClearDown sets it to null for that purpose.
     */
    List<int[]> lefts;

    /**
     * Recorded moves. calculateClearDown stores {fromRow, col, toRow, col, value, distance}.
     * MoveDownItem stores the value in both of the last two slots.
     */
    List<int[]> downs;
    int downtimes = 0;
    //row
    int rowcount = 7;
    //column
    int columncount = 6;
    //Number of box types
    int colorcount = 3;
    //box size
    int boxlength = 10;
    //start position
    int startx = 0;
    int starty = 0;
    /**
     * Values 1 to colorcount, filled by setTypeCount. None of them is 0, so a freshly dealt board
     * has no empty cells.
     */
    int[] colortypes;
    boolean ibPassCurrentAim = false;
    public Activity actMain;
    int gameflip;
    int gametime;
    boolean isPass;
    Random r;

    GameStateManager(Activity act) {
        actMain = act;
        PubSoundPool.ib_music = PubFun3.of_get_key(act, "ibmusic");
        PubSoundPool.setSound(PubFun3.of_get_key(act, "ibsound"));
    }

    /**
     * Drops every non-empty cell by the number of empty cells below it. Each mover is written into
     * screen2 at its target row. Cells that do not move are copied in place. Cells that vacate a
     * position stay 0 unless another mover lands there. Clearing lefts makes the following
     * calculateClearLeft recompute its shifts on the compacted board.
     */
    void calculateClearDown() {
        lefts = null;
        downs = new ArrayList<int[]>();

        for (int i = 0; i < this.rowcount; i++)
            for (int j = 0; j < columncount; j++) {
                int n = getMoveDown(i, j);

                // A cell is recorded as a move only when its target row is below its current row
                // and it is not empty. An empty cell falls to the else branch and copies its 0.
                if (n - i > 0 && screen[i][j] != 0) {
                    downs.add(new int[]{i, j, n, j, screen[i][j], n - i});
                } else {
                    screen2[i][j] = screen[i][j];
                }
            }

        for (int i = 0; i < downs.size(); i++) {
            int[] move = downs.get(i);

            screen2[move[2]][move[3]] = move[4];
        }

        // Copying back and zeroing in a single pass leaves screen2 ready for the next compaction.
        for (int i = 0; i < rowcount; i++) {
            for (int j = 0; j < columncount; j++) {
                this.screen[i][j] = screen2[i][j];
                screen2[i][j] = 0;
            }
        }
    }

    /**
     * Returns the row that the cell at (row, col) should fall to, which is row plus the number of
     * empty cells below it in that column. Example with four rows and column values [5,0,3,0]: the
     * empty rows are 1 and 3, so row 0 returns 0+2=2 and row 2 returns 2+1=3. The column then
     * becomes [0,0,5,3].
     */
    int getMoveDown(int row, int col) {
        List<Integer> max = new ArrayList<Integer>();

        for (int i = 0; i < rowcount; i++) {
            if (screen[i][col] <= 0) {
                max.add(i);
            }
        }

        int n = 0;
        for (int i = 0; i < max.size(); i++) {
            if (max.get(i) > row) {
                n++;
            }
        }

        // When the cell lies below the lowest empty cell, nothing can open beneath it and its own
        // row is returned.
        if (max.size() > 0 && row > max.get(max.size() - 1)) {
            n = 0;
        }

        return n + row;
    }

    /**
     * Shifts columns toward column 0 to close up columns that are entirely empty. Each row keeps
     * its cells, which move left by the number of empty columns to their left.
     */
    void calculateClearLeft() {
        if (lefts == null) {
            lefts = new ArrayList<int[]>();

            for (int i = 0; i < rowcount; i++)
                for (int j = 0; j < columncount; j++) {
                    int n = getMoveLeft(j);

                    // A value of -1 marks a column that is itself empty. Nothing is copied for it,
                    // so its screen2 cells stay 0.
                    if (n != -1) {
                        if (n > 0 && screen[i][j] != 0) {
                            lefts.add(new int[]{i, j, i, j - n, screen[i][j]});
                        } else {
                            screen2[i][j] = screen[i][j];
                        }
                    }
                }
        }

        for (int i = 0; i < lefts.size(); i++) {
            int[] move = lefts.get(i);

            screen2[move[2]][move[3]] = move[4];
        }

        for (int i = 0; i < rowcount; i++) {
            for (int j = 0; j < columncount; j++) {
                this.screen[i][j] = screen2[i][j];
                screen2[i][j] = 0;
            }
        }
    }

    /**
     * Counts the empty columns to the left of col, or returns -1 when col is itself empty. A
     * column counts as empty only when every row is 0, because the scan stops at the first
     * non-empty cell. Example: with columns 1 and 3 empty, col 4 returns 2, col 2 returns 1 and
     * col 3 returns -1.
     */
    int getMoveLeft(int col) {
        cells = new ArrayList<Integer>();
        // collect the columns that are completely empty
        for (int i = 0; i < columncount; i++) {
            int num = 0;
            for (int j = 0; j < rowcount; j++) {
                if (screen[j][i] == 0) {
                    num++;
                } else break;
            }
            if (num == rowcount) {
                cells.add(i);
            }
        }
        int n = 0;
        for (int i = 0; i < cells.size(); i++) {
            int cell = cells.get(i);

            if (col > cell) {
                n++;
            }
            if (col == cell) {
                n = -1;
                break;
            }
        }
        return n;
    }

    public void isSolitaire() {
        this.gamestate = 0;
        this.gamelevel = 200;
        this.score_max = 100000;
        this.score_current = 50000;
        this.score_target = 501000;
    }

    /**
     * Returns true when no positive cell belongs to a group of at least two. Each check calls
     * findSame, so afterwards same and same_path describe the last cell tested, not the player's
     * group.
     */
    public boolean isEnd() {
        boolean flag = true;
        for (int i = 0; i < rowcount; i++) {
            for (int j = 0; j < columncount; j++) {
                if (screen[i][j] > 0) {
                    if (findSame(i, j) >= 2) {
                        flag = false;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    private enum direction {
        LEFT, RIGHT, UP, DOWN, DEFAULT
    }

    /**
     * Returns the size of the connected group of equal values that contains (row, col), counting
     * the cell itself, and marks that group with 2 in same. A cell of 0 or below returns 0 and
     * leaves same and same_path from the previous call untouched.
     */
    public int findSame(int row, int col) {
        int count = 0;

        int value = screen[row][col];
        if (value > 0) {
            same_path = new ArrayList<String>();
            same = new int[rowcount][columncount];
            adjacent(row, col, value, direction.DEFAULT);
            count = 0;

            for (int i = 0; i < rowcount; i++) {
                for (int j = 0; j < columncount; j++) {
                    if (same[i][j] == value) {
                        same[i][j] = 2;
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Recursive flood fill. It stops at the board edge, at empty cells, at cells already listed in
     * same_path as "row,col", and at cells with a different value. Skipping the direction it came
     * from saves one call per step, and same_path prevents any revisits. Recursion depth can reach
     * rowcount*columncount.
     */
    public void adjacent(int row, int col, int star, direction lastDir) {

        if (row < 0 || row >= rowcount || col < 0 || col >= columncount
                || screen[row][col] == 0
                || same_path.contains(row + "," + col)
                || !isSameBitmapId(star, screen[row][col])) {
            return;
        }
        same_path.add(row + "," + col);
        same[row][col] = star;

        if (lastDir != direction.DOWN) adjacent(row - 1, col, star, direction.UP);         //up
        if (lastDir != direction.RIGHT) adjacent(row, col - 1, star, direction.LEFT);      //left
        if (lastDir != direction.UP) adjacent(row + 1, col, star, direction.DOWN);         //down
        if (lastDir != direction.LEFT) adjacent(row, col + 1, star, direction.RIGHT);      //right
    }

    // different icon bitmaps are represented by different IDs
    private boolean isSameBitmapId(int star, int star2) {
        return star == star2;
    }

    /**
     * Scores the group marked by the last findSame. The n cells earn 5, 15, 25 and so on, which
     * sums to 5*n*n. For example, 4 cells score 5+15+25+35=80. It returns 0 before any group has
     * been searched or after a reset.
     */
    public int getSameScore() {
        if (same != null) {
            int count = 0;
            for (int i = 0; i < rowcount; i++)
                for (int j = 0; j < columncount; j++) {
                    if (same[i][j] == 2) {
                        count++;
                    }
                }

            int tempScore = 5;
            int i = 0;
            for (int k = 0; k < count; k++) {
                i += tempScore;
                tempScore += 10;
            }
            return i;
        }
        return 0;
    }

    /**
     * The award is 205*(10-surplus), less 50, and is halved in model 1. Example: a surplus of 3
     * gives 1435-50=1385, which becomes 692 in model 1 after integer division. A surplus of 10 or
     * more gives 0.
     */
    public int getAwardScore(int surplus) {
        int mScore = (10 - surplus) * 100 + (10 - surplus) * 100 + (10 - surplus) * 5;
        if (mScore <= 0) {
            mScore = 0;
        } else {
            mScore -= 50;
        }
        if (gamemodel == 1) {
            mScore /= 2;
        }
        return mScore;
    }

    /**
     * Returns 5+10*count, which is what the (count+1)th cell adds in getSameScore's series. For
     * example, a count of 3 gives 35.
     */
    public int of_get_same_score(int count) {
        int tempScore = 5;
        for (int i = 0; i < count; i++) {
            tempScore += 10;
        }
        return tempScore;
    }

    public int getTargerScore() {
        return this.getTargerScore(this.gamemodel, this.gamelevel);
    }

    /**
     * Integer division steps the value every three levels. For example, level 7 gives 7/3*2+30=34.
     */
    public int getFlip() {
        return gamelevel / 3 * 2 + 30;
    }

    public int getCurrentScore() {
        return this.score_current;
    }

    public int getPreStageScore() {
        return Util.getSharedPreferences(actMain).getInt("key_pre_score", 0);
    }

    /**
     * Saves the current score under the same key that getPreStageScore reads.
     */
    public void saveCurrentStageScore() {
        SharedPreferences.Editor editor = Util.getSharedPreferences(actMain).edit();

        editor.putInt("key_pre_score", this.score_current).commit();
    }

    /**
     * The result depends only on gamelevel, so the model and stage arguments do not enter the
     * formula. Level 1 gives 0+300+2000=2300. Level 101 gives 30000+600+2000=32600.
     */
    public int getTargerScore(int model, int stage) {
        return (int) ((gamelevel - 1) * 300 + 300 * (1 + ((gamelevel - 1) / 100f))) + 2000;
    }

    /**
     * True only for an in-bounds cell that the last findSame marked as part of its group.
     */
    public boolean isInSamed(int row, int col) {
        boolean flag = false;
        if (same != null) {
            if (row >= 0 && row < rowcount && col >= 0 && col < columncount)
                if (same[row][col] == 2) {
                    flag = true;
                }
        }
        return flag;
    }

    /**
     * Must run before resetScreen, which picks values from colortypes by an index below
     * colorcount.
     */
    public void setTypeCount(int colorCount) {
        this.colorcount = colorCount;
        colortypes = new int[this.colorcount];
        for (int i = 0; i < colorcount; i++) {
            colortypes[i] = i + 1;
        }
    }

    /**
     * Allocates both grids, deals a random value from colortypes into each cell, and clears the
     * group state left by findSame.
     */
    public void resetScreen() {
        screen = new int[rowcount][columncount];
        screen2 = new int[rowcount][columncount];
        Random r = new Random();

        for (int i = 0; i < rowcount; i++) {
            for (int j = 0; j < columncount; j++) {
                int index = r.nextInt(colorcount);
                screen[i][j] = colortypes[index];
            }
        }

        downtimes = 0;
        same = null;
        same_path = null;
    }

    /**
     * Fills the board from the first five entries of the list returned by
     * DataConfig.getGameItems(5), so that list needs at least five elements.
     */
    public void resetScreen2() {
        imgs = DataConfig.getGameItems(5);
        screen = new int[rowcount][columncount];
        r = new Random();

        for (int i = 0; i < rowcount; i++) {
            for (int j = 0; j < columncount; j++) {
                screen[i][j] = imgs.get(r.nextInt(5));
            }
        }

        downtimes = 0;
        same = null;
        same_path = null;
    }

    /**
     * Writes a fresh saved game with state 0, level 1, score 0 and every cell key "row_col" set to
     * 0. The local gamelevel and score_current hide the fields, so the fields in memory keep their
     * values.
     */
    public void ArchiveContinue() {
        SharedPreferences.Editor editor = Util.getSharedPreferences(actMain).edit();
        editor.putInt("gamestate", 0);
        int gamelevel = 1;
        int score_current = 0;

        for (int i = 0; i < rowcount; i++)
            for (int j = 0; j < columncount; j++) {
                editor.putInt(i + "_" + j, 0);

            }

        editor.putInt("gamelevel", gamelevel);
        editor.putInt("score_current", score_current);
        editor.commit();
    }

    /**
     * Always saves the state and the best scores. When fail is true, it also stores an empty
     * board, level 1 and score 0. Otherwise it stores the live board, level and score, using the
     * same "row_col" keys that ArchiveContinue writes.
     */
    public void saveGameData(boolean fail) {
        SharedPreferences.Editor editor = Util.getSharedPreferences(actMain).edit();

        editor.putInt("gamestate", gamestate);
        editor.putInt("score_max", score_max);
        editor.putInt("score_max_today", score_max_today);
        int gamelevel = 1;
        int score_current = 0;
        if (fail) {
            for (int i = 0; i < rowcount; i++)
                for (int j = 0; j < columncount; j++) {
                    editor.putInt(i + "_" + j, 0);
                }
        } else {
            score_current = this.score_current;
            gamelevel = this.gamelevel;

            for (int i = 0; i < rowcount; i++)
                for (int j = 0; j < columncount; j++) {
                    editor.putInt(i + "_" + j, screen[i][j]);
                }
        }

        editor.putInt("gamelevel", gamelevel);
        editor.putInt("score_current", score_current);
        editor.commit();
    }

    /**
     * Finds runs of three or more cells with the same colour along rows and then along columns.
     * The colour is the value modulo the picture count, and runs are merged through
     * DetectScreenLink. Cells holding 100, or whose colour is 0, break a run. When bl is true, it
     * returns as soon as a run is cut off by a different cell. That makes it a quick test for
     * whether any match exists.
     */
    public List<List<int[]>> DetectScreenClear(boolean bl) {
        List<List<int[]>> listH = new ArrayList<List<int[]>>();
        List<List<int[]>> listV = new ArrayList<List<int[]>>();
        int value = 0;
        List<int[]> line = null;
        int size = PubTextureManager.pictures.length;
        for (int r = 0; r < screen.length; r++) {
            line = new ArrayList<int[]>();
            line.add(new int[]{r, 0});
            value = screen[r][0] % size;
            for (int c = 1; c < screen[0].length; c++) {
                if (screen[r][c] != 100 && screen[r][c] % size == value && value != 0) {
                    line.add(new int[]{r, c});
                } else {
                    if (line.size() >= 3) {
                        // A copy is needed because line is cleared and reused for the next run
                        // just below.
                        List<int[]> temp = new ArrayList<int[]>();
                        for (int i = 0; i < line.size(); i++) {
                            temp.add(line.get(i));
                        }
                        listH.add(temp);
                        if (bl) return listH;
                    }
                    line.clear();
                    if (screen[r][c] != 100)
                        value = screen[r][c] % size;
                    else
                        value = 0;
                    line.add(new int[]{r, c});
                }
                // A run that reaches the end of the row is stored without a copy, since a new line
                // is created for the next row.
                if (c == (screen[0].length - 1) && line.size() >= 3) {
                    listH.add(line);
                }
            }
        }
        for (int c = 0; c < screen[0].length; c++) {
            line = new ArrayList<int[]>();
            line.add(new int[]{0, c});
            value = screen[0][c] % size;
            for (int r = 1; r < screen.length; r++) {
                if (screen[r][c] != 100 && screen[r][c] % size == value && value != 0) {
                    line.add(new int[]{r, c});
                } else {
                    if (line.size() >= 3) {
                        List<int[]> temp = new ArrayList<int[]>();
                        for (int i = 0; i < line.size(); i++) {
                            temp.add(line.get(i));
                        }
                        listV.add(temp);
                        if (bl) return listV;
                    }
                    line.clear();
                    if (screen[r][c] != 100)
                        value = screen[r][c] % size;
                    else
                        value = 0;
                    line.add(new int[]{r, c});
                }
                if (r == (screen.length - 1) && line.size() >= 3) {
                    listV.add(line);
                }
            }
        }
        if (listH.isEmpty() && listV.isEmpty()) {
            return new ArrayList<List<int[]>>();
        }
        //Vertical or horizontal equal to one of two
        listH = DetectScreenLink(listH, listV);
        return listH;
    }

    /**
     * Clears row r and records every cell in cList. A cell of kind 2 along the row also clears its
     * column, and a cell of kind 3 explodes its neighbourhood. Zeroing a special cell before
     * recursing keeps it from firing again when the chained pass reaches it.
     */
    public void RowClear(int r, List<int[]> cList) {
        int size = PubTextureManager.pictures.length;
        for (int i = 0; i < screen[0].length; i++) {
            cList.add(new int[]{r, i});
            if ((screen[r][i] / size) == 2) {
                screen[r][i] = 0;
                ColumnClear(i, cList);
            }
            if ((screen[r][i] / size) == 3) {
                ExplosionClear(r, i, cList);
            }
            screen[r][i] = 0;
        }
    }

    /**
     * Column counterpart of RowClear. A cell of kind 1 in the column triggers a clear of its row.
     */
    public void ColumnClear(int c, List<int[]> cList) {
        int size = PubTextureManager.pictures.length;
        for (int i = 0; i < screen.length; i++) {
            cList.add(new int[]{i, c});
            if ((screen[i][c] / size) == 1) {
                screen[i][c] = 0;
                RowClear(i, cList);
            }
            if ((screen[i][c] / size) == 3) {
                ExplosionClear(i, c, cList);
            }
            screen[i][c] = 0;
        }
    }

    //Square area explosion
    public void ExplosionClear(int r, int c, List<int[]> cList) {
        int size = PubTextureManager.pictures.length;
        if (cList == null) {
            cList = new ArrayList<int[]>();
        }
        cList.add(new int[]{r, c});
        if (c + 1 < columncount) {
            cList.add(new int[]{r, c + 1});
        }
        if (c - 1 >= 0) {
            cList.add(new int[]{r, c - 1});
        }
        if (r + 1 < rowcount) {
            cList.add(new int[]{r + 1, c});
            if (c + 1 < columncount) {
                cList.add(new int[]{r + 1, c + 1});
            }
            if (c - 1 >= 0) {
                cList.add(new int[]{r + 1, c - 1});
            }
        }
        if (r - 1 >= 0) {
            cList.add(new int[]{r - 1, c});
            if (c + 1 < columncount) {
                cList.add(new int[]{r - 1, c + 1});
            }
            if (c - 1 >= 0) {
                cList.add(new int[]{r - 1, c - 1});
            }
        }
        int length = cList.size();
        if (length > 1) {
            for (int i = 0; i < length; i++) {
                int[] temp = cList.get(i);
                if ((screen[temp[0]][temp[1]] / size) == 1) {
                    screen[temp[0]][temp[1]] = 0;
                    RowClear(temp[0], cList);
                }
                if ((screen[temp[0]][temp[1]] / size) == 2) {
                    screen[temp[0]][temp[1]] = 0;
                    ColumnClear(temp[1], cList);
                }
                if ((screen[temp[0]][temp[1]] / size) == 3) {
                    screen[temp[0]][temp[1]] = 0;
                    ExplosionClear(temp[0], temp[1], cList);
                }
                screen[temp[0]][temp[1]] = 0;
            }
        }
    }

    /**
     * Regroups each run by colour, then joins every horizontal group with at most one vertical
     * group that shares a cell, so that crossing matches become one list. For example, the run
     * (2,1),(2,2),(2,3) and the run (1,2),(2,2),(3,2) merge into five cells. If runs exist in only
     * one direction, that direction's groups are returned unchanged.
     */
    public List<List<int[]>> DetectScreenLink(List<List<int[]>> dataH, List<List<int[]>> dataV) {
        List<List<int[]>> list = new ArrayList<List<int[]>>();
        List<List<int[]>> listH = new ArrayList<List<int[]>>();
        List<List<int[]>> listV = new ArrayList<List<int[]>>();
        int size = PubTextureManager.pictures.length;
        if (!dataH.isEmpty()) {
            for (List<int[]> pList : dataH) {

                Map<Integer, List<int[]>> map = new HashMap<Integer, List<int[]>>();
                for (int[] temp : pList) {
                    int value = (screen[temp[0]][temp[1]] % size);
                    if (!map.containsKey(value)) {
                        map.put(value, new ArrayList<int[]>());
                    }
                    map.get(value).add(temp);
                }
                Iterator<Integer> iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    int key = iterator.next();
                    listH.add(map.get(key));
                }
            }
        }
        if (!dataV.isEmpty()) {
            for (List<int[]> pList : dataV) {
                Map<Integer, List<int[]>> map = new HashMap<Integer, List<int[]>>();
                for (int[] temp : pList) {
                    int value = (screen[temp[0]][temp[1]] % size);
                    if (!map.containsKey(value)) {
                        map.put(value, new ArrayList<int[]>());
                    }
                    map.get(value).add(temp);
                }
                Iterator<Integer> iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    int key = iterator.next();
                    listV.add(map.get(key));
                }
            }
        }
        if (listH.isEmpty() && !listV.isEmpty()) {
            return listV;
        }
        if (!listH.isEmpty() && listV.isEmpty()) {
            return listH;
        }
        for (List<int[]> pList : listH) {
            int pos = -1;
            for (int[] temp : pList) {
                for (int i = 0; i < listV.size(); i++) {
                    List<int[]> list2 = listV.get(i);
                    for (int[] xy : list2) {
                        // The break only leaves the inner loop, so pos ends as the index of the
                        // last vertical group that contains this cell.
                        if (temp[0] == xy[0] && temp[1] == xy[1]) {
                            pos = i;
                            break;
                        }
                    }
                }
                if (pos != -1)
                    break;
            }
            if (pos != -1) {
                List<int[]> lstv = listV.get(pos);
                for (int index = 0; index < lstv.size(); index++) {
                    int[] xy = lstv.get(index);
                    boolean flag = true;
                    for (int i = 0; i < pList.size(); i++) {
                        int[] xy2 = pList.get(i);
                        if (xy[0] == xy2[0] && xy[1] == xy2[1]) {
                            flag = false;
                            break;
                        }
                    }
                    // Only cells that are not already in the horizontal group are added, so a
                    // shared crossing cell appears once. The horizontal list is extended in place.
                    if (flag) pList.add(lstv.get(index));
                }
                // 合并到list
                listV.remove(pos);
            }
            list.add(pList);
        }
        for (List<int[]> pList : listV) {
            list.add(pList);
        }
        return list;
    }

    /**
     * Tries every swap of neighbours in a row, then every swap of neighbours in a column. The
     * first swap that makes a match is returned as "r1,c1,r2,c2". The swap is undone before any
     * return, so screen is left unchanged. An empty string means no move is available.
     */
    public String DetectionCanBeMoved() {
        String list = "";
        for (int r = 0; r < screen.length; r++) {
            for (int c = 0; c < screen[0].length - 1; c++) {
                int temp = screen[r][c];
                screen[r][c] = screen[r][c + 1];
                screen[r][c + 1] = temp;
                List<List<int[]>> clears = DetectScreenClear(true);
                screen[r][c + 1] = screen[r][c];
                screen[r][c] = temp;
                if (!clears.isEmpty())
                    return r + "," + c + "," + r + "," + (c + 1);
            }
        }

        for (int c = 0; c < screen[0].length; c++) {
            for (int r = 0; r < screen.length - 1; r++) {
                int temp = screen[r][c];
                screen[r][c] = screen[r + 1][c];
                screen[r + 1][c] = temp;
                List<List<int[]>> clears = DetectScreenClear(true);
                screen[r + 1][c] = screen[r][c];
                screen[r][c] = temp;
                if (!clears.isEmpty())
                    return r + "," + c + "," + (r + 1) + "," + c;
            }
        }
        return list;
    }

    void calculateClearDown2() {
        downs = new ArrayList<int[]>();

        for (int i = 0; i < columncount; i++) {
            MoveDownItem(i);
        }
    }

    /**
     * Packs the column's non-empty cells toward row 0 in their original order and fills the
     * remaining rows with 0. For example, four rows of [0,5,0,3] become [5,3,0,0], with moves 1→0
     * and 3→1. Only cells that change row are added to downs.
     */
    void MoveDownItem(int col) {
        List<int[]> collistDown = new ArrayList<int[]>();
        List<Integer> listcha = new ArrayList<Integer>();
        for (int i = rowcount - 1; i >= 0; i--) {
            if (screen[i][col] != 0) {
                listcha.add(screen[i][col]);
                collistDown.add(new int[]{i, col, 0, col, screen[i][col], 0});
            }
        }

        // listcha was collected from the last row upward, so reading it backwards from its end
        // places the cell nearest row 0 into row 0 first.
        for (int i = 0, next = listcha.size() - 1; i < rowcount; i++, next--) {
            if (next >= 0) {
                collistDown.get(next)[2] = i;
                collistDown.get(next)[5] = listcha.get(next);
                screen[i][col] = listcha.get(next);
            } else {
                screen[i][col] = 0;
            }
        }

        for (int i = 0; i < collistDown.size(); i++) {
            int[] move = collistDown.get(i);
            // only items whose final position differs from the previous one are moved
            if (move[0] != move[2]) {
                downs.add(move);
            }
        }
    }


}
