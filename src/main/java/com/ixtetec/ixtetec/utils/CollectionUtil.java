/*
 * Null-safe emptiness checks, plus helpers that copy an untyped Object into a typed List or
 * HashMap by casting each element with Class.cast, and a check that tests only a list's first
 * element against a class. Class.cast passes null through, so null elements survive castList and
 * castHashMap but make typeIsEquals report false.
 */
package com.ixtetec.ixtetec.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CollectionUtil {

    public static boolean isEmpty(Map<?, ?> coll) {
        return (coll == null || coll.isEmpty());
    }

    public static boolean isEmpty(Collection<?> coll) {
        return (coll == null || coll.isEmpty());
    }


    public static <T> List<T> castList(Object obj, Class<T> clazz){
        if(obj==null)
            return null;

        List<T> result = null;
        // ArrayList and LinkedList inputs keep their list kind; any other List becomes an
        // ArrayList, and a non-List object returns null. A mismatched element throws
        // ClassCastException out of this method.
        if(obj instanceof ArrayList<?>)
        {   result = new ArrayList<T>();
            for(Object o: (ArrayList<?>) obj)
            {
                result.add(clazz.cast(o));
            }
        }
        else if(obj instanceof LinkedList<?>)
        {
            result = new LinkedList<T>();
            for(Object o: (LinkedList<?>) obj)
            {
                result.add(clazz.cast(o));
            }
        }
        else if(obj instanceof List<?>)
        {
            result = new ArrayList<T>();
            for(Object o : (List<?>)obj)
            {
                result.add(clazz.cast(o));
            }
        }

        return result;
    }

    public static <K, V> HashMap<K, V> castHashMap(Object obj,Class<K> Kclazz,Class<V> Vclass){
        if(obj==null)
            return null;
        HashMap<K, V> result=new HashMap<K, V>();
        // Only HashMap inputs and their subclasses are copied; any other object, including other
        // Map types, yields an empty map rather than null.
        if(obj instanceof HashMap<?,?>)
        {   HashMap<?,?> tempMap=(HashMap<?, ?>) obj;
            for(Object key:tempMap.keySet()){
                result.put((Kclazz.cast(key)), (Vclass.cast(tempMap.get(key))));
            }
        }
        return result;

    }

    // 只检查第一个元素的类型
    public static <T> boolean  typeIsEquals(Object obj,Class<T> clazz){
        if(obj==null)
            return false;
        boolean check = false;
        try{
            // Each loop breaks after its first element, so an empty list leaves check false, and a
            // ClassCastException from that element is caught and also gives false; a list [1, "a"]
            // checked against Integer gives true.
            if(obj instanceof ArrayList<?>)
            {
                for(Object o: (ArrayList<?>) obj)
                {   T result = null;
                    result=clazz.cast(o);
                    if(result!=null)
                        check = true;
                    else
                        check = false;
                    break;
                }

            }
            else if(obj instanceof LinkedList<?>)
            {
                for(Object o: (LinkedList<?>) obj)
                {
                    T result = null;
                    result=clazz.cast(o);
                    if(result!=null)
                        check = true;
                    else
                        check = false;
                    break;
                }

            }
            else if(obj instanceof List<?>)
            {
                for(Object o : (List<?>)obj)
                {
                    T result = null;
                    result=clazz.cast(o);
                    if(result!=null)
                        check = true;
                    else
                        check = false;
                    break;
                }

            }
        }catch(ClassCastException e){
            check = false;
        }

        return check;
    }

}
