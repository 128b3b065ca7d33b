/*
 * Pairs a bitmap with an integer index, both public and initially empty.
 */
package com.elvovex.game.candybumper;

import android.graphics.Bitmap;

public class ImagePiece {
    public int index = 0;
    public Bitmap bitmap = null;
}
