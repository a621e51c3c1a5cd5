/*
 * Static helpers used across the app. They cover dp, px and sp conversion; lenient number and date
 * parsing; text for age, zodiac sign, duration, relative time, counts and distances; image-loader
 * options; view styling for gender, follow state and search highlights; file copy, MD5 hashing,
 * 16-bit PCM packing and URL decoration; and process exit or restart. Most helpers get their
 * context from IchangApplication.getInstance() or the top activity of ActivityStack, so they
 * expect the application to be running. Some state is filled lazily and kept for the life of the
 * process: the properties map, the screen level and the gender drawables. The static
 * SimpleDateFormat and DecimalFormat instances are shared by every call.
 */
package com.iflytek.ichang.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.TitleWebActivity;
import com.iflytek.ichang.domain.ProjectConfig;
import com.iflytek.ichang.http.ProjectConfigRequest;
import com.iflytek.ichang.service.AppService;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.AppConfig;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.iflytek.ttk.chang.ServiceConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Every member is static, so the class is used only through its methods and fields.
 */
public final class CommonUtils {
	/**
	 * Holds the key/value pairs read from R.raw.appproperties. It stays null until loadProperty
	 * first runs with an application instance present, and after that it is never reloaded.
	 */
	private static HashMap<String, String> sharedProperties; 
	
	private static StringBuilder formatBuilder = new StringBuilder();
	private static Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
	
