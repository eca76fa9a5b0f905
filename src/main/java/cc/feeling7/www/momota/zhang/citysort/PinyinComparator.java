/*
 * Orders SortModel entries by their nameSort key: "@" before every other key, "#" after every
 * other key, and the rest in String.compareTo order.
 */
package cc.feeling7.www.momota.zhang.citysort;

import java.util.Comparator;

/**
 * 根据拼音来排列ListView里面的数据类
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		// Equal keys return 0 first, so two "#" entries compare equal. A null key throws
		// NullPointerException.
		if (o1.getNameSort().equals(o2.getNameSort())) {
			return 0;
		} else if (o1.getNameSort().equals("@") || o2.getNameSort().equals("#")) {
			return -1;
		} else if (o1.getNameSort().equals("#") || o2.getNameSort().equals("@")) {
			return 1;
		} else {
			return o1.getNameSort().compareTo(o2.getNameSort());
		}
	}

}
