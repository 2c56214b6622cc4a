package model;

/** Residence card DF 4F03 EF0001: the back side entries D2, D3 and D4. */
public class CardDataSet {

    private final byte[] d2;
    private final byte[] d3;
    private final byte[] d4;

    public CardDataSet(byte[] d2, byte[] d3, byte[] d4) {
        this.d2 = d2;
        this.d3 = d3;
        this.d4 = d4;
    }
}
