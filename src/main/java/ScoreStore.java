/*
 * Keeps a top-three score table in an MIDP record store. Each record is an int score followed by a
 * UTF name; compare orders records ascending by that score, and every query enumerates with this
 * object as comparator. isHighScore inserts a temporary record to see where a score would land,
 * replaceEntry evicts the record that check compares against and adds the new one, and rankOf and
 * readAllEntries read the sorted table.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

class ScoreStore implements RecordFilter, RecordComparator {
    RecordStore store;
    String key;

    /**
     * Filter form: matches records whose name field equals key; a null key matches nothing, and a
     * record too short to read leaves field null so it never matches.
     */
    public boolean matches(byte[] data) throws IllegalArgumentException {
        if (key == null) return false;
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        String field = null;
        try {
            dis.readInt();
            field = dis.readUTF();
        } catch (EOFException e) {
            
        } catch (IOException e) {
            
        }
        return key.equals(field);
    }

    public int compare(byte[] data1, byte[] data2) {
        ByteArrayInputStream bais1 = new ByteArrayInputStream(data1);
        DataInputStream dis1 = new DataInputStream(bais1);
        ByteArrayInputStream bais2 = new ByteArrayInputStream(data2);
        DataInputStream dis2 = new DataInputStream(bais2);
        // Unreadable data counts as score 0, so compare never throws; e.g. scores 5 and 9 give -1.
        int n1 = 0, n2 = 0;
        try {
            n1 = dis1.readInt();
            n2 = dis2.readInt();
        } catch (EOFException e) {

        } catch (IOException e) {

        }
        if (n1 < n2) return -1;
        else if (n1 > n2) return 1;
        else return 0;
    }

    ScoreStore() {
        try {
        	store = RecordStore.openRecordStore("",true);
            
			// A freshly created store is seeded with three zero-score rows.
			if (store.getNumRecords() == 0) {
                addEntry(0, xorDecode(""));
                addEntry(0, xorDecode(""));
                addEntry(0, xorDecode(""));
            }
        } catch (RecordStoreException e) {
        }
    }

    int addEntry(int score, String name) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        // Returns -1 if the record cannot be added; the write order here is what matches, compare
        // and the readers expect.
        int id = -1;
        try {
            dos.writeInt(score);
            dos.writeUTF(name);
        } catch (IOException e) {

        }
        byte[] buffer = baos.toByteArray();
        try {
            id = store.addRecord(buffer, 0, buffer.length);
        } catch (RecordStoreException e) {

        }
        return id;
    }

    boolean isHighScore(int score) {
        boolean result = true;
        // dummy score entry, removed again after the check
        int id = addEntry(score, "");
        try {
            // Sorted ascending; after rewinding with previousRecord and stepping once with
            // nextRecord, previousRecordId yields the record the new score is checked against.
            RecordEnumeration e = store.enumerateRecords(null, this, true);
            while (e.hasPreviousElement()) {
                e.previousRecord();
            }
            e.nextRecord();
            int id2 = e.previousRecordId();
            // If that record is the temporary one itself, or holds an equal score, the score does
            // not qualify.
            if (id2 != id) {
                byte[] data1 = store.getRecord(id2);
                byte[] data2 = store.getRecord(id);
                int comp = compare(data1, data2);
                if (comp == 0) {
                    result = false;
                }
            } else {
                result = false;
            }
            // The temporary record is deleted before returning, so the table is unchanged; a store
            // exception skips this and yields true.
            store.deleteRecord(id);
            return result;
        } catch (RecordStoreNotOpenException e) {

        } catch (InvalidRecordIDException e) {

        } catch (RecordStoreException e) {

        }
        return true;
    }

    /**
     * Walks the enumeration the same way as isHighScore and deletes the record found there before
     * adding the new entry.
     */
    int replaceEntry(int score, String name) {
        try {
            RecordEnumeration e = store.enumerateRecords(null, this, true);
            while (e.hasPreviousElement()) {
                e.previousRecord();
            }
            e.nextRecord();
            store.deleteRecord(e.previousRecordId());
        } catch (RecordStoreNotOpenException e) {

        } catch (InvalidRecordIDException e) {

        } catch (RecordStoreException e) {

        }
        return addEntry(score, name);
    }

    /**
     * Walks backwards from the end of the ascending enumeration, so index 0 gets the highest
     * score; each slot is name, a decoded literal and the score.
     */
    String[] readEntries(RecordEnumeration e) {
        // Slots stay null for records that cannot be read.
        String[] values = new String[3];
        try {
            int item = 0;
            while (e.hasPreviousElement()) {
                int id = e.previousRecordId();
                ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(id));
                DataInputStream dis = new DataInputStream(bais);
                try {
                	String name;
                    int score = dis.readInt();
                    name = dis.readUTF();     
					values[item] = "" + name + xorDecode("") + score;
                } catch (EOFException ex) {

                }
                item++;
            }
        } catch (RecordStoreException ex) {

        } catch (IOException ex) {

        }
        return values;
    }

    /**
     * Returns three null slots if enumeration fails.
     */
    String[] readAllEntries() {
        String[] values = new String[3];
        try {
            RecordEnumeration enumeration = store.enumerateRecords(null, this, true);
            values = readEntries(enumeration);
        } catch (RecordStoreException e) {
        }
        return values;
    }

    /**
     * Starts at 4 and subtracts one per stored score strictly below val: with scores 10, 20, 30,
     * val 25 gives 2, and a tie does not lower the rank.
     */
    int rankOf(int val) {
        int count = 4;
        try {
            RecordEnumeration enumeration = store.enumerateRecords(null, this, true);
            while (enumeration.hasPreviousElement()) {
                int id = enumeration.previousRecordId();
                ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(id));
                DataInputStream dis = new DataInputStream(bais);
                try {
                    int score = dis.readInt();
                    // compare score
                    if (val > score) count--;
                } catch (EOFException ex) {

                }
            }
        } catch (RecordStoreException e) {
        } catch (IOException ex) {
        }
        return count;
    }

    /**
     * Same position-keyed XOR as the other helpers, with its own five key values.
     */
    private static String xorDecode(String src) {
        char[] chars = src.toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 60;
                    break;
                case 1:
                    chars[i] ^= 81;
                    break;
                case 2:
                    chars[i] ^= 99;
                    break;
                case 3:
                    chars[i] ^= 28;
                    break;
                default:
                    chars[i] ^= 110;
                    break;
            }
        }
        return new String(chars);
    }

}
