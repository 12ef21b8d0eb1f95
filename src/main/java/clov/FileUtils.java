/*
 * File helpers that work on path strings: they extract a name or extension, delete a file tree,
 * read a file's size and copy a file through a buffer.
 */
package clov;

import java.io.File;

public class FileUtils {
	/**
	 * Blank input is returned unchanged; a path without a separator is returned whole.
	 */
	public static String getFileName(String filePath) {
		if (StringUtil.isBlank(filePath)){
    		return filePath;
    	}
    	
    	int filePos = filePath.lastIndexOf(File.separator);
    	return (filePos == -1)? filePath : filePath.substring(filePos + 1);
    }
	
	/**
	 * Resolve extension from file path or name.
	 * 
	 * @param filePath  file path or name
	 * @return  extension name of file
	 */
	public static String getExtension(String filePath){
		// "x.tar.gz" gives "gz". "/a.b/c" gives "", because its last dot comes before its last
		// separator. A name with no dot also gives "".
		if (filePath == null || filePath.trim().length() <= 0) return filePath;
		int extenPos = filePath.lastIndexOf(".");
		int filePos = filePath.lastIndexOf(File.separator);
		if (extenPos == -1) return "";
		return (filePos >= extenPos) ? "" : filePath.substring(extenPos+1);
	}

	/**
	 * Blank or missing paths count as deleted. Failures on children are ignored, and the result
	 * reflects only the final delete of the top directory, which fails if anything inside remains.
	 */
	public static boolean deleteRecursively(String dirPath) {
		if (dirPath == null || dirPath.trim().length() <= 0) {
			return true;
		}
		File dir = new File(dirPath);
		if (!dir.exists()) {
			return true;
		}

		if (dir.isFile()) {
			return dir.delete();
		} else if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isFile()) {
						file.delete();
					} else if (file.isDirectory()) {
						deleteRecursively(file.getAbsolutePath());
					}
				}
			}
			return dir.delete();
		} else {
			return false;
		}
	}

	/**
	 * Returns -1 for blank paths, directories and missing files.
	 */
	public static long getFileSize(String dirPath) {
		long result = -1;
		if (dirPath != null && dirPath.trim().length() > 0) {
			File dir = new File(dirPath);
			if (dir.exists() && dir.isFile()) {
				result = dir.length();
			}
		}
		return result;
	}

	/**
	 * Overwrites dst. Both streams are closed by try-with-resources even when a read or write
	 * throws, and the loop ends at end of stream, when read returns -1.
	 */
	public static void copyFile(File src, File dst) throws java.io.IOException {
		try (java.io.InputStream in = new java.io.FileInputStream(src);
			 java.io.OutputStream out = new java.io.FileOutputStream(dst)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		}
	}
}