	/**
	 * Rounds half up for positive input by adding 0.5 before truncating. For example, 3 dp at
	 * density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
	 */
	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dp * scale + 0.5f);
	}
	
	/**
	 * Does the same as dpToPx, but takes the density from the application instance, so callers
	 * that hold no context can use it.
	 */
	public static int dpToPxApp(float dp) {
		Context ctx = IchangApplication.getInstance(); 
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int)(dp * scale + 0.5f);
	}

	/**
	 * Divides by density and rounds half up. For example, 100 px at density 3 gives 33.33 + 0.5,
	 * which truncates to 33.
	 */
	public static int pxToDp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int)(px / scale + 0.5f);
	}

	/**
	 * Uses scaledDensity, which includes the user's font-size setting, so the result changes when
	 * that setting changes.
	 */
	public static int pxToSp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int)(px / scale + 0.5f);
	}
	
	/**
	 * Returns 0 for empty input (as EmptyUtils judges it), for non-numeric text and for values
	 * outside the int range. Callers therefore cannot tell a literal "0" from a failed parse.
	 */
	public static int parseIntSafe(String str) {
		int result = 0;
		if (!EmptyUtils.isEmpty(str)) {
			try {
				result = Integer.valueOf(str);
			} catch (Exception e) {
				
			}
		}
		return result;
	}
	
	/**
	 * Has the same contract as parseIntSafe for longs: empty, malformed or overflowing text yields
	 * 0.
	 */
	public static long parseLongSafe(String str) {
		long result = 0;
		if (!EmptyUtils.isEmpty(str)) {
			try {
				result = Long.parseLong(str);
			} catch (Exception e) {
				
			}
		}
		return result;
	}
	
	public static String getStringRes(int resId) {
		Context ctx = IchangApplication.getInstance().getApplicationContext();
		return ctx.getResources().getString(resId);
	}
	
	/**
	 * Shared by parseDateToMillis and getConstellationFromBirthday. It parses to local midnight,
	 * and since it is lenient, out-of-range fields roll over instead of failing.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Returns 0 for empty or unparsable text. Callers use 0 to mean that no birthday is known.
	 */
	private static long parseDateToMillis(String dateString) {
		long result = 0;
		if (!EmptyUtils.isEmpty(dateString)) {
			try {
				result = DATE_FORMAT.parse(dateString).getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * The input is in seconds and is multiplied by 1000 for Timestamp. The pattern is compiled on
	 * every call, so any SimpleDateFormat pattern can be passed.
	 */
	public static String formatTimestamp(long timestamp, String format) {
		SimpleDateFormat fmt = new SimpleDateFormat(format);
		Timestamp t = new Timestamp(timestamp * 1000);
		return fmt.format(t);
	}
	
	/**
	 * 从生日获取星座（yyyy-MM-dd）
	 */
	public static String getConstellationFromBirthday(String birthdayStr) {
		// Parses and then reformats the date so that getConstellationName can slice fixed
		// character positions. A lenient input such as "1990-3-5" comes back as "1990-03-05".
		long longiBirth = parseDateToMillis(birthdayStr);
		if(longiBirth == 0) {
			return "";
		}
		String birthday = DATE_FORMAT.format(new Date(longiBirth));
		return getConstellationName(birthday);
	}
	
	/***
	 * 根据生日获取年龄
	 * @param birthdayStr
	 * @return
	 */
	public static String getAgeText(String birthdayStr) {
		// Empty or unparsable birthdays show the privacy text instead of an age.
		long longiBirth = parseDateToMillis(birthdayStr);
		if (longiBirth == 0) {
			return "保密";
		}
		int age = 0;
		StringBuilder fb = new StringBuilder();
		Date date = new Date(longiBirth);
        Calendar ca = Calendar.getInstance();
        // 如果出生日期晚于当前时间，则年龄为0
        if (ca.before(date)) {
        } else {
            // 出生日历月份+1
            int nowYear = ca.get(Calendar.YEAR);
            int nowMonth = ca.get(Calendar.MONTH) + 1;
            int nowDay = ca.get(Calendar.DAY_OF_MONTH);

            ca.setTime(date);
            int yearOfBirth = ca.get(Calendar.YEAR);
            int monthOfBirth = ca.get(Calendar.MONTH) + 1;
            int dayOfBirth = ca.get(Calendar.DAY_OF_MONTH);

            // Starts from the difference in years and subtracts one if this year's birthday has
            // not come yet. For example, born month 3 day 15, with today month 3 day 10
            // twenty-four years later: 24 becomes 23.
            age = nowYear - yearOfBirth;

            boolean noReach = false; 

            // 检查生日是否未到
            if (nowMonth < monthOfBirth) { // 当前月份未达出生月份

                noReach = true;

            } else if (nowMonth == monthOfBirth) { // 当前月份已达出生月份

                if (nowDay < dayOfBirth) { // 当前日期未达出生日期
                    noReach = true;  
                }

            }

            age = noReach ? age - 1 : age;
            // A birth date in the future gives a negative difference, and this clamps it to 0.
            if (age < 0) {
                age = 0;
            }
        }
		fb.append(String.valueOf(age));
		fb.append("岁");

		return fb.toString();
	}
	
	/**
	 * 从生日获取星座名
	 */
    public static String getConstellationName(String birthday) {  
        // Expects yyyy-MM-dd and reads the month at characters 5–7 and the day at 8–10. Null or
        // shorter input gives "". Non-digit characters in those positions make Integer.valueOf
        // throw NumberFormatException.
        String value = "";  
        if (birthday == null || birthday.length() < 10) {  
              
        }else {  
            Integer month = Integer.valueOf(birthday.substring(5, 7));  
            Integer day = Integer.valueOf(birthday.substring(8, 10));  
            // Each entry is the first day of the second sign in that month. For example, index 2
            // (March) holds 21.
            Integer[] dayArr = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22,  
                    22 }; // 每月两个星座的分割日
          if(month - 1 >= 0 && month <= dayArr.length){
            // The name string holds 13 two-character names and starts and ends with the same sign.
            // Index month*2-2 is the sign that ends in the month, and month*2 is the one that
            // starts in it. For example, day 25 of month 3 is at least 21, so the index is 6 and
            // substring(6, 8) plus "座" is returned.
            if (day < dayArr[month - 1])  
                month = month * 2 - 2;  
            else  
                // 月*2为当月的第一个星座在constellationArr中的位置  
                month = month * 2 + 0;  
            String constellationArr = "魔羯水瓶双鱼白羊金牛双子巨蟹狮子处女天秤天蝎射手魔羯";  
            value = constellationArr.substring(month, month + 2) + "座";  
          }         
        }  
        return value;  
    }	
	
	/**
	 * Returns null instead of throwing if decoding runs out of memory. The purgeable and
	 * input-shareable flags let older platforms reclaim the pixel memory; newer platforms ignore
	 * them.
	 */
	public static Bitmap decodeResourceBitmap(Context context, int resId) {
		Bitmap bmp = null;
		try { 
			BitmapFactory.Options opt = new BitmapFactory.Options(); 
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888; 
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			bmp = BitmapFactory.decodeResource(context.getResources(), resId, opt);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bmp;
	}
	
	/**
	 * 软键盘控制显示或隐藏
	 * @param ctx
	 * @param v
	 * @param isOpen true 显示 false隐藏
	 */
	public static void toggleSoftInput(final Context ctx, final View v, final boolean isOpen) {
		// Showing works with any context. Hiding casts ctx to Activity and needs a focused view.
		// Any exception, including a wrong cast or a null focus, is swallowed, so the call then
		// does nothing.
		try {
			if (isOpen)
				((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, 0);
			else
				((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((Activity) ctx).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		} catch (Exception e) {
		}
	}
	
	/**
	 * Uses one placeholder for loading, empty URI and failure. Caching is on in both memory and
	 * disk, and decoding subsamples by an integer factor into RGB_565, which uses half the memory
	 * of ARGB_8888.
	 */
	public static DisplayImageOptions createDisplayOptions(int defaultImageResId) {
		return new DisplayImageOptions.Builder()
														.showImageOnLoading(defaultImageResId)
														.showImageForEmptyUri(defaultImageResId)
														.showImageOnFail(defaultImageResId)
														.cacheInMemory(true)
														.cacheOnDisk(true)
														.imageScaleType(ImageScaleType.IN_SAMPLE_INT)		// 使用缩小采样方式
														.bitmapConfig(Bitmap.Config.RGB_565)
														.build();
	}

	/**
	 * 固定大小的option
	 * @param defaultImageResId
	 * @param dpSize
	 * @return
	 */
	public static DisplayImageOptions createDisplayOptionsSized(int defaultImageResId, int dpSize) {
		// Runs the same builder chain as createDisplayOptions.
		return new DisplayImageOptions.Builder()
														.showImageOnLoading(defaultImageResId)
														.showImageForEmptyUri(defaultImageResId)
														.showImageOnFail(defaultImageResId)
														.cacheInMemory(true)
														.cacheOnDisk(true)
														.imageScaleType(ImageScaleType.IN_SAMPLE_INT)		// 使用缩小采样方式
														.bitmapConfig(Bitmap.Config.RGB_565)
														.build();
	}	
	
	/**
	 * Has the same settings as createDisplayOptions, but the placeholder is a Drawable instead of
	 * a resource id.
	 */
	public static DisplayImageOptions createDisplayOptionsForDrawable(Drawable drawableId) {
		return new DisplayImageOptions.Builder()
														.showImageOnLoading(drawableId)
														.showImageForEmptyUri(drawableId)
														.showImageOnFail(drawableId)
														.cacheInMemory(true)
														.cacheOnDisk(true)
														.imageScaleType(ImageScaleType.IN_SAMPLE_INT)		// 使用缩小采样方式
														.bitmapConfig(Bitmap.Config.RGB_565)
														.build();
	}
	
	/** 将时间转换为字符串 00:00:00 */
	public static String formatDuration(double duration) {
		// The input is milliseconds. It is truncated to whole seconds, and hours are shown only
		// when they are nonzero. For example, 3725000 gives 3725 s, that is 1 h 2 min 5 s,
		// "01:02:05"; 65000 gives "01:05".
		int dur = (int)duration / 1000;
		int second = dur % 60;
		int min = dur / 60;
		int hour = min / 60;
		min = min % 60;
		
		String hourStr = hour + "";
		if (hourStr.length() < 2) {
			hourStr = "0" + hourStr;
		}
		
		String minStr = min + "";
		if (minStr.length() < 2) {
			minStr = "0" + minStr;
		}
		
		String secondStr = second + "";
		if (secondStr.length() < 2) {
			secondStr = "0" + secondStr;
		}
		
		if (!hourStr.equals("00")) {
			return hourStr + ":" + minStr + ":" + secondStr;
		} else {
			return minStr + ":" + secondStr;
		}
	}
	
	/**
	 * Hashes the string's bytes in the platform default charset. Each signed byte is mapped into
	 * 0–255 and written as two lowercase hex digits, so the result has 32 characters. For example,
	 * byte -1 becomes "ff" and byte 10 becomes "0a". Null input gives "".
	 */
	public static String md5(String msgDigest) {
		StringBuffer sb = new StringBuffer("");
		if (msgDigest != null) {	
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(msgDigest.getBytes());
				byte b[] = md.digest();
				int i;
				for (int offset = 0; offset < b.length; offset++) {
					i = b[offset];
					if(i<0)
						i+= 256; 
					if(i<16)
						sb.append("0");
					sb.append(Integer.toHexString(i));
					}
			}
			catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	/**
	 * The fixed-prefix patterns used by formatRelativeTime for the yesterday, day-before and dated
	 * cases.
	 */
	private static final SimpleDateFormat yesterdayTimeFormat = new SimpleDateFormat("昨天 HH:mm");
	private static final SimpleDateFormat dayBeforeYesterdayTimeFormat = new SimpleDateFormat("前天 HH:mm");
	private static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	/**
	 * Converts seconds to the milliseconds that formatRelativeTime expects.
	 */
	public static String formatRelativeSeconds(long seconds) {
		return formatRelativeTime(seconds * 1000);
	}
	
	/**
	 * Times that are zero, negative or in the future show "刚刚". Otherwise the bucket depends on
	 * elapsed seconds, not calendar days. For example, 5400 s ago gives 5400 / 3600 = 1, so
	 * "1小时前". Anything 24 to 48 hours old uses the "昨天" pattern, even if it falls two calendar
	 * days back.
	 */
	public static String formatRelativeTime(long time) {
		long nowTime = System.currentTimeMillis();
		long timeGap = (nowTime - time) / 1000;// 与现在时间相差秒数
		String timeStr = null;

		if (time <= 0 || time > nowTime)
			return "刚刚";

		if (timeGap <= 600) {// 10分钟以内
			timeStr = "刚刚";
		} else if (timeGap <= 3600) {// 一小时以内
			timeStr = timeGap / 60 + "分钟" + "前";
		} else if (timeGap <= 24 * 3600) {// 1 天以内
			timeStr = timeGap / 3600 + "小时前";
		} else if (timeGap <= 48 * 3600) {// 2 天以内
			timeStr = yesterdayTimeFormat.format(new Date(time));
		} else if (timeGap <= 72 * 3600) {// 3 天以内
			timeStr = dayBeforeYesterdayTimeFormat.format(new Date(time));
		} else { // 今年内　出现月份和日期
			// Past three days, the year is shown only when the time's year differs from the
			// current one.
			String currYear = yearFormat.format(new Date(time));
			String nowYear = yearFormat.format(new Date(System.currentTimeMillis()));
			if (currYear.equals(nowYear)) {
				timeStr = monthDayTimeFormat.format(new Date(time));
			} else { // year_month_day
				timeStr = dateTimeFormat.format(new Date(time));
			}
		}

		return timeStr;
	}
	
	/** 距明天零点的时长，如"3小时20分钟" */
	public static String getNextTimeText() {
		// Builds local midnight at the start of tomorrow and floors the difference to whole
		// minutes. For example, 200 minutes gives "3小时20分钟", and 45 minutes gives "45分钟".
		Calendar next = Calendar.getInstance();
		next.add(Calendar.DAY_OF_MONTH, 1);
		next.set(Calendar.HOUR_OF_DAY, 0);
		next.set(Calendar.MINUTE, 0);
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		long minutes = (next.getTimeInMillis() - System.currentTimeMillis()) / 60000;
		return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
	}

	public static int[] getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		// Measures through the top activity of ActivityStack, so an activity must be on the stack.
		Activity act = ActivityStack.getInstance().peekTopActivity();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		return new int[]{width, height};
	}
	
	/**
	 * Stores the result of getScreenLevel. The value -1 means it has not been computed; once set,
	 * it stays for the life of the process.
	 */
	private static int cachedScreenLevel = -1;
	/**
	 * 用于系统取图片时的级别判定，按屏幕宽度划分
	 * @return 宽度不超过480或超过1080为0，481-720为1，721-1080为2
	 */
	public static int getScreenLevel() {
		// The width comes from ScreenMetrics for the top activity. For example, 720 gives 1, 1080
		// gives 2, and 1440 falls back to 0, the same as 480 or less.
		if (cachedScreenLevel != -1) {
			return cachedScreenLevel;
		} else {
			Context ctx = ActivityStack.getInstance().peekTopActivity();
			int screenWidth      = ScreenMetrics.getInstance(ctx).getScreenWidth();
			if(screenWidth  > 480) {
				if(screenWidth <= 720) {
					cachedScreenLevel = 1;
				} else if(screenWidth <= 1080) {
					cachedScreenLevel = 2;
				} else {
					cachedScreenLevel = 0;
				}
			} else {
				cachedScreenLevel = 0;
			}
			return cachedScreenLevel;
		}
	}
	
	/**
	 * A missing source returns without creating dst. An existing dst is overwritten. The buffer is
	 * the file length clamped to between 1 KB and 512 KB, so a 200 KB file is read into one 200 KB
	 * buffer. Read and write errors propagate, while close errors in the finally block are
	 * ignored.
	 */
	public static void copyFile(File src, File dst) throws IOException {
		if (!src.exists()) return;
		byte[] buffer = new byte[Math.min(Math.max(1024, (int)src.length()), 512 * 1024)];
		int res;
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			res = in.read(buffer);
			while(res >= 0) {
				out.write(buffer, 0, res);
				res = in.read(buffer);
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// do nothing
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
	}
	
	public static boolean isAlphanumeric(String str) {
		if(str == null) return false;
		return str.matches("[a-zA-Z0-9_\u4e00-\u9fa5]+");
	}
	
	/**字符长度限制input filter*/
	public static InputFilter createNameInputFilter() {
		// Returns a new filter on each call, so each input field gets its own instance.
		return new GbkByteLengthFilter();
	}

	/**得到服务器时间,单位秒*/
	public static long getServiceTime() {
		// The "service_time_bad" preference holds an offset in seconds, which is added to the
		// device clock in seconds. When the offset is missing, Long.MAX_VALUE is returned as a
		// marker, and getServiceRemainingText checks for it.
		long defaultTime = Long.MAX_VALUE;
		Context ctx = IchangApplication.getInstance();
		long bad = PreferenceHelper.getInstance(ctx).getLong("service_time_bad", defaultTime);
		if(bad != defaultTime) {
			return System.currentTimeMillis() / 1000 + bad;
		} else {
			return defaultTime;
		}
	}
	
	/**测量文本的宽度*/
	public static float measureTextWidth(TextView tv, String text) {
		// Returns pixels measured with the view's current paint, so the text size and typeface in
		// effect at call time apply.
		return tv.getPaint().measureText(text); 
	}
	
    /** 保持屏幕常亮*/
    public static void keepScreenOn(Activity activity) {
    	// Both this and allowScreenOff depend on TransferAuthority.isScreenAllowed(). When it
    	// returns false, the keep-screen-on flag is neither added nor cleared.
    	if(TransferAuthority.isScreenAllowed()) { // 保持亮屏
    		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	}
        
    }
    
    /** 允许屏幕熄灭*/
    public static void allowScreenOff(Activity activity) {
    	if(TransferAuthority.isScreenAllowed()) {
    		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	}
    }
	
	/**
	 * The class name is the tag, so each fragment class has at most one instance, found again by
	 * that tag. A new instance is added to R.id.shell_top_fragment. A fragment that is already
	 * visible is returned without committing anything.
	 */
	public static Fragment switchFragment(Class<? extends Fragment> cz,FragmentActivity act) {
		String fragmentTag = cz.getName();
		FragmentManager fm = act.getSupportFragmentManager();
		Fragment fg = fm.findFragmentByTag(fragmentTag);
		FragmentTransaction ft = fm.beginTransaction();
		if(fg == null){//没有找到，创建并添加
			try {
				fg = cz.newInstance();
				ft.add(R.id.shell_top_fragment, fg,fragmentTag);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		// A just-created fragment is not yet among getFragments() because the add is still
		// uncommitted; the add itself makes it show. Every other committed fragment is attached
		// and shown if its tag matches, or hidden and detached if not. commitAllowingStateLoss
		// lets this run after the activity has saved its state.
		if(!fg.isVisible()){ //没有显示
			List<Fragment> fgs = fm.getFragments();
			if(fgs!=null){
				for(Fragment f:fgs){
					String tag = f.getTag();
					if(fragmentTag.equals(tag)){//是我们所需要显示的fragment
						ft.attach(f);
						ft.show(f);
					}else{
						//隐藏所有的
						ft.hide(f);
						ft.detach(f);
					}
					
				}
			}
			ft.commitAllowingStateLoss();
		}
		return fg;
	}
	
	/**
	 * Overwrites the static endpoint and crash-report fields with the current ProjectConfig. A
	 * null config leaves them unchanged. Integer.valueOf(projectConfig.id) throws if the id is not
	 * numeric, and the two location hosts are replaced only when they are non-null.
	 */
	public static void syncProjectConfig() {
		 // 同步项目配置信息
		 ProjectConfigRequest request = new ProjectConfigRequest();
		 ProjectConfig projectConfig = request.getCurrentConfig();
		 if(projectConfig != null) {
			 // 修改本地APIUrl
			 ApiUrls.baseUrl = projectConfig.baseUrl;
			 ApiUrls.backupBaseUrl = projectConfig.tvBaseUrl;
			 ApiUrls.copyrightUrl = projectConfig.imHost;
			 ApiUrls.serverPort = projectConfig.imPort;
			 AppConfig.crashReportEnabled = projectConfig.debug;
			 ApiUrls.connectionType = Integer.valueOf(projectConfig.id);
			 if (projectConfig.lcopHost != null) {
				 com.cmcc.api.fpp.locate.Config.lcopHost = projectConfig.lcopHost;
			 }
			 if (projectConfig.cmriHost != null) {
				 com.cmcc.api.fpp.locate.Config.cmriHost = projectConfig.cmriHost;
			 }
		 }
	}
	
	/**
	 * Reads the properties resource once and then answers from the map. A missing key gives "". If
	 * loading fails, the map stays empty or partly filled and is not reread, because it is already
	 * non-null.
	 */
	private static String loadProperty(String key) {
		if (sharedProperties == null && IchangApplication.getInstance() != null) {
			sharedProperties = new HashMap<String, String>();
			InputStream is = IchangApplication.getInstance().getResources().openRawResource(R.raw.appproperties);
			Properties props = new Properties();
			
			try {
				props.load(is);
				for (Map.Entry<Object, Object> e : props.entrySet()) {
					sharedProperties.put((String) e.getKey(), (String) e.getValue());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return StringUtils.nullToEmpty(sharedProperties.get(key));
	}
	
	/**
	 * Copies three property values into ServiceConfig. getAppId and the channel parameter in
	 * appendCommonParams read ServiceConfig.baseUrl, so this has to run before them.
	 */
	public static void initChannelConfig() {
		ServiceConfig.baseUrl = loadProperty("appid");
		ServiceConfig.apiUrl = loadProperty("download_from");
		ServiceConfig.cdnUrl = loadProperty("protocolver");
	}
	
	public static String getAppId() {
		return ServiceConfig.baseUrl;
	}
	
	/**
	 * Cached gender icons are loaded on first use. Bounds are set because setCompoundDrawables
	 * draws nothing for a drawable without bounds.
	 */
	private static Drawable maleIconSmall;
	private static Drawable femaleIconSmall;
	
	private static Drawable maleIconLarge;
	private static Drawable femaleIconLarge;
	
	/**
	 * The first call loads both the male and female icons, so after that both fields are non-null.
	 */
	private static Drawable getGenderIcon(boolean isMale) {
		if (maleIconSmall == null) {
			maleIconSmall = IchangApplication.getInstance().getResources().getDrawable(R.drawable.author_info_gender_male);
			maleIconSmall.setBounds(0, 0, maleIconSmall.getMinimumWidth(), maleIconSmall.getMinimumHeight());
		}
		
		if (femaleIconSmall == null) {
			femaleIconSmall = IchangApplication.getInstance().getResources().getDrawable(R.drawable.author_info_gender_female);
			femaleIconSmall.setBounds(0, 0, femaleIconSmall.getMinimumWidth(), femaleIconSmall.getMinimumHeight());
		}
		
		return isMale ? maleIconSmall : femaleIconSmall;
	}
	
	private static Drawable getGenderIconLarge(boolean isMale) {
		if (maleIconLarge == null) {
			maleIconLarge = IchangApplication.getInstance().getResources().getDrawable(R.drawable.end_show_gender_male);
			maleIconLarge.setBounds(0, 0, maleIconLarge.getMinimumWidth(), maleIconLarge.getMinimumHeight());
		}
		
		if (femaleIconLarge == null) {
			femaleIconLarge = IchangApplication.getInstance().getResources().getDrawable(R.drawable.end_show_gender_female);
			femaleIconLarge.setBounds(0, 0, femaleIconLarge.getMinimumWidth(), femaleIconLarge.getMinimumHeight());
		}
		
		return isMale ? maleIconLarge : femaleIconLarge; 
	}
	
	/**
	 * Values other than "male" and "female" leave the current drawable in place. The 6 dp padding
	 * is applied in every case.
	 */
	public static void setGenderDrawable(String gender, TextView view) {
		if ("male".equals(gender)) {
			view.setCompoundDrawables(null, null, getGenderIcon(true), null);
		} else if ("female".equals(gender)) {
			view.setCompoundDrawables(null, null, getGenderIcon(false), null);
		}
		view.setCompoundDrawablePadding(dpToPxApp(6));
	}
	
	/**
	 * Accepts either the word or the numeric code: "male" or "1", and "female" or "2". Any other
	 * gender hides the image. The VIP image is shown only when extraTags contains "vip".
	 */
	public static void setGenderAndVipIcons(ImageView genderImg, ImageView vipImg,
			String gender, List<String> extraTags) {
		if ("male".equals(gender) || "1".equals(gender)) {
			genderImg.setVisibility(View.VISIBLE);
			genderImg.setImageResource(R.drawable.end_show_gender_male);
		} else if ("female".equals(gender) || "2".equals(gender)) {
			genderImg.setVisibility(View.VISIBLE);
			genderImg.setImageResource(R.drawable.end_show_gender_female);
		} else {
			genderImg.setVisibility(View.GONE);
		}
		
		if (extraTags != null && extraTags.contains("vip")) {
			vipImg.setVisibility(View.VISIBLE);
		} else {
			vipImg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sets both the label and the larger icon. Other values leave the text and drawable unchanged,
	 * but the padding is still set.
	 */
	public static void setGenderLabel(String gender, TextView view) {
		if ("male".equals(gender)) {
			view.setText("男");
			view.setCompoundDrawables(null, null, getGenderIconLarge(true), null);
		} else if ("female".equals(gender)) {
			view.setText("女");
			view.setCompoundDrawables(null, null, getGenderIconLarge(false), null);
		}
		view.setCompoundDrawablePadding(dpToPxApp(6));
	}
	
	/**
	 * Maps "left" to followed, "both" to mutual, and "right", null or any other value to the plain
	 * follow text.
	 */
	public static void setFollowState(String rel, TextView view) {
		if ("left".equals(rel)) {
			view.setText("已关注");
		} else if ("right".equals(rel)) {
			view.setText("关注");
		} else if ("both".equals(rel)) {
			view.setText("相互关注");
		} else {
			view.setText("关注");
		}
	}
	
	public static void setFollowButton(String rel, Button btn) {
		setFollowButtonStyle(rel, btn, true);
	}
	
	/**
	 * @param rel none 表示未关注
	 * @param btn
	 * @param needResize
	 */
	public static void setFollowButtonStyle(String rel, Button btn, boolean needResize) {
		Context ctx = IchangApplication.getInstance().getApplicationContext();
		if (needResize) {
			ViewGroup.LayoutParams param = btn.getLayoutParams();
			param.width = dpToPx(ctx, 54);
			param.height = dpToPx(ctx, 26);
			btn.setLayoutParams(param);
		}
		if (rel == null || "none".equals(rel) || "right".equals(rel)) {
			applyButtonStyle(ctx, btn, R.string.btn_follow, R.color.btn_follow_text, R.dimen.btn_follow_text_size, R.drawable.btn_follow_bg);
		} else if ("left".equals(rel)) {
			applyButtonStyle(ctx, btn, R.string.btn_followed, R.color.btn_followed_text, R.dimen.btn_followed_text_size, R.drawable.btn_followed_bg);
		} else if ("both".equals(rel)) {
			applyButtonStyle(ctx, btn, R.string.btn_followed_both, R.color.btn_followed_text, R.dimen.btn_followed_both_text_size, R.drawable.btn_followed_bg);
		}
	}
	
	/**
	 * The text size resource is read in pixels and passed through pxToDp before
	 * setTextSize(float), which treats its argument as scaled pixels.
	 */
	private static void applyButtonStyle(Context ctx, Button btn, int textResId, int textColorResId, int textSizeResId, int textBackground) {
		btn.setText(textResId);
		btn.setTextColor(ctx.getResources().getColor(textColorResId));
		btn.setTextSize(pxToDp(ctx, ctx.getResources().getDimension(textSizeResId)));
		btn.setBackgroundResource(textBackground);
	}
	
	/**
	 * Adds a "v" prefix to the installed versionName and falls back to "v1.0" if the package
	 * lookup fails.
	 */
	public static String getVersionName() {
		String packageName = IchangApplication.getInstance().getPackageName();
		String result = "v1.0";
		try {
			result = "v" + IchangApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * A blank URL returns without starting anything. Both the URL and the title go to
	 * TitleWebActivity as the "url" and "title" extras.
	 */
	public static void openWebPage(Context ctx, String url, String title) {
		Intent intent = new Intent(ctx, TitleWebActivity.class);
		if (StringUtils.isAllWhitespace(url)) {
			return;
		}
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		ctx.startActivity(intent);
	}
	
	/**
	 * Uses the connectivity state to pick between two toasts: one that the local network is
	 * unavailable, and one that the server failed, when the network is up.
	 */
	public static void showNetworkToast() {
		boolean isConnected = NetworkUtils.isNetworkConnected(IchangApplication.getInstance().getApplicationContext());
		if (!isConnected) {
			ToastUtil.showToast(IchangApplication.getInstance().getApplicationContext(), R.string.local_network_unavailable, Toast.LENGTH_SHORT);
		} else {
			ToastUtil.showToast(IchangApplication.getInstance().getApplicationContext(), R.string.network_inner_server_error, Toast.LENGTH_SHORT);
		}
	}
	
	/**获取字符长度，双字节字符计2*/
	public static long getByteLength(CharSequence text) {
		long bytes = 0;
		for(int i = 0; i < text.length(); i++) {
			if(CharUtils.isDoubleByte(text.charAt(i))) {
				bytes += 2;
			} else {
				bytes += 1;
			}
		}
		return bytes;
	}
	
	/**得到以字节为单位的最大能长的文本*/
	public static CharSequence truncateByteLength(CharSequence text) {
		if(text == null || text.length() <= 0)
			return "";
		else {
			long bytes = 0;
			int i = 0;
			for(i = 0; i < text.length(); i++) {
				if(CharUtils.isDoubleByte(text.charAt(i))) {
					bytes += 2;
				}else {
					bytes += 1;
				}
				if(bytes>=1000){
					break;
				}
			}
			return text.subSequence(0, Math.min(i + 1, text.length()));
		}
	}
	
	/**克隆entity*/   
	public static Object cloneObject(Object entity) {
		Object cloned;
		try {
			cloned = entity.getClass().newInstance();
			Field[] fields = entity.getClass().getDeclaredFields();
			for(Field field : fields) {
				field.setAccessible(true);
				field.set(cloned, field.get(entity));
			}
		}catch(Exception e) {
			cloned = null;
		}
		return cloned;
	}
	
	/**高亮显示*/
	public static boolean highlightText(TextView view, String text, String highlightText) {
		boolean isHighlight = false;
		if(StringUtils.isAllWhitespace(text) || StringUtils.isAllWhitespace(highlightText)) {
			// nothing...;
		}else {
			int pos = text.indexOf(highlightText);
			if(pos >= 0) {
				isHighlight = true;
				SpannableStringBuilder builder = new SpannableStringBuilder(text);
				builder.setSpan(
						new ForegroundColorSpan(IchangApplication.getInstance().getResources().getColor(R.color.search_result_highlight_color)),
						pos, pos + highlightText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				view.setText(builder);
			}else { // 未高亮
				view.setText(text);
			}
		}
		return isHighlight;
	}
	
	/**忽略大小写高亮显示*/
	public static boolean highlightTextIgnoreCase(TextView view, String text, String highlightText) {
		boolean isHighlight = false;
		if(StringUtils.isAllWhitespace(text)) {
			// nothing...;
		}else {
			if(highlightText == null) {
				highlightText = "";
			}else {
				highlightText = highlightText.toLowerCase();
			}
			
			int pos = text.toLowerCase().indexOf(highlightText);
			if(pos >= 0) {
				isHighlight = true;
				SpannableStringBuilder builder = new SpannableStringBuilder(text);
				builder.setSpan(
						new ForegroundColorSpan(IchangApplication.getInstance().getResources().getColor(R.color.search_result_highlight_color)),
						pos, pos + highlightText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				view.setText(builder);
			}else { // 未高亮
				view.setText(text);
			}
		}
		return isHighlight;
	}
	
	/**
	 * Fades alpha from 0.1 to 0.5 over 500 ms. fillAfter keeps the view at 0.5 afterwards, and
	 * clearAnimation first stops any animation already running.
	 */
	public static void playFadeAnimation(ImageView view) {
		AlphaAnimation anim = new AlphaAnimation(0.1f, 0.5f);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(500);
		anim.setFillAfter(true);
		view.clearAnimation();
		view.startAnimation(anim);
	}
	
	/**
	 * Both this method and isQqInstalledCheck query the same fixed package name through
	 * isPackageInstalled.
	 */
	public static boolean isQqInstalled(Activity act) {
		return isPackageInstalled(act, "com.tencent.mobileqq");
	}
	
	public static boolean isQqInstalledCheck(Activity act) {
		return isPackageInstalled(act, "com.tencent.mobileqq");
	}
	
	/**
	 * The package counts as installed only if getPackageInfo returns without throwing
	 * NameNotFoundException.
	 */
	private static boolean isPackageInstalled(Activity act, String packageName) {
		PackageManager pm = act.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch(PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	
	public static String encodeUrlFileName(String url){
		if(url == null){
			return null;
		}
		//截取文件名前面的路径
		String basePath = null;
	    String fileName = null;
		String extName = null;
		int fileNamePosition = url.lastIndexOf("/");
		int extNamePosition = url.lastIndexOf(".");
		if(fileNamePosition != -1){
			basePath = url.substring(0,fileNamePosition);
			if(extNamePosition != -1){
				extName = url.substring(extNamePosition);
				if(extNamePosition > fileNamePosition){
					fileName = url.substring(fileNamePosition+1,extNamePosition);
				}
			}
		}
		if(fileName != null){
			//检查文件名中是否有双字节字符
			boolean isDoubleByte=false;
	        if (fileName != null && !"".equals(fileName)) {
		        int l = fileName.length();
	    		char[] tArry = fileName.toCharArray();
	    		for(int i = 0; i < l;i++){
	                if(CharUtils.isDoubleByte(tArry[i])){
	                	isDoubleByte=true;
	                	break;
	                }
	    		}
	        }
	        //如果是双字节，就对文件名进行转码
			if (isDoubleByte) {
            	try {
					fileName = URLEncoder.encode(fileName, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
            }
		}
		if(fileName != null){
			url = basePath+"/"+fileName+(extName==null?"":extName);
		}
		return url;
	}
	
	/**
	 * Opens the system settings screen with request code 1, so the result comes back to
	 * act.onActivityResult.
	 */
	public static void openSystemSettings(Activity act){
     	Intent intent = new Intent(Settings.ACTION_SETTINGS);
     	act.startActivityForResult(intent,1);
	}
	
    /**
     * Any exception from the telephony call, such as a missing permission, gives "". The platform
     * itself can also return null when no SIM is present.
     */
    public static String getSimSubscriberId() {
    	Context ctx = IchangApplication.getInstance();
		TelephonyManager telephonyManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String subscriberId;
		try {
			subscriberId = telephonyManager.getSubscriberId();
		} catch(Exception e) {
			e.printStackTrace();
			subscriberId = "";
		}
		return subscriberId;
    }
    
    /**
     * Follows the same pattern as getSimSubscriberId but reads the device identifier. Failures
     * give "".
     */
    public static String getDeviceId() {
    	Context ctx = IchangApplication.getInstance();
		TelephonyManager telephonyManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String subscriberId;
		try {
			subscriberId = telephonyManager.getDeviceId();
		} catch(Exception e) {
			e.printStackTrace();
			subscriberId = "";
		}
		return subscriberId;
    }
    
    /*short到byte转换*/
	public static void shortsToBytes(short[] shorts, byte[] bufferSnippet, int sampleSize) {
		int bpos = 0;
		short shortValue;
		for(int i = 0; i < sampleSize; i++) {
			bpos = i << 1;
			shortValue = shorts[i];
			bufferSnippet[bpos] = (byte) (shortValue & 0xff);
			bufferSnippet[bpos + 1] = (byte) ((shortValue & 0xff00) >> 8);
		}
	}
    
	/*bytes到shorts转换*/
	public static void bytesToShorts(byte[] bufferSnippet, short[] shorts, int sampleSize) {
		// This is the inverse of shortsToBytes. The low byte is masked with 0xff so its sign does
		// not spread into the high bits. For example, 0x34, 0x12 gives 0x1234, and 0xff, 0xff
		// gives -1.
		int bpos;
		short shortVal; 
		for(int i = 0; i < sampleSize; i++) {
			bpos = i << 1;
			shortVal = (short)(((short) ((short)bufferSnippet[bpos]) & 0xff)
											| ((short) ((bufferSnippet[bpos + 1]  << 8) & 0xff00)));
			shorts[i] = shortVal;
		}
	}
	/*bytes到short[i]转换*/
	public static short[] bytesToShortArray(byte[] bufferSnippet, int size) {
		// Decodes size / 2 samples little-endian, so when size is odd the last byte is ignored.
		int bpos;
		int sampleSize = size / 2;
		short shortVal;
		short[] shorts = new short[sampleSize]; 
		for(int i = 0; i < sampleSize; i++) {
			bpos = i << 1;
			shortVal = (short)(((short) ((short)bufferSnippet[bpos]) & 0xff)
					| ((short) ((bufferSnippet[bpos + 1]  << 8) & 0xff00)));
			shorts[i] = shortVal;
		}
		return shorts;
	}
	
	/**获取系统内部dimension了解每个机器的状态栏,actionbar等等高度*/
	public static int getInternalDimenPixelSize(String dimenPath) {
		Context c = IchangApplication.getAppContext();
		int result = 0;
		
		String ATTR_DIMEN = "com.android.internal.R$dimen";
		try {
			Class<?> cz = Class.forName(ATTR_DIMEN);
			Object obj = cz.newInstance();
			Field field = cz.getField(dimenPath);
			int x = Integer.parseInt(field.get(obj).toString());
			result = c.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
    }
	
	/**返回按服务器时间距次日零点的剩余时间 (格式：0小时1分钟)*/
	public static String getServiceRemainingText() {
		// If no offset was stored, getServiceTime returns Long.MAX_VALUE, and the device clock
		// is used instead.
		long serviceTime = getServiceTime();
		long time = serviceTime == Long.MAX_VALUE ? System.currentTimeMillis() : serviceTime * 1000;
		Calendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(time);
		calendar.add(Calendar.DAY_OF_MONTH, 1); // 增加一天
		// Moves to the next day's date at 0:00:00 in the local time zone. For example, 21:40:00
		// leaves 8400 s, which becomes 2 hours and 20 minutes, "2小时20分钟".
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0,0,0); // 明天的0点
		
		long nextDayMillis = calendar.getTimeInMillis();
		int secondsRemaining = (int)((nextDayMillis - time) / 1000f);
		int hours = secondsRemaining / 3600;
		int minutes = (secondsRemaining % 3600) / 60;
		
		return String.format("%d小时%d分钟", hours, minutes);
	}
	
	/**
	 * True when the value has a fractional part. For example, 2.5 gives true and 3.0 gives false.
	 */
	private static boolean isFractional(float value) {
		return value - (int) value != 0;
	}
	
	/**
	 * Keeps one decimal place. setRoundingDown runs before each use, so values are truncated
	 * rather than rounded.
	 */
	static final DecimalFormat decimalFormat = new DecimalFormat("0.0");
	
	/**
	 * setRoundingMode needs API 9, and the annotation marks this for lint.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static void setRoundingDown() {
		decimalFormat.setRoundingMode(RoundingMode.DOWN);
	}
	
	// 次数显示
	public static String formatCount(long count) {
		setRoundingDown();
		String text = "";
		if (count < 1000) {
			text = count + "";
		} else if (count < 10000) {
			float num = count / 1000f;
			if (isFractional(num)) {
				// 如果千位显示数字有小数位，则最多保留1位小数
				text = decimalFormat.format(num) + "k+";
			} else {
				text = (int) num + "k+";
			}
		} else {
			float num = count / 10000f;
			if (isFractional(num)) {
				// 万位显示数字有小数位，则最多保留1位小数
				text = decimalFormat.format(num) + "w+";
			} else {
				text = (int) num + "w+";
			}
		}
		return text;
	}
	
	/**
	 * The distance is in metres. Zero or less gives "0m", and anything above 0 but under 1 m shows
	 * "1m". Metres and kilometres are truncated, so 1999 gives "1km".
	 */
	public static String formatDistance(double distance) {
		setRoundingDown();
		StringBuilder builder = new StringBuilder();
		if (distance <= 0) {
			builder.append(0).append("m");
		} else if(distance < 1000){
			builder.append((int) (distance < 1 ? 1 : distance)).append("m");
		} else {
			builder.append((int) (distance / 1000)).append("km");
		}
		return builder.toString();
	}
	
    /**
     * 退出APP
     */
	public static void exitApp() {
		// Finishes all tracked activities first, then ends the process. System.exit runs only if
		// the kill call has not already ended it.
		ActivityStack.getInstance().finishAllActivities();
		Process.killProcess(Process.myPid());
		System.exit(0);
	}
	
	/**
	 * Schedules the package's launch intent, with the back stack cleared, to fire one second later
	 * through an RTC alarm; RTC does not wake a sleeping device. Then it kills the process. The
	 * PendingIntent and alarm use c, and the request code keeps this intent apart from the one in
	 * restartAppService.
	 */
	public static void restartApp(Context c) {
		Context context = IchangApplication.getInstance(); 
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(
						IchangApplication.getInstance().getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}		
		PendingIntent restartIntent = PendingIntent.getActivity(
				c, 123456, intent,
				Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
		if(c instanceof Activity) {
			((Activity)c).moveTaskToBack(true);
		}
		Process.killProcess(Process.myPid());
		System.exit(0);
	} 
	
	/**
	 * Schedules AppService to start one second later with its own request code, then kills the
	 * process.
	 */
	public static void restartAppService(Context c) {
		Intent intent = new Intent(c, AppService.class);
		PendingIntent restartIntent = PendingIntent.getService(
				c, 654321, intent,
				Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启服务
		Process.killProcess(Process.myPid());
		System.exit(0);
	}
	
	/**
	 * Gives one star per 20 votes, rounded up and capped at 5. For example, 1 or 20 gives 1, 21
	 * gives 2, 99 gives 5, and zero or less gives 0.
	 */
	public static int getRatingStars(int votes) {
		if (votes <= 0) {
			return 0;
		} else if (votes >= 100) {
			return 5;
		} else {
			return (int) Math.ceil(votes / 20.0f);
		}
	}
	
	/**进行版本比较,
	 * 返回值,result<0 版本1比版本2小,result==0,版本1等于版本2, result>0, 版本1比版本2大 */
	public static int compareVersions(String version1, String version2) {
		String[] splits1 = version1.split("\\.");
		String[] splits2 = version2.split("\\.");
		
		int commonLength = Math.max(splits1.length, splits2.length);
		splits1 = padVersionParts(splits1, commonLength);
		splits2 = padVersionParts(splits2, commonLength);
		
		commonLength = Math.min(splits1.length, splits2.length);
		
		String str1, str2;
		for(int i = 0; i < commonLength; i++) {
			str1 = splits1[i]; str2 = splits2[i];
			int result = Integer.parseInt(str1) - Integer.parseInt(str2);
			if(result != 0) {
				return result;
			}
		}
		
		return 0;
	}
	
	/**
	 * Returns the same array when it is already the desired length. Otherwise it copies into a
	 * longer array and fills the tail with "0".
	 */
	private static String[] padVersionParts(String[] versionParts, int desiredLength) {
		if(versionParts.length != desiredLength) {
			String[] newParts = new String[desiredLength];
			System.arraycopy(versionParts, 0, newParts, 0, versionParts.length);
			for(int i = versionParts.length; i < desiredLength; i++) {
				newParts[i] = "0";
			}
			versionParts = newParts;
		}
		return versionParts;
	}
	
	public static String appendCommonParams(String url) {
		if(StringUtils.isAllWhitespace(url)) {
			return url;
		}
		StringBuilder builder = new StringBuilder(url);
		boolean hasParam = url.contains("?");
		if(!url.contains("&type=") && !url.contains("?type=")) {
			builder.append(hasParam ? "&type=android" : "?type=android");
			if(!hasParam) {
				hasParam = true;
			}
		}
		if(!url.contains("&os=") && !url.contains("?os=")) {
			builder.append(hasParam ? "&os=android_phone" : "?os=android_phone");
			if(!hasParam) {
				hasParam = true;
			}
		}
		
		if(!url.contains("&channel=") && !url.contains("?channel=")) {
			builder.append(hasParam ? "&channel=" + ServiceConfig.baseUrl : "?channel=" + ServiceConfig.baseUrl);
			if(!hasParam) {
				hasParam = true;
			}
		}
		
		if (!url.contains("&imei=") && !url.contains("?imei=")) {
			builder.append(hasParam ? "&imei=" + getDeviceId() : "?imei=" + getDeviceId());
		}
		
		return builder.toString();
	}
	

	 /**
     * 设置图片的透明度
     * @param targetView	which ImageView
     * @param alphaValue 	value of alpha: [0..255], 0:transparent, 255: opaque 
     */
    @SuppressWarnings("deprecation")
	public static void setImageViewAlpha(ImageView targetView, int alphaValue) {
    	if(targetView == null || alphaValue < 0 || alphaValue > 255) {
    		LogUtils.logError("setImageViewAlpha", 
    				"Illegal arguments: targetView=" + targetView + ", alphaValue=" + alphaValue);
    	}else {
    		// setImageAlpha needs API 16; ImageView.setAlpha(int) takes the same 0..255. Older
    		// devices change the drawable's alpha, or fall back to a zero-length animation that is
    		// kept with fillAfter.
    		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) { // 4.1 or higher
    			targetView.setImageAlpha(alphaValue);
    		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // 3.0 or higher
    			targetView.setAlpha(alphaValue);
    		}else { // below 3.0
    			Drawable drawable = targetView.getDrawable();
    			if(drawable != null) { 
    				drawable.setAlpha(alphaValue);
    				targetView.setImageDrawable(drawable);
    			}else {
    				// Scales the 0–255 value to the 0.0–1.0 alpha that the animation expects. For
    				// example, 128 gives about 0.502.
    				float alpha = (float)(alphaValue) / 255.0f; // [0.0, 1.0]
        			AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
        			alphaAnimation.setDuration(0);
        			alphaAnimation.setFillAfter(true);
        			targetView.clearAnimation();
        			targetView.startAnimation(alphaAnimation);
    			}
    		}
    	}
    }
    
}
