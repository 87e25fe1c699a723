/*
 * Holds the RatingView attribute set. The array lists attribute IDs in ascending order, and each
 * RatingView_ constant is a position in that array and in the TypedArray obtained from it.
 */
package com.lanviro.chatsdk;

public abstract class R$styleable {
    public static final int RatingView_drawable_empty = 0;
    public static final int RatingView_drawable_filled = 1;
    public static final int RatingView_drawable_half = 2;
    public static final int RatingView_drawable_margin = 3;
    public static final int RatingView_drawable_size = 4;
    public static final int RatingView_is_indicator = 5;
    /**
     * For example, RatingView_max_count is 6, so it reads the seventh slot, 2130969333. Reordering
     * the array without renumbering these constants would make each read return a different
     * attribute.
     */
    public static final int RatingView_max_count = 6;
    public static final int RatingView_rating_value = 7;
    public static final int[] RatingView = new int[]{2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130969136, 2130969333, 2130969566};
}
