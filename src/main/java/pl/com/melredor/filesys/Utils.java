package pl.com.melredor.filesys;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Utils {
	public static List<File> arrayToList(File[] files) {
		List<File> fileList = new ArrayList<File>();
		// listFiles() gives null for directories that cannot be read
		if (files != null) {
			Collections.addAll(fileList, files);
		}
		// Sorted by File.compareTo, which is path order, with folders and files mixed.
		Collections.sort(fileList);
		return fileList;
	}
}
