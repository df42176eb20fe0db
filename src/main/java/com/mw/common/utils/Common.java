/*
 * Static helpers for IDs, date formatting, money strings, zero-padded codes, year counts and
 * picking a free sequence number. Most of the helpers that parse text return a neutral value (0,
 * "0", "" or the input) rather than throwing when the text is blank or unparseable. A
 * SimpleDateFormat is created on each call, while the single shared DecimalFormat is used under a
 * lock.
 */
package com.mw.common.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

/**
 * 公共方法类
 */
public class Common {
	
	/**
	 * At most two decimals and no grouping separator, so "100.00" formats as "100" and "2.5" stays
	 * "2.5".
	 */
	private static DecimalFormat df = new DecimalFormat("#########0.##");
	
	public static final String 		DATE_YMDHMS		=	"yyyy-MM-dd HH:mm:ss";
	public static final String 		DATE_YMDHM		=	"yyyy-MM-dd HH:mm";
	public static final String 		DATE_YMDH		=	"yyyy-MM-dd HH";
	public static final String 		DATE_YMD		=	"yyyy-MM-dd";
	public static final String 		DATE_YM			=	"yyyy-MM";
	public static final String 		DATE_Y			=	"yyyy";
	public static final String		DATE_HM			=	"HHmm";
	public static final String		DATE_HMS		=	"HHmmss";
	public static final String		DATE_MDHM		=	"MMddHHmm";
	public static final String		ORDER_SQL		=	"yyyyMMdd";
	public static final String		ORDER_PREFIX	=	"yyyyMMddHHmmss";
	public static final String		REFUND_PREFIX	=	"yyyyMMddHHmmssSSS";
	
	public static final int JZGH_LEN =3;
	

	/**
	 * 生成UUID串
	 * @Description:(UUID串) 
	 */
	@Deprecated
	public static String pk() {
		// Gives 32 uppercase hex characters, which is the random UUID with its four hyphens
		// removed.
		return UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
	}
	
	/**
	 * 生成UUID串
	 * @Description:(UUID串) 
	 */
	public static String uuid() {
		return UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
	}
	

