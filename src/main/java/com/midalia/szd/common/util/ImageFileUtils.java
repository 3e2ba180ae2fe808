/*
 * Static image helpers that detect a file's format from its first bytes or its name, pick an
 * extension, resolve a cache directory, map between files and MediaStore content Uris, decode
 * bitmaps reduced toward a pixel or file-size target, and write bitmaps to disk. saveImageToLocal
 * joins these steps: generateFilePath builds the target, generateThumbnail decodes through
 * decodeFile, and saveBitmapToFile writes through createNewFile. The cache directory and the
 * single-thread executor are held in static fields and created on first use. BitmapHandler lets a
 * bitmap decoded on that executor be shown on the main thread.
 */
package com.midalia.szd.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.midalia.szd.app.SzdApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageFileUtils {
	/**
	 * Keys are six uppercase hex digits, the form bytesToHex gives for a file's first three bytes;
	 * a header not listed maps to null.
	 */
	public static final HashMap<String, Bitmap.CompressFormat> mFileTypes;
	/**
	 * Set by getFileSavePath on its first successful lookup and reused after that.
	 */
	private static String fileSavePath;

	static {
		mFileTypes = new HashMap<String, Bitmap.CompressFormat>();
		mFileTypes.put("FFD8FF", Bitmap.CompressFormat.JPEG);
		mFileTypes.put("89504E", Bitmap.CompressFormat.PNG);
	}

	/**
	 *
	 * 获取文件扩展
	 *
	 * @param bmpType
	 * @return
	 */
	public static String getFileExtension(Bitmap.CompressFormat bmpType) {
		// Any format other than JPEG, such as WEBP, falls through to ".png"; a null format throws
		// NullPointerException at equals.
		String extension = ".png";
		if (bmpType.equals(Bitmap.CompressFormat.JPEG)) {
			extension = ".jpg";
		}
		if (bmpType.equals(Bitmap.CompressFormat.PNG)) {
			extension = ".png";
		}

		return extension;
	}

	public static String getFileExtension(String uri) {
		// The suffix test ignores case, so "A.JPG" gives ".jpg"; null, empty, or any other suffix
		// such as ".jpeg" gives ".png".
		String extension = ".png";
		if (!TextUtils.isEmpty(uri)) {
			uri = uri.toLowerCase();
			if (uri.endsWith(".jpg")) {
				extension = ".jpg";
			}
			if (uri.endsWith(".png")) {
				extension = ".png";
			}
		}

		return extension;
	}

	/**
	 * 根据路径获取文件类型
	 * @param filePath
	 * @return
	 */
	public static Bitmap.CompressFormat getCompressFormat(String filePath){
		// Null when the file can't be read or its header is not in mFileTypes, because the map
		// holds no null key.
		return mFileTypes.get(getFileHeader(filePath));
	}

	/**
	 *
	 * 获取文件Format类型
	 *
	 * @param uri
	 * @return
	 */
	public static Bitmap.CompressFormat getCompressFormatByPath(String uri) {
		// Follows the same suffix rules as getFileExtension(String) but returns the format, so
		// only a ".jpg" name gives JPEG.
		Bitmap.CompressFormat fileType = Bitmap.CompressFormat.PNG;
		if (!TextUtils.isEmpty(uri)) {
			uri = uri.toLowerCase();
			if (uri.endsWith(".jpg")) {
				fileType = Bitmap.CompressFormat.JPEG;
			}
			if (uri.endsWith(".png")) {
				fileType = Bitmap.CompressFormat.PNG;
			}
		}

		return fileType;
	}

	/**
	 * 根据文件路径获取文件头信息
	 *
	 * @param filePath 文件路径
	 * @return 文件头信息
	 */
	public static String getFileHeader(String filePath) {
		FileInputStream is = null;
		String value = null;
		try {
			is = new FileInputStream(filePath);
			// The count that read returns is discarded, so in a file shorter than three bytes the
			// unfilled entries stay 0 and still go into the hex; any exception, such as a missing
			// file, leaves value null.
			byte[] b = new byte[3];
			/*
			 * int read() 从此输入流中读取一个数据字节。 int read(byte[] b) 从此输入流中将最多 b.length
			 * 个字节的数据读入一个 byte 数组中。 int read(byte[] b, int off, int len)
			 * 从此输入流中将最多 len 个字节的数据读入一个 byte 数组中。
			 */
			is.read(b, 0, b.length);
			value = bytesToHex(b);
		} catch (Exception e) {
		} finally {
			// Runs whether reading worked or not; a failure to close is ignored.
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return value;
	}

	/**
	 * 将一个字符的byte数组转化成16进制的字符串
	 *
	 * @param src byte数组
	 * @return 返回转化后的16进制字符串
	 */
	private static String bytesToHex(byte[] src){
		StringBuilder stringBuilder = new StringBuilder();
		// Null or empty input gives null, not an empty string.
		if (src == null || src.length <= 0) {
			return null;
		}
		for(int i = 0; i < src.length; i++){
			// Masking moves a negative byte into 0..255, so -1 becomes "FF" rather than a
			// sign-extended value.
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v).toUpperCase();
			// Pads to two digits, so 5 gives "05" and the bytes {-1, 5} give "FF05".
			if(hv.length() < 2){
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}

		return stringBuilder.toString();
	}

	public static String getFileSavePath(){
		// Resolved once: the external cache dir is used when present, and the internal cache dir
		// is used when it is missing or its path is empty.
		if(TextUtils.isEmpty(fileSavePath)){
			if(SzdApplication.getAppContext().getExternalCacheDir() != null){
				fileSavePath = SzdApplication.getAppContext().getExternalCacheDir().getAbsolutePath();
			}
			if(TextUtils.isEmpty(fileSavePath)){
				fileSavePath = SzdApplication.getAppContext().getCacheDir().getAbsolutePath();
			}
		}
		return fileSavePath;
	}
	/**
	 * 文件转换为 content Uri
	 * @param context
	 * @param file
	 * @return
	 */
	public static Uri getImageContentUri(Context context, File file) {
		String filePath = file.getAbsolutePath();
		// Looks for an image row whose DATA column equals the file's absolute path.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA  + "=? ",
				new String[] { filePath }, null);
		// On a match, the row id goes at the end of the external images base Uri; for example, id
		// 15 gives ".../media/15". The cursor is closed first.
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			Uri baseUri = Uri.parse("content://media/external/images/media");
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// A file that exists but has no row gets a new row holding only its path, and the Uri
			// of that row is returned; a missing file gives null.
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	/**
	 * 根据uri获取文件、
	 * @param uri
	 * @return
	 */
	public static File getFile(Uri uri){
		Cursor cursor;
		String filePath = null;
		if(uri != null) {
			String[] proj = { MediaStore.Images.Media.DATA };
			// Reads the path column for uri; a null cursor or an empty result gives null, and the
			// cursor is closed in both row and no-row cases.
			cursor = MediaStore.Images.Media.query(SzdApplication.getAppContext().getContentResolver(), uri, proj);
			if(cursor == null){
				return null;
			}
			if(cursor.moveToFirst()){
				filePath = cursor.getString(0);
				cursor.close();
			}else{
				cursor.close();
				return null;
			}
			return new File(filePath);
		}
		return null;
	}

	/**
	 * 将图片压缩至指定文件大小以内
	 * @param file
	 * @param size 图片压缩的大小，单位是KB
	 * @return
	 */
	public static Bitmap CompressionImage(File file, int size){
		BitmapFactory.Options options = null;
		// file.length() is divided by size*1024 in integer arithmetic before it becomes a double,
		// so multiple is a whole number: 1,536,000 bytes at size 500 gives 3, while a 900 KB file
		// gives 1 and is decoded at full size. A size of 0 throws ArithmeticException.
		double multiple = file.length()/(size*1024);
		if(multiple>1.0) {
			options = new BitmapFactory.Options();
			// A sample size of 3 decodes about a third of each side; the decoder may round it down
			// to a power of two.
			options.inSampleSize = (int) Math.round(multiple);
		}
		// The decoded bitmap (full size when options is null) and its path go through
		// ExifHelper.rotateOrientation, and that result is returned.
		return com.image.exif.util.ExifHelper.rotateOrientation(BitmapFactory.decodeFile(file.getPath(), options), file.getPath());
	}
	/**
	 * 将bitmap根据最长边等比缩小至指定大小以内
	 * @param bitmap
	 * @param size
	 * @return
	 */
	public static Bitmap CompressionBitmap(Bitmap bitmap, int size){
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// When both sides are already within size, the same bitmap object comes back unchanged.
		if (w > size || h > size) {
			float scale;
			if(w > h){
				// Scale is size divided by the longer side: 2000x1000 at size 500 gives 0.25, so
				// the result is 500x250.
				scale = (float)(size*1.0/w);
			}else {
				scale = (float)(size*1.0/h);
			}
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			// A new bitmap is made with filtering on; the input bitmap is not changed.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		}
		return  bitmap;
	}

	/**
	 * 控制Bitmap大小
	 * @param filePath
	 * @param size 单位是px
	 * @return
	 */
	public static Bitmap decodeFile(String filePath, int size){

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;

		BitmapFactory.decodeFile(filePath,options);
		int w = options.outWidth;
		int h = options.outHeight;
		Bitmap bitmap = null;
		// Integer division means only ratios of 3:1 or more match, so 3000x1000 qualifies and
		// 2900x1000 (ratio 2) does not. Such long images at size 1000 or more are reduced to a
		// file-size target instead, 500 KB on Wi-Fi and 200 KB otherwise, and size is then
		// ignored.
		if(size >= 1000 && (w/h > 2 || h/w > 2)) {
			if(CommonUtils.isWifiConnected(SzdApplication.getAppContext())){
				bitmap = CompressionImage(new File(filePath),500);
			}else {
				bitmap = CompressionImage(new File(filePath),200);
			}

		}else {
			float scale = 1;
			// scale stays 1 when both sides fit; otherwise it is the longer side divided by size.
			if (w > size || h > size) {
				if(w > h){
					scale = (float)(w*1.0/size);
				}else {
					scale = (float)(h*1.0/size);
				}
			}
			// Has to be cleared, or the second decode would again return no pixels.
			options.inJustDecodeBounds = false;
			// Rounding up keeps the result within size: 4000x3000 at size 1080 gives 3.70, so the
			// sample size is 4 and the result is about 1000x750.
			options.inSampleSize = (int) Math.ceil(scale);
			bitmap = BitmapFactory.decodeFile(filePath, options);
		}
		return  bitmap;
	}

	public static Bitmap decodeResource(Resources res, int id, int size) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;

		BitmapFactory.decodeResource(res, id, options);
		int w = options.outWidth;
		int h = options.outHeight;
		Bitmap bitmap = null;
			// Unlike decodeFile, scale is computed even when the resource fits: 200x100 at size
			// 400 gives 0.5, which ceil makes 1, so nothing is enlarged.
			float scale = 1;
			if (w > h) {
				scale = (float) (w * 1.0 / size);
			} else {
				scale = (float) (h * 1.0 / size);
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = (int) Math.ceil(scale);
			bitmap = BitmapFactory.decodeResource(res, id, options);
		return  bitmap;
	}

	/**
	 * 将图片转换为Thumbnail
	 *
	 * @param file
	 * @param size
	 * @return
	 */
	public static Bitmap generateThumbnail(File file, int size) {
		// Forwards directly to decodeFile, so its long-image rule applies here too.
		return decodeFile(file.getPath(), size);
	}

	/**
	 * 复制image 至cache目录下
	 *
	 * @param filePath
	 */
	public static String saveImageToLocal(String filePath, int memberId, int appointmentInfoId, String uri) {
		String savePath;
		try {
			// uri only supplies the extension and the format; the pixels come from filePath.
			savePath = generateFilePath(memberId, appointmentInfoId, uri);
			// The longer side is limited to a third of the first value from
			// CommonUtils.getScreenSize.
			Bitmap bitmap = generateThumbnail(new File(filePath), CommonUtils.getScreenSize(SzdApplication.getAppContext())[0] / 3);
			Bitmap.CompressFormat fileType = ImageFileUtils.getCompressFormatByPath(uri);
			saveBitmapToFile(bitmap, savePath, fileType);
			// createNewFile has already made an empty file, so a null bitmap (its compress failure
			// is caught inside saveBitmapToFile) shows up as zero length; an empty return tells
			// the caller nothing was saved.
			if (bitmap == null || new File(savePath).length() == 0) {
				savePath = "";
			}
		}catch (Exception e) {
			// Any exception also leads to an empty return.
			e.printStackTrace();
			savePath = "";
		}
		return savePath;
	}

	/**
	 * 生成文件路径
	 *
	 * @param memberId           用户ＩＤ
	 * @param appointmentInfoId  约见详情ID
	 * @return
	 */
	public static String generateFilePath(int memberId, int appointmentInfoId, String uri) {
		// A single timestamp feeds both the day folder and the file name, so the two always agree.
		long dateTaken = System.currentTimeMillis();
		Date date = new Date(dateTaken);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());
		String dir = getFileSavePath()+ "/" + memberId + "/" + appointmentInfoId + "/" + dateFormat.format(date);
		// A uri with a dot after its first character is appended whole; otherwise a dot is put in
		// front. For example, member 7, appointment 12 and uri "jpg" give
		// <cache>/7/12/<yyyyMMdd>/<millis>.jpg, while "a.png" gives <millis>a.png.
		return dir + "/" + dateTaken + (uri.indexOf(".")>0?uri : "."+uri);
	}

	/**
	 * 创建文件
	 *
	 * @param filePath
	 * @return
	 */
	public static File createNewFile(String filePath) {
		File file = new File(filePath);
		// filePath must contain File.separator; otherwise lastIndexOf returns -1 and substring
		// throws.
		String dirPath = filePath.substring(0, filePath.lastIndexOf(File.separator));
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Any old file at the path is deleted, so the write starts from an empty file.
		if (file.exists()) {
			file.delete();
		}
		try {
			// A failure here is only printed; the File object is returned either way.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return file;
	}

	/**
	 * 将Bitmap保存至文件：
	 *
	 * @param filePath
	 */
	public static void saveBitmapToFile(Bitmap bitmap, String filePath, Bitmap.CompressFormat format) {
		BufferedOutputStream bos = null;
		try {
			File file = createNewFile(filePath);
			bos = new BufferedOutputStream(new FileOutputStream(file));
			// Quality is 100, which PNG ignores because it is lossless. Exceptions, including one
			// from a null bitmap, are swallowed, which can leave the file empty.
			bitmap.compress(format, 100, bos);

		} catch (Exception e) {
		}finally {
			if(bos != null){
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 复制单个文件
	 * @param	oldPath String 原文件路径
	 * @param	newPath String 复制后路径
	 */
   	public static void copyFile(String oldPath, String newPath) {
   		try {
			int byteSum = 0;
			int byteRead ;
			File oldfile = new File(oldPath);
			// A missing source file does nothing and raises no exception.
			if (oldfile.exists()) { //文件存在时
			InputStream  inputStream = new FileInputStream(oldPath); //读入原文件
			try {
			FileOutputStream fs = new FileOutputStream(newPath);
			try {
			// Copies in 1444-byte chunks; byteSum is the running total printed after each chunk.
			byte[] buffer = new byte[1444];
			while ( (byteRead = (inputStream.read(buffer)) ) != -1) {
				byteSum += byteRead; //字节数 文件大小
				System.out.println(byteSum);
			 	fs.write(buffer, 0, byteRead);
			}
			} finally {
			// The nested finally blocks close the output before the input, and the input is still
			// closed if the output never opens.
			fs.close();
			}
			} finally {
			inputStream.close();
			}
			}
   		} catch (Exception e) {
			// I/O failures are only printed, so the caller gets no signal that the copy failed.
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
	}

	/**
	 * Created on first use and then shared by every caller.
	 */
	private static Executor executor;

	/**
	 * One background thread for image work, created on first use.
	 */
	public static synchronized Executor getExecutor() {
		// Synchronized, so concurrent first calls still create just one executor; with a single
		// thread, tasks run one at a time in the order they are submitted.
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		return executor;
	}

	/**
	 * Decodes the file so that its longer side is at most size px; null when it cannot be read.
	 */
	public static Bitmap decodeToSize(String filePath, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int longer = Math.max(options.outWidth, options.outHeight);
		// A file that is unreadable or not an image gives no positive dimension.
		if (longer <= 0) {
			return null;
		}
		options.inJustDecodeBounds = false;
		// Integer division rounds down, so the decoded image can still be larger than size: 3000
		// at size 1000 gives 3, and 1800 gives 1 (full size). CompressionBitmap then scales down
		// the rest. size must be positive, since 0 throws ArithmeticException.
		options.inSampleSize = Math.max(1, longer / size);
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		if (bitmap == null) {
			return null;
		}
		return CompressionBitmap(bitmap, size);
	}

	/**
	 * Shows a bitmap decoded off the main thread: message 1 with the bitmap as obj.
	 */
	public static class BitmapHandler extends Handler {
		private final ImageView imageView;

		public BitmapHandler(ImageView imageView) {
			// Bound to the main looper, so handleMessage runs on the UI thread even when messages
			// come from the executor thread.
			super(Looper.getMainLooper());
			this.imageView = imageView;
		}

		@Override
		public void handleMessage(Message msg) {
			// Any other what value, or a null bitmap such as a failed decodeToSize, leaves the
			// view unchanged.
			if (msg.what == 1 && msg.obj != null) {
				imageView.setImageBitmap((Bitmap) msg.obj);
			}
		}
	}
}
