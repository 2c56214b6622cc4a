package app.verify;

import java.util.Comparator;

/**
 * ColorStopの一覧を降順に並び替えるComparatorの実装.
 */
public final class ScoreDescComparator implements Comparator<ColorStop> {

    /**
     * 大小比較を行う.
     *
     * @param a 左辺項
     * @param b 右辺項
     * @return 大小比較の結果
     * 左辺項が右辺項より大きい場合、-1を返す。<br>
     * 左辺項が右辺項と等しい場合、0を返す。<br>
     * 左辺項が右辺項より小さい場合、1を返す。
     */
    @Override
    public int compare(final ColorStop a, final ColorStop b) {
        // 降順とするため, a>bの場合に-1となるように返却する
        return (int) Math.signum(Float.compare(a.position, b.position)) * -1;
    }
}
