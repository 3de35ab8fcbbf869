/*
 * Recursive file helpers. deleteFile removes children before their parent, because File.delete
 * fails on a non-empty directory. copyFile mirrors a tree, creating target directories on the way
 * and copying each regular file in 8 KB chunks. Any I/O failure is wrapped in a RuntimeException.
 */
package cn.sharesdk.integhelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作工具
 */
public class Utils {

	/** 删除文件，或整个目录 */
	public static void deleteFile(File f) {
		// listFiles gives null for a plain file or an unreadable directory, so the recursion stops
		// there.
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		f.delete();
	}
	
	/** 复制文件到文件，或把目录下的全部内容复制到目录中；源不存在时不复制 */
	public static void copyFile(File from, File to) {
		if (from == null || !from.exists()) {
			return;
		}
		
		if (from.isDirectory()) {
			to.mkdirs();
			for (File child : from.listFiles()) {
				copyFile(child, new File(to, child.getName()));
			}
			return;
		}
		
		try (InputStream is = new FileInputStream(from);
				OutputStream os = new FileOutputStream(to)) {
			byte[] buf = new byte[8192];
			int len = is.read(buf);
			// read returns -1 at end of stream, which ends the loop.
			while (len > 0) {
				os.write(buf, 0, len);
				len = is.read(buf);
			}
			os.flush();
			is.close();
			os.close();
		} catch(Throwable t) {
			throw new RuntimeException(t);
		}
	}
	
}
