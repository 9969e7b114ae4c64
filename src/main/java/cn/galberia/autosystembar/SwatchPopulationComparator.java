/*
 * Orders palette swatches by descending population, so 500 sorts before 120, with nulls after
 * every non-null swatch and two nulls equal.
 */
package cn.galberia.autosystembar;

import androidx.palette.graphics.Palette;

import java.util.Comparator;

public class SwatchPopulationComparator implements Comparator<Palette.Swatch> {
    public SwatchPopulationComparator(BitmapBrightnessAnalyzer analyzer) {

    }

    @Override
    public int compare(Palette.Swatch s1, Palette.Swatch s2) {
        return (s1 == null && s2 != null) ? 1
                : ((s1 != null && s2 == null) ? -1
                : (s1 == null ? 0 : (s2.getPopulation() - s1.getPopulation())));
    }
}
