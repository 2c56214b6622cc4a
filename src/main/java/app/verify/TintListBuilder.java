package app.verify;

import android.content.res.ColorStateList;

import java.util.ArrayList;

/**
 * Builds the ColorStateList of an SDK widget from (view state, colour) pairs, in the order added.
 */
public final class TintListBuilder {
    public final ArrayList<int[]> states = new ArrayList<>();
    public final ArrayList<Integer> colors = new ArrayList<>();

    public final TintListBuilder addState(ViewStateTint state, int color) {
        states.add(state.stateSet);
        colors.add(color);
        return this;
    }

    public final ColorStateList build() {
        int[][] stateSets = states.toArray(new int[0][]);
        int[] colorValues = new int[colors.size()];
        for (int i = 0; i < colorValues.length; i++) {
            colorValues[i] = colors.get(i);
        }
        return new ColorStateList(stateSets, colorValues);
    }
}
