/*
 * Writes one input file into a new zip archive holding a single entry, copying the bytes through a
 * 1024-byte buffer. The two-argument overload names the entry after the input file, and the
 * three-argument form takes the entry name explicitly. The output file is created before the input
 * is opened. The class also holds two test methods that write files in the working directory.
 */
package com.prinerel.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class IRZipUtil {
	
	private static final int BUFFER_LENGTH = 1024;

	static public void zipFile(File inputFile, File output) throws Exception {
		
		// Only the bare file name is used, so /tmp/data1.csv becomes the entry "data1.csv" with no
		// directory path.
		zipFile(inputFile, inputFile.getName(),  output);
		
	}
	/**
	 * 
	 * @param inputFile
	 * @param zippedName 
	 * In the zip, filename
	 * @param output
	 * @throws Exception
	 */
	static public void zipFile(File inputFile, String zippedName,
			File output) throws Exception {
		FileOutputStream fos = new FileOutputStream(output);
		ZipOutputStream zos = null;
		FileInputStream in = null;
		
		try {
			zos = new ZipOutputStream(fos);
			ZipEntry ze = new ZipEntry(zippedName);
			zos.putNextEntry(ze);
			
			in = new FileInputStream(inputFile);

			byte[] buffer = new byte[BUFFER_LENGTH];
			int len = 0;
			// read returns -1 at end of stream, which ends the loop, and each pass writes only the
			// len bytes actually read.
			while ((len = in.read(buffer)) > 0) {
				zos.write(buffer, 0, len);
			}
			
		} finally {
			if (in!=null) {
				in.close();
			}
			// The entry is closed before the stream so the zip is finished properly, and closing
			// zos also closes fos.
			if (zos!=null) {
				zos.closeEntry();
				zos.close();
			}
			
		}
	}
	
	public void testCompress() throws Exception {
		zipFile(new File("data1.csv"), new File("data1.csv.zip"));
	}
	
	@Test
	public void testF() throws Exception {
		new FileOutputStream("crawl-status-2014.3.21T12:22:11.zip").close();
	}
}
