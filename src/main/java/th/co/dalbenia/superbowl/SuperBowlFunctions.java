/*
 * Stateless static helpers grouped by task: downsampled bitmap loading, date parsing and
 * relative-time text, string and JSON checks, HMAC, Base64 and hex encoding, screen size, image
 * masking and shadows, text file reading, and recursive deletion. Each decodeSampled method runs a
 * bounds-only decode, passes the dimensions to calculateInSampleSize, then decodes again with that
 * sample size. Most methods catch their own exceptions and return null or an empty string instead
 * of throwing. A few, such as GetBoolValueFromResponse and calculateTimePastString, still throw on
 * null input.
 */
package th.co.dalbenia.superbowl;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.EditText;

import com.shiftright.co.th.plearn.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class SuperBowlFunctions
{

	/**
	 * Picks the sample size from the smaller side only. Example: 4000x3000 with reqScreenSize 1000
	 * takes height, round(3000/1000) = 3. A 1400x1200 image rounds 1.2 to 1, so it is not reduced.
	 * Images within the limit on both sides keep 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqScreenSize)
	{
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqScreenSize || width > reqScreenSize)
		{

			// Calculate ratios of height and width to requested height and width
			if(width > height)
				inSampleSize = Math.round((float)height / (float)reqScreenSize);
			else
				inSampleSize = Math.round((float)width / (float)reqScreenSize);
		}

		return inSampleSize;
	}

	public static Bitmap getBitmapFromURL(String src) {
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        try {
	            // decodeStream returns null for data it cannot decode, and an IOException also
	            // ends in null.
	            Bitmap myBitmap = BitmapFactory.decodeStream(input);
	            return myBitmap;
	        } finally {
	            input.close();
	            connection.disconnect();
	        }

	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    }
	}

	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqScreenSize)
	{
		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		// RGB_565 uses two bytes per pixel and drops alpha, halving memory compared with
		// ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set this only fills outWidth and outHeight, and no pixels are
		// allocated.
		BitmapFactory.decodeResource(res, resId, options);
	
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqScreenSize);
	
		// Decode bitmap with inSampleSize set
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}
	
	public static Bitmap decodeSampledBitmapFromURL(String src, int reqScreenSize)
	{
		try
		{
			// First decode with inJustDecodeBounds=true to check dimensions
			BitmapFactory.Options options = new BitmapFactory.Options();
			
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = true;
			
			// Get input stream from url
			URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
			
			try
			{
				BitmapFactory.decodeStream(input, null, options);
			
			//	This is to recall stream for the second time
			}
			finally
			{
				input.close();
				connection.disconnect();
			}
			// The first stream was consumed by the bounds pass and closed, so a second connection
			// is opened to fetch the image again for the real decode.
			url = new URL(src);
	        connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        input = connection.getInputStream();

			// Calculate inSampleSize
			options.inSampleSize = calculateInSampleSize(options, reqScreenSize);

			// Decode bitmap with inSampleSize set
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = false;
			
			Bitmap decodedBmp;
			try
			{
				decodedBmp = BitmapFactory.decodeStream(input, null, options);
			
			}
			finally
			{
				// close input stream
				input.close();
				connection.disconnect();
			}
			
			return decodedBmp;
		}
		catch (Exception e)
		{
		}
		// Any exception on either request, including a malformed URL, ends here with null and
		// nothing logged.
		return null;		
	}

	public static Bitmap decodeSampledBitmapFromPath(String imagePath, int reqScreenSize)
	{
		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
	
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqScreenSize);
	
		// Decode bitmap with inSampleSize set
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, options);
	}
	
	public static boolean GetBoolValueFromResponse(Object obj)
	{
		if(obj instanceof String)
		{
			String str_obj = ((String)obj);
			
			// Only "yes", "true" and "available" count as true, in any letter case. Every other
			// string is false.
			return (str_obj.equalsIgnoreCase("yes") || str_obj.equalsIgnoreCase("true") || str_obj.equalsIgnoreCase("available")) ? true : false;
		}
		else if(obj instanceof Boolean)
		{
			return ((Boolean)obj);
		}
		else
		{
			// Boolean.parseBoolean is true only for the text "true" in any letter case. A null obj
			// reaches this line and throws NullPointerException.
			return Boolean.parseBoolean(obj.toString()); // this may lead to unpredictable results so choose this for the final option
		}
	}
	
	public static Date getDateFromString(String dtStart)
	{
		if(!ifStringNotNullOrEmpty(dtStart))
		{
			return null;
		}
		
		try
		{
			// Example: "2014-09-12T10:20:30.123Z" becomes "2014-09-12 10:20:30.123+00:00". The
			// first 19 characters are the date and time, and the rest is split off below.
			dtStart = dtStart.replace("T", " ").replace("Z", "+00:00");
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy'-'MM'-'dd' 'HH':'mm':'ss", Locale.getDefault());
			
			if(dtStart.length() > 19)
			{
				String dtStart_01 = dtStart.substring(0, 19);
				String dtStart_02 = dtStart.substring(19);
				
				// drop the fractional seconds
				if(dtStart_02.startsWith("."))
				{
					for(int index = 1; index < dtStart_02.length(); index++)
					{
						// Skips the fraction digits and keeps everything from the first non-digit
						// on, so ".123+00:00" becomes "+00:00". A fraction with nothing after it
						// is left unchanged and gives no offset.
						if(!Character.isDigit(dtStart_02.charAt(index)))
						{
							dtStart_02 = dtStart_02.substring(index);
							break;
						}
					}
				}
				
				if(dtStart_02.startsWith("+") || dtStart_02.startsWith("-"))
				{
					// Example: "+07:00" gives zone "GMT+07:00", so the wall-clock text is read as
					// that offset.
					formatter.setTimeZone(TimeZone.getTimeZone("GMT" + dtStart_02));
				}
				
				dtStart = dtStart_01 + dtStart_02;
			}
			
			// Parsing stops after the seconds, so an offset is applied through the formatter's
			// zone set above; without one the time is read in the default time zone.
			return formatter.parse(dtStart);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * This function is to convert date to formatted form
	 * @param date date to format
	 */
	public static String formatTimeToString(Date date)
	{
		// Format like "12 Sep 2014"
		String formattedText = new SimpleDateFormat("dd' 'MMM' 'yyyy", Locale.getDefault()).format(date);
		// Formatting with "%s" returns the same text, and a null date throws.
		return String.format(Locale.US, "%s", formattedText);		
	}
	
	/**
	 * This function is to calculate time past in from uploading to now
	 */
	public static String calculateTimePastString(Date uploadDate)
	{
		String formattedTime = String.format(Locale.US, "");
		Calendar calendarNow = Calendar.getInstance();
		Date dateNow = calendarNow.getTime();
		
		// A future uploadDate gives a negative difference, falls through every branch, and prints
		// negative seconds.
		long dateDifference = dateNow.getTime() - uploadDate.getTime();
		int divideMilli = 1000 * 60; // 1000 mSec and 60 seconds in min
		// Minutes, hours and days are each whole, truncated units. Example: 90 minutes gives 1
		// hour and 0 days, so the text reads "An hour ago".
		int totalDateDiffMinute = (int)((double)dateDifference / (double)divideMilli);
		int totalDateDiffHour = totalDateDiffMinute / 60;
		int totalDateDiffDay = totalDateDiffHour / 24;
		
		Calendar calUploadDate = Calendar.getInstance();
		calUploadDate.setTime(uploadDate);
		
		// if different year show whole date instead
		if(totalDateDiffDay > 1 && calUploadDate.get(Calendar.YEAR) != calendarNow.get(Calendar.YEAR))
		{
			// show date
			String dateFormated = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT).format(uploadDate);
			formattedTime = String.format(Locale.US, "%s", dateFormated);
		}
		else if(totalDateDiffDay > 1)
		{
			// show date in (DD/MM HH:MM format)
			String timeUploaded = new SimpleDateFormat("d/M HH:mm", Locale.getDefault()).format(uploadDate);
			formattedTime = String.format(Locale.US, "%s", timeUploaded);
		}
		else if(totalDateDiffDay == 1)
		{
			// show date in "Yesterday HH:MM"
			 String timeUploaded = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(uploadDate);
			 formattedTime = String.format("Yesterday %s", timeUploaded);
		}
		else
		{
			if(totalDateDiffHour >= 1)
			{
				// show time format hours ago
				if(totalDateDiffHour == 1)
				{
					formattedTime = String.format(Locale.US, "An hour ago");
				}
				else
				{
					formattedTime = String.format(Locale.US, "%d hours ago", totalDateDiffHour);
				}
			}
			else
			{
				if(totalDateDiffMinute > 1)
				{
					formattedTime = String.format(Locale.US, "%d minutes ago", totalDateDiffMinute);
				}
				else if(totalDateDiffMinute == 1)
				{
					formattedTime = String.format(Locale.US, "%d minute ago", totalDateDiffMinute);
				}
				else
				{
					// Reached when under two minutes have passed, except exactly one whole minute.
					// Example: 30 seconds gives "30 seconds ago".
					int totalDateDiffSec = (int)((double)dateDifference / (double)1000); // divide by 1000 to change to seconds
					formattedTime = String.format(Locale.US, "%d seconds ago", totalDateDiffSec);
				}
			}
		}
		return formattedTime;
	}
	
	public static String arrayToCommaSeparateString(ArrayList<String> arrPermits)
	{
		String returnStr = "";
		for(String strPermit : arrPermits)
		{
			// Example: ["a","b"] builds "a, b, " and trimming leaves "a, b". An empty list returns
			// "".
			returnStr += String.format("%s, ", strPermit);
		}
		
		if(!returnStr.equals(""))
		{
			// remove space and last comma
			return returnStr.substring(0, returnStr.length() - 2);
		}
		return returnStr;
	}
	
	public static Bitmap maskImage(Bitmap imageToMask, Bitmap imageMasked)
	{
		int minSize = Math.min(imageToMask.getWidth(), imageToMask.getHeight());
		Bitmap newImageMask = imageMasked;
		newImageMask = Bitmap.createScaledBitmap(imageMasked, minSize, minSize, true);
		// Center-crops a square with the shorter side. Example: 300x200 gives minSize 200 and a
		// crop starting at x 50, y 0.
		Bitmap imageForMask = Bitmap.createBitmap(imageToMask, (imageToMask.getWidth() - minSize) / 2, (imageToMask.getHeight() - minSize) / 2, minSize, minSize);
		Bitmap maskedResult = Bitmap.createBitmap(newImageMask.getWidth(), newImageMask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(maskedResult);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_IN keeps the already drawn crop pixels only where the mask is opaque, scaled by the
		// mask's alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		paint.setDither(true);
		canvas.drawBitmap(imageForMask, 0 , 0, null);
		canvas.drawBitmap(newImageMask, 0, 0, paint);
		paint.setXfermode(null);
		
		return maskedResult;
	}
	
	/**
	 * @param editText Edit text to be checked for empty
	 */
	public static boolean checkIfEditTextIsNullOrEmpty(EditText editText)
	{
		String editTextValue = editText.getText().toString();
		
		// Whitespace-only text counts as not empty here, unlike ifStringNotNullOrEmpty, which
		// trims first.
		if(editTextValue.equals(""))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * @param editText Edit text to be get text from
	 */
	public static String getEditTextValue(EditText editText)
	{
		String strValue = editText.getText().toString();
		
		return strValue;
	}
	
	/**
	 * @param strValue String to be checked for null or empty
	 * @return True if the string is valid(not null or empty)
	 * False if the string is null or empty
	 */
	public static boolean ifStringNotNullOrEmpty(String strValue)
	{
		if((strValue != null) && !strValue.trim().equals(""))
		{
			return true;
		}
		return false;
	}
	
	public static double checkScreenPhysicalSize(Context context)
	{
		DisplayMetrics dm = new DisplayMetrics();
	    WindowManager wm = null;
	    
	    if(context instanceof Activity)
	    {
	    	wm = ((Activity)context).getWindowManager();
	    }
	    else
	    {
	    	wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    }
	    
		wm.getDefaultDisplay().getMetrics(dm);

		// Pixels divided by dots per inch give inches per side, and the Pythagorean sum gives the
		// diagonal in inches.
		double x = Math.pow(dm.widthPixels/dm.xdpi,2);
		double y = Math.pow(dm.heightPixels/dm.ydpi,2);
		double screenInches = Math.sqrt(x+y);
		
		return screenInches;
	}
	
    public static String getHMACSHA1Encryption(String strPlainText, String strEncryptionKey)
	{
        try
        {
        	// The key and the text are both encoded with the platform default charset, so
        	// non-ASCII input depends on that setting.
        	byte[] keyBytes = strEncryptionKey.getBytes();
            SecretKeySpec  signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmacSHA1 = mac.doFinal(strPlainText.getBytes());
            // Returns the Base64 of the 20-byte HMAC-SHA1 without line breaks. Any failure returns
            // "".
            return Base64.encodeToString(rawHmacSHA1, Base64.NO_WRAP);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }
    
    public static String bytesToHex(byte[] bytes)
	{
        char[] hexArray = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
		char[] hexChars = new char[bytes.length * 2];
		int v;
		for(int j = 0; j < bytes.length; j++)
		{
			// Masking with 0xFF turns the signed byte into 0 to 255 before splitting it. Example:
			// 0xAB gives "ab", high nibble first.
			v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}
	
	public static String formatPercentage(double percentage)
	{
		String formattedPercentage = "0";
        // Pattern "###" rounds to a whole number with DecimalFormat's default half-even rule, so
        // 12.5 gives "12" and 13.5 gives "14".
        java.text.DecimalFormat df = new java.text.DecimalFormat("###");
        formattedPercentage = df.format(percentage);
		
		return formattedPercentage;
	}
	
	public static String base64EncodeString(String strToEncode)
	{
		String strBase64Encoded = "";
		try
		{
			byte[] utf8Bytes = strToEncode.getBytes("UTF-8");
			strBase64Encoded = Base64.encodeToString(utf8Bytes, Base64.NO_WRAP);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return strBase64Encoded;
	}

	/**
	 * @param getContentActResult for Intent from get content to be decoded into bitmap
	 * @return Bitmap if the uri can be decoded into Bitmap, null if not
	 * */
	public static Bitmap getBitmapFromUri(Activity activity, Uri getContentActResult)
	{
		try
		{
			ContentResolver contentResolver = activity.getContentResolver();
			// The content change is announced before the image is read.
			contentResolver.notifyChange(getContentActResult, null);
			
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(contentResolver, getContentActResult);
			
			return bitmap;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * @param keyToFindInJSON key text to find
	 * @param jObject to check for key presence
	 * */
	public static boolean checkJSONObjectForKey(String keyToFindInJSON, JSONObject jObject)
	{
		boolean jObjectContainKey = false;
		
		try
		{
			if(keyToFindInJSON != null && !keyToFindInJSON.equals(""))
			{
				if(jObject != null && jObject != JSONObject.NULL)
				{
					// get throws when the key is absent, and the catch below turns that into
					// false.
					Object keyValue = jObject.get(keyToFindInJSON);
					
					if(keyValue != null && keyValue != JSONObject.NULL)
					{
						// An empty nested object counts as absent. Any other non-null value,
						// including an empty array or an empty string, counts as present.
						if(keyValue instanceof JSONObject)
						{
							JSONObject jsonObjectValue = (JSONObject)keyValue;
							if(jsonObjectValue.length() > 0)
							{
								jObjectContainKey = true;
							}
						}
						else
						{
							jObjectContainKey = true;
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return jObjectContainKey;
	}
	
	/**
	 * @param digixMainUrl base url, a trailing "/" is removed
	 * @param digixSubUrl contains sub String to be added behind the main url
	 * @return combined String between digixMainUrl and digixSubUrl, null if either is null or empty
	 */
	public static String getDigixMergedUrl(String digixMainUrl, String digixSubUrl)
	{
		String mergedUrl = null;
		
		if(digixSubUrl != null && !digixSubUrl.equals("") &&
		   digixMainUrl != null && !digixMainUrl.equals(""))
		{
			String formatString = "%s/%s";
			String mainInclusionMagazinesUrl = digixMainUrl;
			
			if(mainInclusionMagazinesUrl.endsWith("/"))
			{
				// Only one trailing slash is removed. Example: "base/" and "path" give
				// "base/path".
				mainInclusionMagazinesUrl = mainInclusionMagazinesUrl.substring(0, mainInclusionMagazinesUrl.length() - 1);
			}
			
			mergedUrl = String.format(formatString, mainInclusionMagazinesUrl, digixSubUrl);
		}
		
		return mergedUrl;
	}
	
	public static String convertDoubleToMinutes(Double doubleSec)
	{
		// use double to get closer to the truth
		double doubleMins = ((double)doubleSec / (double)60) % 60;
		
		return new DecimalFormat("0.00").format(doubleMins);
	}
	
	public static String convertTimeSecondsToMinutes(int intSec)
	{
		// Integer division drops the seconds, so 3690 gives 61 % 60 = 1 and the text "1.00".
		int minutes = (intSec / 60) % 60;
		
		return new DecimalFormat("0.00").format(minutes);
	}
	
	public static int getGraphSectionColor(Context mContext, int sectionNumberIn5)
	{
		// Java's % keeps the sign, so a negative section number such as -1 stays negative and
		// falls to the final branch.
		sectionNumberIn5 = sectionNumberIn5 % 5;
		
		if(sectionNumberIn5 == 0)
		{
			return mContext.getResources().getColor(R.color.gray);
		}
		else if(sectionNumberIn5 == 1)
		{
			return mContext.getResources().getColor(R.color.blue);
		}
		else if(sectionNumberIn5 == 2)
		{
			return mContext.getResources().getColor(R.color.dark_gray);
		}
		else if(sectionNumberIn5 == 3)
		{
			return mContext.getResources().getColor(R.color.gray);
		}
		else // sectionNumberIn5 == 4
		{
			return mContext.getResources().getColor(R.color.black);
		}
	}
	
	public static Bitmap addShadowToImage(Bitmap originalBitmap, int radius)
	{
		// Draw drop shadow to image using BlurMaskFilter
		float blurRadius = radius;

		BlurMaskFilter blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER);

		Paint shadowPaint = new Paint();

		shadowPaint.setMaskFilter(blurFilter);

		// The canvas is grown by the radius on every side so the outer blur has room around the
		// image.
		Bitmap newWidthHeightImage =  Bitmap.createBitmap(originalBitmap.getWidth() + (int)blurRadius * 2, originalBitmap.getHeight() + (int)blurRadius * 2, Bitmap.Config.ARGB_8888);

		int[] offsetXY = new int[2];

		// An OUTER blur produces a shadow only outside the opaque shape. Drawing the original at
		// (radius, radius) centers it inside that halo.
		Bitmap shadow = originalBitmap.extractAlpha(shadowPaint, offsetXY);

		Canvas c = new Canvas(newWidthHeightImage);

		c.drawBitmap(shadow, 0f, 0f, null);

		c.drawBitmap(originalBitmap, blurRadius, blurRadius, null);


		return newWidthHeightImage;
	}

	public static Bitmap addShadowToImage(Context appContext, int resourceInt, int radius)
	{
		Bitmap originalBitmap = BitmapFactory.decodeResource(appContext.getResources(), resourceInt);
		
		return addShadowToImage(originalBitmap, radius);
	}
	
	public static Bitmap addShadowToImage(Drawable logoBmpDrawable, int radiusInt)
	{
		Bitmap logoOriginalBitmap = null;
		
		if(logoBmpDrawable instanceof BitmapDrawable)
		{
			BitmapDrawable logoDrawable = (BitmapDrawable)logoBmpDrawable ;
			logoOriginalBitmap = logoDrawable.getBitmap();
			
			return addShadowToImage(logoOriginalBitmap, radiusInt);
		}
		
		// Only BitmapDrawable is handled. Any other drawable gives null.
		return null;
	}
	
	public static String splitCamelCase(String s)
	{
		String formattedString = "";
		
		// Splits before a capital that follows a lowercase letter, or before a capital that starts
		// a capital-lowercase pair. Example: "camelCaseString" becomes "Camel case string", and
		// "HTMLParser" becomes "Html parser".
		String[] tmpSplitedCharArray = s.split("(?<!(^|[A-Z]))(?=[A-Z])|(?<!^)(?=[A-Z][a-z])");
		
		int partCount = 0; // only the first part is capitalised
		
		for(String splitedString : tmpSplitedCharArray)
		{
			if(partCount == 0)
			{
				if(splitedString.length() > 1)
				{					
					formattedString += splitedString.trim().toLowerCase(Locale.US);
					
					formattedString = formattedString.substring(0, 1).toUpperCase(Locale.US) + formattedString.substring(1);
				}
				else
				{
					// A first part of one character is upper-cased whole, so "aB" gives "A b".
					formattedString += splitedString.trim().toUpperCase(Locale.US);
				}
			}
			else
			{
				formattedString = formattedString + " " + splitedString.trim().toLowerCase(Locale.US);
			}
			partCount++;
		}
		
		return formattedString;
	}
	
	public static String readTextFile(String textFilePathInString)
	{
		String returnText = "";
		try
		{
			File textFile = new File(textFilePathInString);
			if(textFile.exists())
			{
				StringBuilder text = new StringBuilder();

				try
				{
					BufferedReader br = new BufferedReader(new FileReader(textFile));
					try
					{
					String line = "";
					
					while ((line = br.readLine()) != null)
					{
						// Every line, the last one included, is followed by '\n'. A missing file
						// returns "".
						text.append(line);
				        text.append('\n');
				    }
					}
					finally
					{
						br.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				returnText = text.toString();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return returnText;
	}
	
	/**
	 * @param assetsFileName for reading content in assets directory
	 * @param activity to get asset content
	 * @return String of Asset file, "" if the file does not exist
	 */
	public static String readTextFileFromAssets(Activity activity, String assetsFileName)
	{
		String assetText = "";
		try
		{
			InputStream is = activity.getAssets().open(assetsFileName);

			BufferedReader reader = new BufferedReader(new InputStreamReader(is));

			String line;
			StringBuilder builder = new StringBuilder();
			
			while((line = reader.readLine()) != null)
			{
				// Lines are joined without separators, and the result is trimmed.
				builder.append(line);
			}

			assetText = builder.toString().trim();
			reader.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	    return assetText;
	}
	
	public static void deleteAllData(File file)
	{
		if(file == null)
		{
			return;
		}
		
		if(file.exists())
		{
			if(file.isDirectory())
			{
				
				String fileList[] = file.list();
				
				for(int indexI = 0; indexI < fileList.length; indexI++)
				{
					// Children are deleted first because a directory can only be removed once it
					// is empty.
					deleteAllData(new File(file, fileList[indexI]));
				}
				
				file.delete();
			}
			else
			{
				file.delete();
			}
		}
	}

}
