package com.zalsavel.sclis.framework.util;

import com.zalsavel.sclis.framework.exception.CelloException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * VO 정보에 대한 자주 사용하는 메소드 모음 클래스
 *
 */
public class VoUtil extends com.anyframe.online.core.util.VoUtil{

    /**
     * <div>
     * <b>함수명</b> : checkNullField
     * <p>
     * <b>처리요약</b> : VO에서 지정된 필드의 값이 null인지 여부를 체크
     * <p>
     * <b>처리내용</b> : VO에서 지정된 필드의 값이 null인지 여부를 체크
     * </div>
     * @param Object vo, String[] fieldName
     * @return boolean
     */
    public static boolean checkNullField(Object vo, String[] fieldName) throws CelloException{

        Class<?> classInfo = vo.getClass();
        Method method = null;
        Object obj = null;
        int itemSize = 0;

        for(String tempFieldName : fieldName){
            method = VoUtil.getGetterMethod(classInfo, tempFieldName);
            obj = VoUtil.getGetterMethodValue(vo, method);

            // A missing getter also arrives here as null and is reported like an unset field. The
            // loop stops at the first failing field.
            if(obj == null){
                throw new CelloException("C00013", new String[]{MessageUtil.getResource(tempFieldName)});
            } else{
                itemSize++;
            }
        }
        
        // Reached only when every field passed, so this returns true. An empty name array also
        // returns true.
        if(fieldName.length == itemSize){
            return true;
        } else{
            return false;
        }
    }
    
    /**
     * <div>
     * <b>함수명</b> : checkEmptyField
     * <p>
     * <b>처리요약</b> : VO에서 지정된 필드의 값이 null이거나 공백인지 여부를 체크
     * <p>
     * <b>처리내용</b> : VO에서 지정된 필드의 값이 null이거나 공백인지 여부를 체크
     * </div>
     * @param Object vo, String[] fieldName
     * @return boolean
     */
    public static boolean checkEmptyField(Object vo, String[] fieldName) {

        Class<?> classInfo = vo.getClass();
        Method method = null;
        Object obj = null;
        int itemSize = 0;

        for(String tempFieldName : fieldName){
            method = VoUtil.getGetterMethod(classInfo, tempFieldName);
            obj = VoUtil.getGetterMethodValue(vo, method);

            // Non-string values are checked through String.valueOf, so only values whose text form
            // is empty count as blank.
            if(obj == null || StringUtils.isEmpty(String.valueOf(obj))){
                throw new CelloException("C00013", new String[]{MessageUtil.getResource(tempFieldName)});
            } else{
                itemSize++;
            }
        }
        
        if(fieldName.length == itemSize){
            return true;
        } else{
            return false;
        }
    }

    /**
     * <div>
     * <b>함수명</b> : getGetterMethod
     * <p>
     * <b>처리요약</b> : 특정 VO에서 지정된 필드에 해당하는 getter 메소드가 있는지 체크 후 메소드 반환
     * <p>
     * <b>처리내용</b> : 필드나 메소드가 없는 등 예외 발생 시 null 반환
     * </div>
     * @param Class<?> classInfo, String fieldName
     * @return Method
     */
    public static Method getGetterMethod(Class<?> classInfo, String fieldName) {

        Method result = null;

        try {
            // Only fields declared directly on the VO's class are found. An inherited field, a
            // getter declared only in a superclass, or a getter not named "get" plus the
            // capitalized name (e.g. "userId" -> "getUserId") yields null.
            Field field = classInfo.getDeclaredField(fieldName);
            if (field != null) {
                // getter 메소드 획득 메소드 호출
                result = classInfo.getDeclaredMethod("get" + StringUtils.capitalize(fieldName));
            }
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    /**
     * <div>
     * <b>함수명</b> : getGetterMethodValue
     * <p>
     * <b>처리요약</b> : 특정 VO, 메소드에 대한 특정 Object를 반환
     * <p>
     * <b>처리내용</b> : 메소드, 객체 둘 중 하나라도 null인 경우 null 반환
     * </div>
     * @param Object vo, Method targetMethod
     * @return Object
     */
    public static Object getGetterMethodValue(Object vo, Method targetMethod){

        Object result = null;
        if(targetMethod != null){
            try {
                // Object 획득 메소드 호출
                result = targetMethod.invoke(vo, null);
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }
}