	/**
	 * 获取本地时间-默认格式
	 * @Description:(本地时间) 
	 */
	public static String now() {
		return now(DATE_YMDHMS);
	}
	/**
	 * 获取本地时间-自定义格式
	 * @Description:(本地时间) 
	 */
	public static String now(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date());
	}

	/**
	 * 格式化时间成特定格式的字符串
	 * @param date
	 * @param format  
	 */
	public static String getFormatDate(Date date, String format) {
		if(date==null){
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}
	
	/**
	 * 格式化已有时间字符串
	 * @param date
	 * @param format  
	 */
	public static String getFormatDate(String date, String format) {
		if(date==null || "".equals(date)){
			return "";
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// Parsing and then formatting again normalises the text to the pattern. parse ignores
			// trailing text, so a full timestamp given with DATE_YMD comes back without its time.
			// On a parse error the input is returned unchanged.
			return sdf.format(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static double formatMoneyToNum(String money){
		// Blank text, unparseable text and the string NaN all give 0.
		if(StringUtils.isBlank(money) || StringUtils.isEmpty(money)){
			return 0;
		}
		double _money = 0;
		try {
			_money = Double.parseDouble(money);
			if(Double.isNaN(_money)){
				return 0;
			}
			if(0d == _money){
				return 0;
			}
			return _money;
		} catch (Exception e) {
			return  0;
		}
	}
	
	public static String formatMoney(String money){
		if(StringUtils.isBlank(money) || StringUtils.isEmpty(money)){
			return "0";
		}
		double _money = 0;
		try {
			_money = Double.parseDouble(money);
			if(0d == _money){
				return "0";
			}
			synchronized (df) { // DecimalFormat不是线程安全的
				return df.format(_money);
			}
		} catch (Exception e) {
			return "0";
		}
	}
	public static String formatJzgh(String jzgh,int len){
		if(len<JZGH_LEN){
			len =JZGH_LEN;
		}
		String ret ="";
		if(StringUtils.isBlank(jzgh) || StringUtils.isEmpty(jzgh)){
			for(int i=0;i<len;i++){
				ret+="0";
			}
			return ret;
		}
		// Spaces are removed, the value is left-padded with 14 zeros and the last len characters
		// are kept. "12" with len 5 gives "00012", while "123456" with len 4 gives "3456". A blank
		// value gives len zeros, and len is raised to at least three.
		jzgh =jzgh.replaceAll(" ", "");
		ret=ret+"00000000000000";
		ret =ret+jzgh;
		return ret.substring(ret.length()-len);
	}

	/**
	 * @Description: 统计工龄 
	 * @param rqrq
	 */
	public static int countQl(String rqrq){
		
		if(StringUtils.isBlank(rqrq) || StringUtils.isEmpty(rqrq)){
			return 0;
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date _rqrq = sdf.parse(rqrq);
			
			Calendar c = Calendar.getInstance();
			c.setTime(_rqrq);
			//入驻年
			int year = c.get(Calendar.YEAR);
			
			c.setTime(new Date());
			//当前年
			int c_year = c.get(Calendar.YEAR);
			// Counts calendar years inclusively from the date's year and ignores month and day: a
			// date earlier this year gives 1, and one in the previous year gives 2.
			return (c_year - year)+1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * @Description: 统计绩龄 
	 * @param cjgzrq
	 */
	public static int countJl(String cjgzrq){
		
		if(StringUtils.isBlank(cjgzrq) || StringUtils.isEmpty(cjgzrq)){
			return 0;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date _cjgzsj = sdf.parse(cjgzrq);
			// Today is parsed again from its formatted text to drop the time of day, so both ends
			// of the span fall at midnight.
			Date _currentDate = sdf.parse(sdf.format(new Date()));
			
			Calendar __cjgzsj = Calendar.getInstance();
			__cjgzsj.setTime(_cjgzsj);
			
			Calendar __currentDate = Calendar.getInstance();
			__currentDate.setTime(_currentDate);
			
			// Counts whole 365-day periods only. The long divisor makes the division integral and
			// keeps 365*24*60*60*1000 from overflowing int, so 400 days gives 1.
			double d = (__currentDate.getTimeInMillis() - __cjgzsj.getTimeInMillis()) / (365 * 24 * 60 * 60 * 1000l);
			return (int) d;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Gives the same result as the deprecated countNl: fractional years from the date to today.
	 */
	public static double countAge(String csrq){
		return Common.countNl(csrq);
	}
	
	/**
	 * @Description: 统计年龄
	 * @param csrq
	 */
	@Deprecated
	public static double countNl(String csrq){
		
		if(StringUtils.isBlank(csrq) || StringUtils.isEmpty(csrq)){
			return 0;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date _cjgzsj = sdf.parse(csrq);
			Date _currentDate = sdf.parse(sdf.format(new Date()));
			
			Calendar __cjgzsj = Calendar.getInstance();
			__cjgzsj.setTime(_cjgzsj);
			
			Calendar __currentDate = Calendar.getInstance();
			__currentDate.setTime(_currentDate);
			
			// The double divisor keeps the fraction, so 548 days gives about 1.5.
			double d = (__currentDate.getTimeInMillis() - __cjgzsj.getTimeInMillis()) / (365 * 24 * 60 * 60 * 1000d);
			return d;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0d;
	}
	
	/**
	 * 筛选有效的序号
	 * @param codes
	 * @param maxCode
	 */
	public static String getAvailableCode(List<String> codes, final int maxCode){
		
		if(codes==null || codes.size() == 0){
			return "1";
		}
		//超过最大置号
		if(codes.size() == maxCode){            
			// A list already holding maxCode codes counts as full and gives null.
			return null;
		}
		//排序
		Collections.sort(codes, new Comparator<Object>(){
			@Override
			public int compare(Object o1,Object o2){
				int i1 = Integer.parseInt((String)o1);
				int i2 = Integer.parseInt((String)o2); 
				return i1-i2;
			}
		});
		
		//最大值已达到置号最大值
		if(Integer.parseInt(codes.get(codes.size() - 1)) >= maxCode){
			//从头遍历找到断档值
			for(int i = 1; i < maxCode; i++){              
				// Once the largest code has reached maxCode, the lowest missing value from 1 to
				// maxCode-1 is returned: ["1","5"] with maxCode 5 gives "2". Otherwise the largest
				// code plus one is returned, so ["3","1"] with maxCode 5 gives "4".
				boolean contained = false;
				for(int j = 0; j < codes.size(); j++){
					if(Integer.parseInt(codes.get(j)) == i){
						contained = true;
						break;
					}
				}
				if(!contained){
					return String.valueOf(i);
				}
			} 
			//未找到断档值--超过置号最大值
			return null;
		}else{
			//最大值+1
			return String.valueOf(Integer.parseInt(codes.get(codes.size() - 1)) + 1);
		}
	}
	
}
