package com.dravara.common.seize;

/**
 * Where a row of a {@link BaseRecyclerAdapter} lies: its adapter position, which seize adapter it
 * belongs to, its position inside that one (the header counts) and inside its source items.
 */
public class SeizePosition {

    final int position;
    final int seizeAdapterIndex;
    final int subPosition;
    final int subSourcePosition;

    SeizePosition(int position, int seizeAdapterIndex, int subPosition, int subSourcePosition) {
        this.position = position;
        this.seizeAdapterIndex = seizeAdapterIndex;
        this.subPosition = subPosition;
        this.subSourcePosition = subSourcePosition;
    }

    /** The index in the seize adapter's own items, -1 for its header. */
    public int getSubSourcePosition() {
        return subSourcePosition;
    }

    @Override
    public String toString() {
        return "SeizePosition{position=" + position + ", seizeAdapterIndex=" + seizeAdapterIndex
                + ", subPosition=" + subPosition + ", subSourcePosition=" + subSourcePosition + "}";
    }
}
