/*
 * Reads entries from a single archive asset. open checks the header and optional password,
 * initialize indexes each entry's name, offset, sizes and CRC, and getFile rewinds the same stream
 * to copy one entry out. getFile can check the entry's CRC and undoes the XOR scramble when the
 * archive is flagged for it. The stream, the tables and the password persist across calls until
 * close releases them; getFile returns null whenever the archive is not open.
 */
package com.evnetia.airfighters;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class Resource {

	boolean encrypt;
	boolean open;
	int count;
	InputStream stream;

	String[] name;
	byte[] pass;
	int[] offset, size, packed;
	int[] crc32;

	/**
	 * The CRC-32 lookup table for the reflected polynomial 0xEDB88320, built once when the class
	 * loads.
	 */
	static long[] crcTable;

	static {
		makeCrc32Table();
	}

	public Resource() {
		encrypt = open = false;
	}

	public Resource(String res, String pass) {
		encrypt = open = false;
		open(res, pass);
	}

	/**
	 * Any archive already open is closed first; if the asset cannot be opened or verify fails,
	 * open stays false.
	 */
	public void open(String res, String pass) {
		if (open) {
			close();
		}
		try {
			AssetManager am = gamedraw.iCanvas.iMain.getAssets();
			stream = am.open(res);
		} catch (Exception e) {

		}
		if (stream == null) {
			return;
		}
		if (!verify(pass)) {
			try {
				stream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			stream = null;
			return;
		}
		initialize();
		open = true;
	}

	public void close() {
		if (open) {
			try {
				open = false;
				stream.close();
				stream = null;
				release();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Entries whose size and packed length differ are not returned. With verifyFile, the CRC is
	 * taken over the stored bytes before unscrambling.
	 */
	public byte[] getFile(String name, boolean verifyFile) {
		int index = findFile(name);
		if (index == -1) {
			return null;
		} else if (size[index] != packed[index]) {
			return null;
		} else {
			int fileSize = size[index];
			int crcCode;
			byte[] data = new byte[fileSize];
			try {
				// The entry's offset is skipped from the reset position, so reset() must rewind to
				// the start of the archive.
				stream.reset();
				stream.skip(offset[index]);
				stream.read(data);
				if (verifyFile) {
					crcCode = crc32(data, 0, fileSize);
					if (crcCode != crc32[index]) {
						return null;
					}
				}
				if (encrypt) {
					Unencrypt(data);
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				data = null;
			}
			return data;
		}
	}

	/**
	 * The first 4 bytes must match the fixed magic, and bit 0 of the next byte marks scrambling.
	 * For a scrambled archive, the CRC-32 of the password (the low 8 bits of each char) must equal
	 * the following little-endian dword.
	 */
	boolean verify(String pass) {
		byte[] header = new byte[4];
		byte attrib;

		try {
			/* 固定是 RESE   */
			stream.read(header);
			if (header[0] != 0x52 || header[1] != 0x45 || header[2] != 0x53
					|| header[3] != 0x45) {
				// 不是RESE文件退出
				return false;
			}
			attrib = (byte) stream.read();
			if ((attrib & 0x01) != 0) {
				// 加密
				if (pass == null) {
					// 没有密碼退出
					return false;
				}
				int passlen = pass.length();
				this.pass = new byte[passlen];
				for (int i = 0; i < passlen; i++) {
					this.pass[i] = (byte) pass.charAt(i);
				}
				int passcrc = readDword(stream);
				// 密碼錯誤
				if (passcrc != crc32(this.pass, 0, passlen)) {
					this.pass = null;
					return false;
				}
			}
			encrypt = (attrib & 0x01) != 0;
			return true;
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * The header is always read as magic, attribute and a 4-byte password CRC before the entry
	 * count. Each entry holds a length-prefixed name, 8 skipped bytes, the packed length, and a
	 * flag byte; a nonzero flag is followed by the unpacked size. Then come the offset, the packed
	 * data itself and the entry's CRC.
	 */
	void initialize() {
		try {
			stream.reset();
			stream.skip(4);
			stream.skip(1);
			stream.skip(4);
			count = readDword(stream);

			name = new String[count];
			offset = new int[count];
			size = new int[count];
			packed = new int[count];
			crc32 = new int[count];
			for (int i = 0; i < count; i++) {
				name[i] = readName(stream);
				stream.skip(8);
				packed[i] = readDword(stream);
				if ((stream.read()) != 0) {
					size[i] = readDword(stream);
				} else {
					size[i] = packed[i];
				}
				offset[i] = readDword(stream);
				stream.skip(packed[i]);
				
				crc32[i] = readDword(stream);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	void release() {
		name = null;
		offset = size = packed = crc32 = null;
		count = 0;
		encrypt = false;
		pass = null;
	}

	/**
	 * Linear search that returns the first matching index, or -1 when the archive is closed or the
	 * name is absent.
	 */
	int findFile(String name) {
		if (!open) {
			return -1;
		}
		for (int i = 0; i < count; i++) {
			if (name.equals(this.name[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Little-endian 16-bit read.
	 */
	short readWord(InputStream stream) {
		short data = -1;
		try {
			data = (short) (stream.read() & 0xFF);
			data |= ((stream.read() & 0xFF) << 8);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return data;
	}

	/**
	 * Little-endian: the bytes 0x10,0x27,0,0 give 10000. A read() that returns -1 contributes 0xFF
	 * rather than raising an error.
	 */
	int readDword(InputStream stream) {
		int data = -1;
		try {
			data = (stream.read() & 0xFF);
			data |= (stream.read() & 0xFF) << 8;
			data |= (stream.read() & 0xFF) << 16;
			data |= (stream.read() & 0xFF) << 24;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return data;
	}

	/**
	 * Reads one length byte, then that many bytes, each widened to a char.
	 */
	String readName(InputStream stream) {
		try {
			int len = stream.read();
			StringBuffer strbuf = new StringBuffer(len);
			for (int i = 0; i < len; i++) {
				strbuf.append((char) (stream.read()));
			}
			return strbuf.toString();
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * XORs byte i with pass[i % length], but leaves zero bytes and bytes equal to any password
	 * byte unchanged.
	 */
	void Unencrypt(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			if (data[i] != 0 && find(pass, data[i]) == -1) {
				data[i] ^= pass[i % pass.length];
			}
		}
	}

	int find(byte[] data, byte b) {
		for (int i = data.length - 1; i >= 0; i--) {
			if (data[i] == b) {
				return i;
			}
		}
		return -1;
	}

	/* Make the table for a fast CRC. */
	public static void makeCrc32Table() {
		long c;
		crcTable = new long[256];
		for (int n = 0; n < 256; n++) {
			c = n;
			for (int k = 0; k < 8; k++) {
				if ((c & 1) == 1) {
					c = 0xedb88320L ^ (c >> 1);
				} else {
					c = c >> 1;
				}
			}
			crcTable[n] = c;
		}
	}

	/* CRC-32 of buf[startPos..endPos-1]. */
	public static int crc32(byte[] buf, int startPos, int endPos) {
		// Starts with all ones, takes one table step per byte and inverts at the end; endPos is
		// exclusive.
		long c = 0xFFFFFFFFL;
		for (int i = startPos; i < endPos; i++) {
			int ll = (int) ((c ^ buf[i]) & 0xFF);
			c = crcTable[ll] ^ (c >> 8);
		}
		return (int) (c ^ 0xFFFFFFFFL);
	}
}
