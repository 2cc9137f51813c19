/**
 * Holds two parallel int arrays copied element by element, so later writes to the caller's arrays
 * don't reach the table; six byte constants name kinds 1 to 6.
 */
class PairTable {
    static final byte KIND_ONE = 1;
    static final byte KIND_TWO = 2;
    static final byte KIND_THREE = 3;
    static final byte KIND_FOUR = 4;
    static final byte KIND_FIVE = 5;
    static final byte KIND_SIX = 6;
    int[] indexes, labels;
    PairTable(int[] indexes, int[] labels) {
        this.indexes = new int[indexes.length];
        this.labels = new int[labels.length];
        
        
        for (int i = 0; i < indexes.length; i++) {
        	this.indexes[i] = indexes[i];
            this.labels[i] = labels[i];
        }
    }
}
