/*
 * Stores string pairs in one MIDP record store; each record holds the key and then the value, both
 * written with writeUTF. Every lookup, for a get or a save, scans the records and decodes each one
 * until a key matches, so the cost grows with the number of records. openRecordStore and
 * closeRecordStore must be called in pairs around any use, because every other method works on the
 * store they open.
 */
package com.rennolix.efw.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Keeps key/value pairs in a MIDP record store, one record a key. Opens nest:
 * the store is closed by the last close (as MIDP says, and MicroEmulator
 * does not do).
 */
public class RecordHandler {

    private static final RecordHandler instance = new RecordHandler();
    private RecordStore store;
    /**
     * Nesting depth of opens: only the step from 0 to 1 opens the store, and only the return to 0
     * closes it.
     */
    private int openCount;

    private RecordHandler() {
    }

    public static RecordHandler getInstance() {
        return instance;
    }

    public void openRecordStore(String name) {
        try {
            if (openCount++ == 0) {
                // Passing true creates the store if it does not exist yet.
                store = RecordStore.openRecordStore(name, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeRecordStore() {
        try {
            if (--openCount == 0) {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the pair, replacing the record of the same key.
     */
    public void saveRecord(KeyValuePair pair) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(pair.getKey());
            out.writeUTF(pair.getValue());
            byte[] data = bytes.toByteArray();
            int id = find(pair.getKey());
            // Record ids start at 1, so 0 from find means the key is new and a record is added.
            if (id > 0) {
                store.setRecord(id, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveRecords(KeyValuePair[] pairs) {
        for (int i = 0; i < pairs.length; i++) {
            saveRecord(pairs[i]);
        }
    }

    /**
     * @return the pair of the key, or null when there is none
     */
    public KeyValuePair getRecord(String key) {
        try {
            int id = find(key);
            // Null is also returned when the store cannot be read.
            return id > 0 ? read(store.getRecord(id)) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public KeyValuePair[] getAllRecords() {
        Vector pairs = new Vector();
        try {
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                pairs.addElement(read(records.nextRecord()));
            }
            // Destroys the enumeration to release what it holds.
            records.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a failure, the pairs read so far are still returned; the result is an empty array,
        // never null.
        KeyValuePair[] result = new KeyValuePair[pairs.size()];
        pairs.copyInto(result);
        return result;
    }

    private int find(String key) throws Exception {
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        try {
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                if (read(store.getRecord(id)).getKey().equals(key)) {
                    return id;
                }
            }
            // 0 means that no record holds the key.
            return 0;
        } finally {
            records.destroy();
        }
    }

    private static KeyValuePair read(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        // Reads in the order saveRecord wrote: key first, then value.
        return new KeyValuePair(in.readUTF(), in.readUTF());
    }
}
