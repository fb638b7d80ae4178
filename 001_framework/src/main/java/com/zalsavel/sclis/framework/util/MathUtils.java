package com.zalsavel.sclis.framework.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static helpers for arithmetic on numeric strings and for BigDecimal scaling. No instance is
 * meant to exist.
 */
public final class MathUtils {
        
    private static Log getLogger(){
        return LogFactory.getLog(MathUtils.class);
    }
 
    private MathUtils() {
        // Throwing here also stops instances made through reflection, not only calls from outside
        // the class.
        throw new AssertionError("Can not create Instance!!");
    }
     
    private static void checkNum(String param) {
        if(StringUtils.isNumberOnly(param) == false) {
            throw new NumberFormatException("MathUtil compareTo : parameters contain characters or whitespaces(' ', '\t', '\n') .");
        }
    }
     
    /**
     * Returns the number of characters after the first '.', e.g. "12.345" gives 3; "12" gives 0.
     */
    private static int extractPoint(String strNum) {
        
        int len = strNum.length();
        int point = strNum.indexOf('.');
        return point < 0 ? 0 : len - point - 1;
    }
     
    // arr의 요소 중 가장 큰 자연수를 리턴한다.
    private static int decidePoint(int[] pointArr) {
        int pointIndex = 0;
        for(int i=0; i<pointArr.length; i++) {
            
            for(int j=0; j<pointArr.length; j++) {          
                if(pointArr[i] <= pointArr[j] && pointIndex < pointArr[j]) {
                    pointIndex = pointArr[j];
                    break;
                }
            }
        }   
        return pointIndex;
    }
     
    /**
     * Builds a pattern with one '0' per decimal place of the longest input, e.g. places {1, 2}
     * give "0.00" and places {0, 0} give "0". DecimalFormat rounds half-even to that width.
     */
    private static DecimalFormat pointFormatting(int[] pointArr) {
         
        // 포맷할 문자열을 제작한다.
        int pointIndex = decidePoint(pointArr);
        StringBuffer format = new StringBuffer(pointIndex > 0 ? "0." : "0");
        for(int i=0; i<pointIndex; i++){
            format.append('0');
        }
        // 문자열에 따른 포맷을 설정한다.
        return new DecimalFormat(format.toString());
    }
    
    public static double abs(double d) {
        return Math.abs(d);
    }
    
    /**
     * RoundingMode.UP rounds away from zero, so negatives move down: ceil(-1.21, 1) is -1.3.
     */
    public static BigDecimal ceil(BigDecimal bd, int position) {
        return bd.setScale(position, RoundingMode.UP);
    }
    
    public static double ceil(double d, int position) {
        // new BigDecimal(double) keeps the exact binary value, so the rounding sees 2.675 as
        // slightly below 2.675.
        return ceil(new BigDecimal(d), position).doubleValue();
    }
    
    /**
     * Only a negative position changes a long: ceil(1234L, -2) is 1300. A positive scale's
     * fraction is dropped by longValue().
     */
    public static long ceil(long d, int position) {
        return ceil(new BigDecimal(d), position).longValue();
    }
    
    /**
     * <pre>
     * aStr에 bStr를 비교하여 aStr가 크면 1, 같으면 0, bStr이 크면 -1을 반환한다.
     * @param aStr 비교될 첫번째 문자열
     * @param bStr 비교될 두번째 문자열
     * @return 비교 결과
     * MathUtils.compareTo("10", "10")  : return  0
     * MathUtils.compareTo("10", "11")  : return -1
     * MathUtils.compareTo("text", "10"): Exception
     * </pre>
     **/
    public static int compareTo(String aStr, String bStr) {
        // 문자열을 숫자만으로 구성되었는지 검사  
        if(StringUtils.isNumberOnly(aStr) == true && StringUtils.isNumberOnly(bStr) == true) { 
            // 문자열을 숫자형으로 캐스팅하여 대소비교
            double a = StringUtils.parseDouble(aStr);
            double b = StringUtils.parseDouble(bStr);
            
            // Both values are compared as doubles, so strings that differ only past double
            // precision compare equal.
            if(a > b)  return  1;
            if(a == b) return  0;
            else       return -1;
            
        } else {
            throw new NumberFormatException("MathUtil compareTo : parameters contain characters or whitespaces(' ', '\t', '\n') .");
        }
    }
    
    public static String divide(String aStr, String bStr) {
            
        double a = StringUtils.parseDouble(aStr);
        double b = StringUtils.parseDouble(bStr);
        // Division by zero does not throw. It yields Infinity, or NaN for 0/0.
        double resultNumber = a/b;

        return Double.toString(resultNumber);
    }
    
    public static String divide(String aStr, String bStr, int scale) {
        double resultNumber = StringUtils.parseDouble(divide(aStr, bStr));

        return Double.toString(round(resultNumber, scale));
    }
    
