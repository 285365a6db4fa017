/*
 * Supplies TileView tiles by loading each bitmap synchronously through Glide. The tile's String
 * data is a format pattern that is filled with the column and then the row to give the address to
 * load.
 */
package com.daldetec.v2.views;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.qozix.tileview.graphics.BitmapProvider;
import com.qozix.tileview.tiles.Tile;

import java.util.concurrent.ExecutionException;

public class BitmapProviderGlide implements BitmapProvider {
    /**
     * If you pass String as data
     *
     * @param tile the Tile to get for
     */
    @Override
    public Bitmap getBitmap(Tile tile, Context context) {
        if (tile.getData() instanceof String) {
            // Example: data "t_%d_%d.png" with column 3 and row 7 gives "t_3_7.png", because the
            // column fills the first slot.
            String data = String.format((String) tile.getData(), tile.getColumn(), tile.getRow());

            Bitmap bitmap = null;

            try {
                RequestBuilder<Bitmap> futureBuilder = Glide.with(context)
                        .asBitmap()
                        .load(data)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false);

                // submit() starts the request and get() blocks the calling thread until it
                // finishes. On interruption or a failed load the stack trace is printed and null
                // is returned.
                FutureTarget<Bitmap> futureTarget = futureBuilder.submit();
                bitmap = futureTarget.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch( ExecutionException e) {
                e.printStackTrace();
            }

            return bitmap;
        } else {
            // Tile data that is not a String yields no bitmap.
            return null;
        }
    }
}
