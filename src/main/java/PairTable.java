class PairTable {
    static final byte KIND_ONE = 1;
    static final byte KIND_TWO = 2;
    static final byte KIND_THREE = 3;
    static final byte KIND_FOUR = 4;
    static final byte KIND_FIVE = 5;
    static final byte KIND_SIX = 6;
    int[] xs, ys;
    PairTable(int[] xs, int[] ys) {
        this.xs = new int[xs.length];
        this.ys = new int[ys.length];
        
        
        for (int i = 0; i < xs.length; i++) {
        	this.xs[i] = xs[i];
            this.ys[i] = ys[i];
        }
    }
}