    public static BigDecimal floor(BigDecimal bd, int position) {
        // RoundingMode.DOWN truncates toward zero, so floor(-1.29, 1) is -1.2, not -1.3.
        return bd.setScale(position, RoundingMode.DOWN);
    }
    
    public static double floor(double d, int position) {
        return floor(new BigDecimal(d), position).doubleValue();
    }
    
    public static long floor(long d, int position) {
        return floor(new BigDecimal(d), position).longValue();
    }    
    
    public static Number getRemainder(Number num1, Number num2) {
        double double1 = num1.doubleValue();
        double double2 = num2.doubleValue();
        
        // Java's % keeps the sign of the dividend: -7 % 3 is -1.0. A zero divisor gives NaN. The
        // result is boxed as a Double.
        return double1 % double2;
    }
    
    /**
     * <pre>
     * aStr에 bStr를 감산하여 반환한다.
     * @param aStr 첫번째 피연산자
     * @param bStr 두번째 피연산자
     * @return 감산 결과
     * </pre>
     **/    
    public static String minus(String aStr, String bStr){
        
        // 첫번째 피연산자를 숫자형으로 캐스팅
        double aDouble = StringUtils.parseDouble(aStr); 
        // 두번째 피연산자를 숫자형으로 캐스팅
        double bDouble = StringUtils.parseDouble(bStr); 
        // 뺄셈결과를 반환
        double result = aDouble - bDouble; 
        return String.valueOf(result);
    }
    
    /**
     * <pre>
     * strNums를 모두 곱하여 반환한다.
     * @param strNums
     * @return 곱셈 결과
     **/
    public static String multiply(String[] strNums) {
        double result = 1;
        // Each input's decimal places are collected to size the output format. The product is
        // shown at the largest of them, not their sum: "1.5" × "2.25" = 3.375, which formats as
        // "3.38".
        int[] pointArr = new int[strNums.length]; 
        
        for(int i=0; i<strNums.length; i++) {
            result *= StringUtils.parseDouble(strNums[i]);
            pointArr[i] = extractPoint(strNums[i]);
        }
       
        // 소수점 자리 형식을 맞춘다.
        DecimalFormat dformat = pointFormatting(pointArr);
  
        return String.valueOf(dformat.format(result));
    }
    
    /**
     * <pre>
     * aStr에 bStr를 곱하여 반환한다.
     * @param aStr 
     * @param bStr
     * @return 곱셈 결과
     **/
    public static String multiply(String aStr, String bStr){
        
        String[] strArr = new String[2]; 
        strArr[0] = aStr;
        strArr[1] = bStr;
        
        return multiply(strArr);
    }
    
    /**
     * <pre>
     * strNums에 총합계를 반환한다.
     * @param strNums
     * @return 합 결과
     **/
    public static String plus(String[] strNums) {
        double result = 0;
        int[] pointArr = new int[strNums.length];      
        for(int i=0; i<strNums.length; i++) {
            // Formatting to the longest input scale hides double error. "0.1" + "0.2" sums to
            // 0.30000000000000004 but prints with one decimal.
            result += StringUtils.parseDouble(strNums[i]);
            pointArr[i] = extractPoint(strNums[i]);
        }
         
        // 소수점 자리 형식을 맞춘다.        
        DecimalFormat dformat = pointFormatting(pointArr);

        return String.valueOf(dformat.format(result));
    }
 
    /**
     * <pre>
     * aStr에 bStr를 더하여 반환한다.
     * @param aStr
     * @param bStr
     * @return 합 결과
     **/ 
    public static String plus(String aStr, String bStr) {
        
        String[] strArr = new String[2]; 
        strArr[0] = aStr;
        strArr[1] = bStr;
        
        return plus(strArr);
    } 
    
    public static BigDecimal round(BigDecimal bd, int position) {
        // HALF_EVEN sends ties to the even neighbour: round(2.5, 0) is 2 and round(3.5, 0) is 4.
        return bd.setScale(position, RoundingMode.HALF_EVEN);
    }
    
    public static double round(double d, int position) {
        return round(new BigDecimal(d), position).doubleValue();
    }
    
    public static long round(long d, int position) {
        return round(new BigDecimal(d), position).longValue();
    }

    public static BigDecimal toBigDecimal(double d) {
        return new BigDecimal(d);
    }
    
    public static BigDecimal toBigDecimal(long d) {
        return new BigDecimal(d);
    }
    
    public static BigDecimal toBigDecimal(Number d) {
        // Going through doubleValue() loses precision for longs beyond 2^53, e.g.
        // 9007199254740993L becomes 9007199254740992.
        return new BigDecimal(d.doubleValue());
    }
    
    public static BigDecimal toBigDecimal(String d) {
        // The string form keeps the decimal exactly, unlike the double overload: "0.1" stays 0.1.
        return new BigDecimal(d);
    }
}
