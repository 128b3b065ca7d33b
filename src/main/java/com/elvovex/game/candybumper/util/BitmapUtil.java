/*
 * Cuts sprite sheets into pieces or frames, lays one bitmap over another at set positions, scales
 * images, decodes a down-sampled picture from a file path, and saves a composite as JPEG. All of
 * these work through one shared instance. Most compose methods draw src at the origin of a new
 * bitmap of src's size, draw the second bitmap on top, and store the result in imageMap.
 * SaveBitmap writes whatever imageMap holds, so a compose call must come before it. Decoding reads
 * the image bounds first, derives a sample size from them, then decodes the pixels.
 */
package com.elvovex.game.candybumper.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;

import com.elvovex.game.candybumper.ImagePiece;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BitmapUtil 
{
	private static BitmapUtil bu;
	
	private static float ITEM_HEIGHT = 96.0F;
	private static float ITEM_WIDTH = 96.0F;
	
	/**
	 * Holds the last composite made by the watermark, createBitmap and createBitmapForCenter
	 * methods, and SaveBitmap reads it; createWatermarkNumber and the cutting methods leave it
	 * unchanged.
	 */
	public Bitmap imageMap;
	
	/**
	 * Offsets that createBitmapForWatermark draws its overlay at.
	 */
	public int LEFT = 1,TOP = 1;
	
	public String FILEPATH = Environment.getExternalStorageDirectory()+"/iphoneQQ/head/"; 

	/**工具对象*/
	public static BitmapUtil GetBitmapUtil()
	{
		if(bu==null)
			bu = new BitmapUtil();
		return bu;
	}

	/**
	 * Returns a mutable ARGB_8888 copy in which the index-th of number equal vertical stripes
	 * (index counts from 1) is filled with a default Paint, which is opaque black; e.g. width 300,
	 * number 3, index 2 fills x 100 to 200.
	 */
	public Bitmap copy(Bitmap bit,int index,int number){
		Bitmap newb  = bit.copy(Config.ARGB_8888  , true);
		Canvas cv = new Canvas(newb);
		float width = bit.getWidth()/(float)number;
		float left = width*(index-1),top = 0,right = width*(index),bottom = bit.getHeight();
		cv.drawRect(left, top,right, bottom, new Paint());
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return newb;
	}
	
	/**打散图片
	 * @param rowPiece 行
	 * @param colPiece 列
	 * */
	public List<ImagePiece> split(Bitmap bitmap, int rowPiece, int colPiece){
		// Pieces are made row by row, so index = j + i*colPiece; e.g. in a 3x3 grid, row 1, column
		// 2 has index 5. Integer division drops leftover pixels: a 100-pixel-wide image in 3
		// columns gives 33-pixel pieces, and the last pixel column is never used.
		List<ImagePiece> pieces = new ArrayList<ImagePiece>(rowPiece * colPiece);

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int pieceWidth = width / colPiece;
		int pieceHeight = height / rowPiece;

		for (int i = 0; i < rowPiece; i++) {
			for (int j = 0; j < colPiece; j++) {
				ImagePiece piece = new ImagePiece();
				piece.index = j + i * colPiece;
				
				int xValue = j * pieceWidth;
				int yValue = i * pieceHeight;
				piece.bitmap = Bitmap.createBitmap(bitmap, xValue, yValue, pieceWidth,
						pieceHeight);
				pieces.add(piece);
			}
		}
		return pieces;
	}

	/**
	 * With x rows and y columns, returns the cell at column index (from 0) in the last row; e.g. a
	 * 300x200 image with 2 rows, 3 columns and index 1 gives the 100x100 cell at (100,100).
	 */
	public Bitmap clipImage(Bitmap bitmap,int x,int y,int index){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		//x行 y列
		int pieceWidth = width / y;
		int pieceHeight = height / x;
		int xValue = index * pieceWidth;
		int yValue = (x-1) * pieceHeight;
		Bitmap bit = Bitmap.createBitmap(bitmap, xValue, yValue, pieceWidth,
				pieceHeight);
		return bit;
	}	

	/**切割图片
	 * 此切割不平均切割尺寸，只按规定切割
	 * */
	public List<Bitmap> clipImage(Bitmap bitmap,int x,int y){
		int width = bitmap.getWidth();
		List<Bitmap> kj = new ArrayList<Bitmap>();
		// Slice width is a fixed 25/241 of the image width, not width/y, and x is not read; e.g.
		// width 241 gives 25-pixel slices.
		int pieceWidth = (int) (25f*(width/241f));

		int pieceHeight = bitmap.getHeight();

		for (int i = 0; i < y; i++) {

			int xValue = i * pieceWidth;
			int yValue = 0;
			// Slices 0 to 8 keep the fixed width, and slice 9 and any later one run from xValue to
			// the right edge; e.g. with width 241, slice 9 starts at 225 and is 16 pixels wide.
			if(i<9)
				kj.add( Bitmap.createBitmap(bitmap, xValue, yValue, pieceWidth,
					pieceHeight));
			else
			{
				int pw = width-xValue;
				kj.add( Bitmap.createBitmap(bitmap, xValue, yValue, pw,
						pieceHeight));
			}
		}
		return kj;
	}

	/**切割图片*/
	public List<Bitmap> clipImageAnim(Bitmap bitmap,int size){
		// Frames are squares whose side is the strip's height, and their count is width/height
		// with any remainder dropped; e.g. a 400x100 strip with size 50 yields four frames, each
		// scaled to 50x50.
		int width = bitmap.getHeight();
		int height = bitmap.getHeight();
		float sca = size/(1f*width);
		List<Bitmap> kj = new ArrayList<Bitmap>();
		for (int i = 0; i < bitmap.getWidth()/height; i++) {
			int xValue = i * width;
			int yValue = 0;
			kj.add(Bitmap.createScaledBitmap(Bitmap.createBitmap(bitmap, xValue, yValue, width,width), (int)(width*sca), (int)(width*sca), true));
		}
		return kj;
	}


	/**加水印*/
	public Bitmap createWatermarkLeft(Bitmap src,Bitmap watermark)
	{
		// Only a null src returns early.
		if(src == null)
		{
			return null;
		}

		int w = src.getWidth();
		int h = src.getHeight();

		Bitmap newb = Bitmap.createBitmap( w, h, Config.ARGB_8888 );//创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);

		cv.drawBitmap(src, 0, 0, null);//在 0，0坐标开始画入src
		// Inset 10 pixels from the right edge and 3 from the bottom; e.g. a 200x100 src with a
		// 40x20 mark places it at (150,77).
		cv.drawBitmap(watermark, src.getWidth() - watermark.getWidth()-10, src.getHeight()- watermark.getHeight()-3, null);//在src的右下角画入水印
		cv.save(Canvas.ALL_SAVE_FLAG);//保存
		cv.restore();
		imageMap = newb;
		return newb;
	}

	public Bitmap createWatermark(Bitmap src,Bitmap watermark,Rect rec)/**指定位置水印*/
	{
		if(src == null)
		{
			return null;
		}

		int w = src.getWidth();
		int h = src.getHeight();

		// Uses ARGB_4444 rather than ARGB_8888, so the composite keeps 4 bits per channel. Only
		// rec.left and rec.top are read, and the watermark is drawn at its own size.
		Bitmap newb = Bitmap.createBitmap( w, h, Config.ARGB_4444 );//创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);

		cv.drawBitmap(src, 0, 0, null);//在 0，0坐标开始画入src
		cv.drawBitmap(watermark, rec.left, rec.top, null);//自定义绘制区域
		cv.save(Canvas.ALL_SAVE_FLAG);//保存
		cv.restore();
		imageMap = newb;
		return newb;
	}


	/**
	 * Same as the Rect overload, but with float coordinates and 8 bits per channel.
	 */
	public Bitmap createWatermark(Bitmap src,Bitmap watermark,float left,float top)/**指定位置水印*/
	{
		if(src == null)
		{
			return null;
		}

		int w = src.getWidth();
		int h = src.getHeight();

		Bitmap newb = Bitmap.createBitmap( w, h, Config.ARGB_8888 );//创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);

		cv.drawBitmap(src, 0, 0, null);//在 0，0坐标开始画入src
		cv.drawBitmap(watermark, left, top, null);//自定义绘制区域
		cv.save(Canvas.ALL_SAVE_FLAG);//保存
		cv.restore();
		imageMap = newb;
		return newb;
	}


	/**
	 * Joins digit bitmaps into one strip with 4 spare pixels; the width is the digits' widths plus
	 * the padding of each shorter glyph.
	 */
	public Bitmap createWatermarkNumber(List<Bitmap> bitNumber)/**所有数字 水印*/
	{
		if(bitNumber==null||bitNumber.size()<1)
		{
			return null;
		}

		int w = 4;
		int h = bitNumber.get(0).getHeight();
		for (Bitmap bitmap : bitNumber) {
			w += bitmap.getWidth();
			if(bitmap.getHeight()<h)
				w += 4;
		}
		Bitmap newb = Bitmap.createBitmap( w, h, Config.ARGB_8888 );
		Canvas cv = new Canvas(newb);

		// The first bitmap sets the height h and is drawn at the origin; later glyphs at least
		// that tall are drawn at top 0.
		cv.drawBitmap(bitNumber.get(0), 0, 0, null);//在 0，0坐标开始画入第一个数字
		int left = bitNumber.get(0).getWidth();
		for (int i = 1; i < bitNumber.size(); i++) {
			int top = 0;
			// A glyph shorter than h is centred vertically and gets 2 pixels of space before and
			// after it; e.g. h 40 and a 20-pixel-high glyph give top 10.
			if(bitNumber.get(i).getHeight()<h)
			{
				top = h/2-bitNumber.get(i).getHeight()/2;
				left+=2;
			}
			cv.drawBitmap(bitNumber.get(i), left, top, null);
			cv.save(Canvas.ALL_SAVE_FLAG);
			cv.restore();

			if(bitNumber.get(i).getHeight()<h)
				left += bitNumber.get(i).getWidth()+2;

			else
				left += bitNumber.get(i).getWidth();
		}

		cv.save(Canvas.ALL_SAVE_FLAG);//保存
		cv.restore();
		return newb;
	}


	public Bitmap createWatermarkNumber(Bitmap bit,int count)/**所有数字 水印*/
	{
		if(bit==null)
		{
			return null;
		}

		// The canvas is count times bit's width, but bit is drawn only once, centred; e.g. width
		// 30 and count 3 give a 90-pixel canvas with bit at x 30 and transparent pixels on both
		// sides.
		int w = bit.getWidth()*count;
		int h = bit.getHeight();

		Bitmap newb = Bitmap.createBitmap( w, h, Config.ARGB_8888 );
		Canvas cv = new Canvas(newb);

		cv.drawBitmap(bit, (newb.getWidth()-bit.getWidth())/2, 0, null);//水平居中画入bit
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return newb;
	}





	/**加水印*/
	public Bitmap createWatermarkAnswer(Bitmap src,Bitmap watermark,float left)
	{
		if(src == null)
		{
			return null;
		}

		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap newb = Bitmap.createBitmap( w, h, Config.ARGB_8888 );//创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);

		cv.drawBitmap(src, 0, 0, null);//在 0，0坐标开始画入src
		cv.drawBitmap(watermark, left, (src.getHeight()- watermark.getHeight())/2, null);//在指定横坐标处垂直居中画入水印
		cv.save(Canvas.ALL_SAVE_FLAG);//保存
		cv.restore();
		imageMap = newb;
		return newb;
	}



	/**加水印*/
	public Bitmap createBitmapForWatermark(Bitmap src,Bitmap watermark)
	{
		if(src == null)
		{
			return null;
		}

		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap newb = Bitmap.createBitmap( w, h, Config.ARGB_8888 );//创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);

		cv.drawBitmap(src, 0, 0, null);//在 0，0坐标开始画入src
		cv.drawBitmap(watermark, LEFT, TOP, null);//在LEFT、TOP处画入水印
		cv.save(Canvas.ALL_SAVE_FLAG);//保存
		cv.restore();
		imageMap = newb;
		return newb;
	}	


	/**放大缩小图片*/
	public Bitmap createBitmap(Bitmap src,Bitmap watermark,float scale)
	{
		if(src == null)
		{
			return null;
		}
		// The overlay is scaled first, and the int casts truncate; e.g. a 33x33 mark at scale 0.5
		// becomes 16x16. The scaled copy is what gets placed, not the original.
		Bitmap bitmap = Bitmap.createScaledBitmap(watermark, (int)(watermark.getWidth()*scale), (int)(watermark.getHeight()*scale), true);

		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap newb = Bitmap.createBitmap( w, h, Config.ARGB_8888 );//创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);

		cv.drawBitmap(src, 0, 0, null);//在 0，0坐标开始画入src
		cv.drawBitmap(bitmap, (w-bitmap.getWidth())/2, (h-bitmap.getHeight())/2+10, null);//在src中间偏下画入缩放后的水印
		cv.save(Canvas.ALL_SAVE_FLAG);//保存
		cv.restore();
		imageMap = newb;
		return newb;
	}	


	/**放大缩小图片*/
	public Bitmap createBitmap(Bitmap src,Bitmap watermark,float scale,int left,int bottom)
	{
		if(src == null)
		{
			return null;
		}
		Bitmap bitmap = Bitmap.createScaledBitmap(watermark, (int)(watermark.getWidth()*scale), (int)(watermark.getHeight()*scale), true);

		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap newb = Bitmap.createBitmap( w, h, Config.ARGB_8888 );//创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);

		cv.drawBitmap(src, 0, 0, null);//在 0，0坐标开始画入src
		// left and bottom are offsets from the centred position; a positive bottom moves the
		// overlay down, because y grows downward.
		cv.drawBitmap(bitmap, (w-bitmap.getWidth())/2+left, (h-bitmap.getHeight())/2+bottom, null);//在src中间按偏移画入缩放后的水印
		cv.save(Canvas.ALL_SAVE_FLAG);//保存
		cv.restore();
		imageMap = newb;
		return newb;
	}	


	/**居中水印*/
	public Bitmap createBitmapForCenter(Bitmap src,Bitmap watermark)
	{
		if(src == null)
		{
			return null;
		}

		int w = src.getWidth();
		int h = src.getHeight();

		Bitmap newb = Bitmap.createBitmap( w, h, Config.ARGB_8888 );//创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);

		cv.drawBitmap(src, 0, 0, null);//在 0，0坐标开始画入src
		// Centred, then moved 3 pixels down; e.g. a 100x100 src with a 40x40 mark draws it at
		// (30,33).
		cv.drawBitmap(watermark, (w-watermark.getWidth())/2, (h-watermark.getHeight())/2+3, null);//自定义绘制区域
		cv.save(Canvas.ALL_SAVE_FLAG);//保存
		cv.restore();
		imageMap = newb;
		return newb;
	}


	/**压缩图片*/
	public Bitmap bitmapRoom(Bitmap srcBitmap,int newHeight,int newWidth)
	{
		// Parameters come height first, then width. Each axis is scaled on its own to the exact
		// target, so the aspect ratio is not kept; e.g. 200x100 to 50x50 scales x by 0.25 and y by
		// 0.5.
		int width = srcBitmap.getWidth(); // 得到图片的宽  
		int height = srcBitmap.getHeight(); // 得到图片的高                 
		float scaleWidth  = ((float) newWidth)/width;  
		float scaleHeight = ((float) newHeight)/height; 
		// 取得想要缩放的matrix参数 
		Matrix matrix = new Matrix();  
		matrix.postScale(scaleWidth, scaleHeight);     
		// 得到新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width, height, matrix, true);
		// If createBitmap gives null, the source itself is returned, so the caller may get back
		// the very object it passed in.
		if(resizedBitmap==null)
			resizedBitmap = srcBitmap;
		return resizedBitmap;
	}



	/**历史记录头像*/
	public Bitmap[] getHisBitmap(SharedPreferences qq1QQ_imghis,Resources res,Bitmap bm2)
	{
		// The number of stored entries sets the array length; keys "0" to size-1 are read as file
		// paths, and each picture is decoded to bm2's width and height. res is not read.
		Bitmap bitmap[] = new Bitmap[qq1QQ_imghis.getAll().size()];
		for (int i = 0; i < qq1QQ_imghis.getAll().size(); i++) {
			bitmap[i] = loadPhotoForSdcard(qq1QQ_imghis.getString(""+i, ""), bm2.getWidth(), bm2.getHeight());
		}

		return bitmap;
	}

	/**本地图片转为本应用程序所用Bitmap资源*/
	public Bitmap loadPhotoForSdcard(String path,int c_v_width, int c_v_height,boolean...flag)
	{

		Bitmap c_org_pic  = null;
		BitmapFactory.Options c_opts = new BitmapFactory.Options();
		/** 首先判断原始比例，然后根据需要计算inSampleSize，最后加载图片 */
		c_opts.inJustDecodeBounds = true;	
		try 
		{
			// With inJustDecodeBounds set, this decode returns no pixels and only fills outWidth
			// and outHeight, which the sample size is computed from.
			c_org_pic = BitmapFactory.decodeFile(path, c_opts);
		}catch (Exception e) {
			e.printStackTrace();
		}

		c_opts.inJustDecodeBounds = false;
		float c_scale_h = (float)(c_opts.outHeight)/c_v_height -1;
		float c_scale_w = (float)(c_opts.outWidth)/c_v_width -1;	
		float c_scale = c_scale_h;
		if (c_scale_w > c_scale_h)
		{
			c_scale = c_scale_w;
		}
		if (c_opts != null)
		{
			Rect r = getScreenRegion(c_v_width,c_v_height);	
			int w = r.width();
			int h = r.height();

			// The target's longer side is passed as minSideLength and its area as maxNumOfPixels;
			// e.g. a 1000x800 file for a 100x80 target gives an initial size of 10, which is
			// rounded to 16.
			int inSimpleSize = computeSampleSize(c_opts, (w > h ? w:h), w*h);
			c_opts.inSampleSize = inSimpleSize;
			c_opts.inJustDecodeBounds = false;
		}				
		try 
		{
			c_org_pic = BitmapFactory.decodeFile(path, c_opts);
		}catch (Exception e) {
			e.printStackTrace();
		}

		Bitmap bitmap;
		// A varargs array is never null, even with no flag passed, so a decoded picture is always
		// redrawn at exactly c_v_width x c_v_height and recycled. A path that decodes to nothing
		// gives null.
		if(flag!=null && c_org_pic!=null)
		{
			bitmap = Bitmap.createBitmap(c_v_width, c_v_height, Config.ARGB_8888 );
			Canvas c = new Canvas(bitmap);
			Matrix mt = new Matrix();
			float fx = ((float)c_v_width)/c_org_pic.getWidth() ;
			float fy = ((float)c_v_height)/c_org_pic.getHeight() ;	
			mt.postScale(fx, fy);
			c.drawBitmap(c_org_pic, mt, new Paint());	
			c_org_pic.recycle();

		}
		else
		{
			bitmap = c_org_pic;
		}

		return bitmap;
	}



	/**获取全屏尺寸*/
	private Rect getScreenRegion(int width,int height)
	{
		Rect r = new Rect(0,0,width, height);
		return r;
	}

	public int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		// Results up to 8 are rounded up to a power of two and larger ones up to a multiple of 8;
		// e.g. 3 becomes 4 and 10 becomes 16.
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/**反向获取，缩放样本内存尺寸*/
	private int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lowerBound is the smallest factor that keeps the decoded area within maxNumOfPixels, and
		// upperBound is the largest that keeps both sides at least minSideLength; -1 turns either
		// limit off. When upperBound falls below lowerBound, the area limit wins.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		// With both limits on, upperBound is returned; with only the area limit, lowerBound; with
		// neither, 1.
		return (maxNumOfPixels == -1 && minSideLength == -1) ? 1
				: (minSideLength == -1 ? lowerBound : upperBound);
	}



	/**像素转换*/
	public static int dp(Context context,float value)
	{
		// Divides by density and rounds to the nearest whole number, turning pixels into
		// density-independent units; e.g. 300 at density 2.0 gives 150.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int)(value / scale + 0.5f);
	}


	/**
	 * 取第x列、第y行帧的区域
	 */
	private Rect frameAt(int x, int y, int width, int height)
	{
		return new Rect(x * width, y * height + height, (x + 1) * width, y
				* height);
	} 


	/** 图片保存,返回文件路径。 */
	public String SaveBitmap()
	{  
		// Creates the folder when it is missing and names the file after the current time in
		// milliseconds.
		File file = new File(FILEPATH);  
		if (!file.exists()) 
		{  
			file.mkdirs();  
		}  
		String filepath =FILEPATH+ (new Date().getTime())+".jpg";
		try 
		{  
			file = new File(filepath);  
			file.createNewFile();  
			FileOutputStream fos = null;  

			fos = new FileOutputStream(file);  
			BufferedOutputStream bos = new BufferedOutputStream(fos);  
			Bitmap myBitmap = imageMap; 
			// Writes imageMap as JPEG at quality 100 directly to fos, so imageMap must already
			// hold a composite.
			myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); 
			fos.flush(); 
			fos.close(); 
		} 
		catch (IOException e) 
		{    
			Log.d("IOException", e.getMessage());
			// On an I/O failure the caller gets an empty path instead of an exception.
			filepath = ""; 
		} 

		return filepath;
	} 
		
}
