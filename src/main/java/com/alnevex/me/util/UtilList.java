/*
 * Provides static list helpers. Sorted insertion and selection sort order elements by compareTo,
 * reversed when the type is TYPE_DOWN. The get and remove helpers return null or false instead of
 * throwing on a null list or a bad index. Filtering through MeFilter keeps the elements for which
 * filter returns true, and the intersection helper collects the elements found in both lists.
 */
package com.alnevex.me.util;

import com.alnevex.me.interfac.MeFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * List集合工具类
 */
public class UtilList {
    public static final int TYPE_UP = 0;
    public static final int TYPE_DOWN = 1;

    /**
     * 根据 modelBeans的compareTo 判断结果 把当前Bean按 升/降序排列 加入集合
     *
     * @param modelBeans 要加入的集合
     * @param t          加入集合的元素
     * @param <T>
     * @param type       TYPE_UP TYPE_Down 排序方式
     */
    public static <T extends Comparable<T>> void addBySort(List<T> modelBeans, T t, int type) {
        //order 表示排列顺序
        for (int i = 0; i < modelBeans.size(); i++) {
            int compareResult = modelBeans.get(i).compareTo(t);
            // Any type other than TYPE_UP negates the comparison and so behaves as descending.
            compareResult = TYPE_UP == type ? compareResult : 0 - compareResult;
            // Assumes the list is already sorted the same way and inserts before the first element
            // ranked after t, so equal elements stay ahead of t; adding 3 to [1,3,5] ascending
            // gives [1,3,3,5].
            if (compareResult > 0) {
                modelBeans.add(i, t);
                return;
            }
        }
        //如果不满足以上条件，则往末尾增加
        modelBeans.add(t);
    }

    //使用选择排序对list做排序 TODO 可以用快速排序
    public static <T extends Comparable<T>> void sort(List<T> list, int type) {
        for (int out = 0; out < list.size() - 1; out++) {
            int min = out;
            // Compares the current best with each later element, so after the pass min indexes the
            // smallest (or, for TYPE_DOWN, largest) element from out onward; the cost is
            // quadratic.
            for (int in = out; in < list.size() - 1; in++) {
                int compareResult = list.get(min).compareTo(list.get(in + 1));
                compareResult = TYPE_UP == type ? compareResult : 0 - compareResult;
                if (compareResult > 0) {
                    min = in + 1;
                }
            }
            if (min != out) {
                //这里直接用set方法， 避免了用add算法的复杂度
                T temp = list.get(min);
                list.set(min, list.get(out));
                list.set(out, temp);
            }
        }
    }


    /**
     * 判断List集合是否不为空
     */
    public static boolean isNotEmpty(List list) {
        return list != null && list.size() > 0;
    }


    /**
     * 获取集合中元素 要求集合不为空且index不越界
     */
    public static <T> T get(List<T> list, int index) {
        if (list == null || index < 0)
            return null;
        // An out-of-range index gives null, which cannot be told apart from a stored null element.
        if (list.size() > index)
            return list.get(index);
        else
            return null;
    }

    /**
     * 删除集合中指定下标元素，要求集合不为空且index不越界
     */
    public static <T> T remove(List<T> list, int index) {
        if (list == null || index < 0)
            return null;
        if (list.size() > index)
            return list.remove(index);
        else
            return null;
    }

    /**
     * 删除集合中指定元素，要求集合和元素都不为空
     */
    public static <T> boolean remove(List<T> list, T object) {
        if (list == null || object == null)
            return false;
        // Removes only the first element equal to object, as decided by equals.
        return list.remove(object);
    }

    /**
     * 拷贝formList到toList（先清空toList，按meFilter过滤）
     */
    public static <T> void copy(List<T> formList, List<T> toList, MeFilter<T> meFilter) {
        // toList is cleared first, so formList and toList must be different lists.
        toList.clear();
        for (T t : formList) {
            // A null meFilter copies every element.
            if (meFilter != null && !meFilter.filter(t)) {
                continue;
            }
            toList.add(t);
        }
    }

    /**
     * 列表过滤
     */
    public static <T> void filter(List<T> list, MeFilter<T> meFilter) {
        if (meFilter == null) {
            return;
        }
        // Walking backwards means removing index i never shifts an element that has not been
        // checked yet.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!meFilter.filter(list.get(i))) {
                list.remove(i);
            }
        }
    }

    /**
     * 获取两个List集合的交集
     *
     * @param list1
     * @param list2
     * @return
     */
    public static <T> List<T> getIntersection(List<T> list1, List<T> list2) {
        List<T> result = new ArrayList<>();
        // Iterates the larger list (list2 when the sizes are equal) and calls contains on the
        // other, so the result's order and duplicates follow the larger list.
        List<T> temp = list1.size() > list2.size() ? list1 : list2;
        List<T> other = temp == list1 ? list2 : list1;
        for (T t : temp) {
            if (other.contains(t)) {
                result.add(t);
            }
        }
        return result;
    }
}
