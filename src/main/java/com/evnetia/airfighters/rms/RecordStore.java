/*
 * Keeps every record in memory as a list of byte arrays: openRecordStore reads the whole file, the
 * getters and setters work on the list alone, and closeRecordStore rewrites the file, so changes
 * made without a close never reach disk. Id n is list index n-1, so ids run from 1 to
 * getNumRecords(), and an id outside that range throws IndexOutOfBoundsException.
 */
package com.evnetia.airfighters.rms;

import com.evnetia.airfighters.gamedraw;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A J2ME-style record store: records numbered from 1, kept as one file of that name in the app's
 * private files and written back when the store is closed.
 */
public class RecordStore {
	private File iFile;
	private ArrayList<byte[]> iRecords = new ArrayList<byte[]>();

	private RecordStore(File aFile) {
		iFile = aFile;
	}

	/**
	 * The file holds an int count, then each record's length as an int followed by its bytes, the
	 * layout closeRecordStore writes. gamedraw's constructor must have run first, as the folder
	 * comes from its canvas's activity.
	 */
	public static RecordStore openRecordStore(String name, boolean createIfNecessary) throws IOException {
		RecordStore db = new RecordStore(new File(gamedraw.iCanvas.iMain.getFilesDir(), name));
		if (db.iFile.exists()) {
			DataInputStream in = new DataInputStream(new FileInputStream(db.iFile));
			for (int n = in.readInt(); n > 0; n--) {
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				db.iRecords.add(data);
			}
			in.close();
		} else if (!createIfNecessary) {
			throw new FileNotFoundException(name);
		}
		return db;
	}

	public int getNumRecords() {
		return iRecords.size();
	}

	public byte[] getRecord(int id) {
		// Returns a copy, so the caller can change it without touching the store.
		return iRecords.get(id - 1).clone();
	}

	public void setRecord(int id, byte[] data, int offset, int numBytes) {
		iRecords.set(id - 1, Arrays.copyOfRange(data, offset, offset + numBytes));
	}

	/**
	 * Returns the new record's id.
	 */
	public int addRecord(byte[] data, int offset, int numBytes) {
		iRecords.add(Arrays.copyOfRange(data, offset, offset + numBytes));
		return iRecords.size();
	}

	public void closeRecordStore() throws IOException {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(iFile));
		out.writeInt(iRecords.size());
		for (byte[] data : iRecords) {
			out.writeInt(data.length);
			out.write(data);
		}
		out.close();
	}
}
