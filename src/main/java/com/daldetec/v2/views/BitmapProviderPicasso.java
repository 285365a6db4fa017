package com.daldetec.v2.views;

import android.content.Context;
import android.graphics.Bitmap;

import com.qozix.tileview.graphics.BitmapProvider;
import com.qozix.tileview.tiles.Tile;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * Handle code necessary to retrieve a Bitmap from an Object
 */
public class BitmapProviderPicasso implements BitmapProvider {
    /**
     * If you pass String as data
     *
     * @param tile the Tile to get for
     */
    @Override
    public Bitmap getBitmap(Tile tile, Context context) {
        if (tile.getData() instanceof String) {
            // Column is the first format argument and row the second, as in the Glide provider.
            String data = String.format((String) tile.getData(), tile.getColumn(), tile.getRow());
            try {
                // The bitmap is neither read from nor stored in Picasso's memory cache, so each
                // call loads it again.
                return Picasso.with(context).load(data).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).get();

            } catch (IOException e) {
                // A failed load gives null instead of an exception.
                return null;
            }
        } else {
            return null;
        }
    }
}
