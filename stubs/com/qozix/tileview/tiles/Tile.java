// Stand-in for TileView 2.x com.qozix.tileview.tiles.Tile: one tile (column, row) of a detail level and that level's data.
package com.qozix.tileview.tiles;

public class Tile {
    private final int mColumn, mRow;
    private final float mDetailLevelScale;
    private final Object mData;

    public Tile(int column, int row, float detailLevelScale, Object data) {
        mColumn = column;
        mRow = row;
        mDetailLevelScale = detailLevelScale;
        mData = data;
    }

    public int getColumn() { return mColumn; }

    public int getRow() { return mRow; }

    public float getDetailLevelScale() { return mDetailLevelScale; }

    public Object getData() { return mData; }
}
