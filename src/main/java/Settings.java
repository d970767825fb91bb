/*
 * Keeps the user's settings in one RMS record store as a single record holding, in order, a byte
 * and then ints, a UTF string and a boolean. The constructor sets defaults and then calls load(),
 * which reads every record in the store into the fields. When load() reports failure, the
 * constructor appends a new record built from the current fields and keeps its ID. save() later
 * rewrites the record under recordId, so the write order in the constructor and save() must match
 * the read order in load().
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Class ini menyimpan seluruh pengaturan yang
 * telah diatur oleh user di RMS.
 *
 */

public final class Settings {

    /**
     * Name of the RMS record store; load(), the constructor and save() all open the store by this
     * name.
     */
    private String recordName;
    /**
     * ID of the record that save() overwrites; load() sets it to the last record it reads, or the
     * constructor sets it to the ID its new record receives.
     */
    private int recordId;

    /**
     * First byte of each record: the constructor writes 0 for a fresh record and save() writes 1,
     * while load() accepts whatever byte is stored.
     */
    private byte version = 0;
    private int flags = 0;

    /**
     * Other classes read and change these public fields directly; a change is stored only when
     * save() runs.
     */
    public int colorChoice = 0;
    public int serialNumber = 0;
    public int lastVerse = 0;
    public String userName = "xxx";
    public int volume = 0;
    public boolean soundEnabled = false;
    
    /** Loads the settings from the RMS, storing defaults if none exist. */
    public Settings() {
        version = 0x0;
        flags = 0x0;
        colorChoice = 0;
        serialNumber = 0;
        lastVerse = 0;
        userName = "xxx";
        // Later used as the VolumeControl level, whose range is 0 to 100.
        volume = 80;
        soundEnabled = false;
        
        // Must be set before load() is called, because load() opens the store under this name.
        recordName = "cssy.cfg";

        // Load the settings stored in the RMS
        if (!load()) {

            RecordStore rs = null;

            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            DataOutputStream ds = new DataOutputStream(bas);

            try {
                // With createIfNecessary set to true, a store that does not exist is created
                // empty.
                rs = RecordStore.openRecordStore(recordName, true);
            } catch (RecordStoreException rse) {
                System.out.println(rse);
                rse.printStackTrace();
            }

            // Create record ID
            int nextId = 0;
            try {
                // getNextRecordID gives the ID that the next addRecord will assign, so reading it
                // first lets save() later update this same record with setRecord.
                nextId = rs.getNextRecordID();
            } catch (RecordStoreException rse) {
                System.out.println(rse);
                rse.printStackTrace();
            }
            recordId = nextId;

            try {
                // The values written are the defaults, unless a failed load() had already replaced
                // some of them before stopping.
                ds.writeByte(version);
                
                ds.writeInt(flags);
                ds.writeInt(colorChoice);
                ds.writeInt(serialNumber);
                ds.writeInt(lastVerse);
                ds.writeUTF(userName);
                ds.writeInt(volume);
                ds.writeBoolean(soundEnabled);
                ds.flush();
            } catch (IOException ioe) {
                System.out.println(ioe);
                ioe.printStackTrace();
            }

            byte[] data = bas.toByteArray();

            try {
                rs.addRecord(data, 0, data.length);
                bas.reset();
            } catch (RecordStoreException rse) {
                System.out.println(rse);
                rse.printStackTrace();
            }

            // Close the connection
            try {
                rs.closeRecordStore();
            } catch (RecordStoreException rse) {
                System.out.println(rse);
                rse.printStackTrace();
            }
        }
    }

    private boolean load() {

    // Initialize the variables
        boolean loaded = true;

    // Open the data file in the RMS
        RecordStore rs = null;
        RecordEnumeration re = null;

        ByteArrayInputStream bais;
        DataInputStream dis;

        // Open the connection to the record store
        try {
            rs = RecordStore.openRecordStore(recordName, true);
        } catch (RecordStoreException rse) {
            System.out.println(rse);
            rse.printStackTrace();
            loaded = false;
        }

        // Count the records
        int ne = 0;
        try {
            // If counting fails, ne stays 0 and the store is handled as empty.
            ne = rs.getNumRecords();
        } catch (RecordStoreException rse) {
            System.out.println(rse);
            rse.printStackTrace();
        }

        if (ne > 0) {
            try {
                // A null filter and null comparator enumerate every record in no defined order,
                // and false means the enumeration does not follow later changes.
                re = rs.enumerateRecords(null, null, false);
            } catch (RecordStoreException rse) {
                System.out.println(rse);
                rse.printStackTrace();
                loaded = false;
            }

            try {
                // Each record overwrites the same fields, so when the store holds several records,
                // the last one enumerated decides both the values and recordId.
                while (re.hasNextElement()) {
                    int id = re.nextRecordId();

                    bais = new ByteArrayInputStream(rs.getRecord(id));
                    dis = new DataInputStream(bais);

                    try {
                        // recordId is taken before parsing, so a record that turns out to be
                        // truncated still becomes the target of save().
                        recordId = id;

                        version = dis.readByte();

                        flags = dis.readInt();
                        colorChoice = dis.readInt();
                        serialNumber = dis.readInt();
                        lastVerse = dis.readInt();
                        userName = dis.readUTF();
                        volume = dis.readInt();
                        soundEnabled = dis.readBoolean();
                    } catch (EOFException eofe) {
                        System.out.println(eofe);
                        eofe.printStackTrace();
                        // A record shorter than the full field list stops here; the fields read so
                        // far keep their new values and loaded becomes false.
                        loaded = false;
                    }
                }
            } catch (RecordStoreException rse) {
                System.out.println(rse);
                rse.printStackTrace();
                loaded = false;
            } catch (IOException ioe) {
                System.out.println(ioe);
                ioe.printStackTrace();
                loaded = false;
            }
        } else {
            // An empty store returns false, which makes the constructor write a fresh default
            // record.
            loaded = false;
        }

        try {
            rs.closeRecordStore();
        } catch (RecordStoreException rse) {
            System.out.println(rse);
            rse.printStackTrace();
            loaded = false;
        }

        // Returns true only when the store opened, held at least one record, every record parsed
        // and the store closed without error.
        return loaded;
    }
    
    public final void save() {

        RecordStore rs = null;
        byte[] data;

        // Depends on recordId from load() or the constructor, because setRecord replaces an
        // existing record rather than adding one.
        int id = recordId;
        ByteArrayOutputStream bas = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bas);

        try {
            rs = RecordStore.openRecordStore(recordName, true);
        } catch (RecordStoreException rse) {
            System.out.println(rse);
            rse.printStackTrace();
        }

        try {
            // Records written by save() carry version 1, while the constructor's first record
            // carries 0.
            version = 1;
            ds.writeByte(version);
            
            ds.writeInt(flags);
            ds.writeInt(colorChoice);
            ds.writeInt(serialNumber);
            ds.writeInt(lastVerse);
            ds.writeUTF(userName);
            ds.writeInt(volume);
            ds.writeBoolean(soundEnabled);
            ds.flush();
        } catch (IOException ioe) {
            System.out.println(ioe);
            ioe.printStackTrace();
        }

        data = bas.toByteArray();

        try {
            rs.setRecord(id, data, 0, data.length);
            bas.reset();
        } catch (RecordStoreException rse) {
            System.out.println(rse);
            rse.printStackTrace();
        }

        try {
            rs.closeRecordStore();
        } catch (RecordStoreException rse) {
            System.out.println(rse);
            rse.printStackTrace();
        }
    }

}
