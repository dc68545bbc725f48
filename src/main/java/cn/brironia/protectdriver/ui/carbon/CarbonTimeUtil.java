/*
 * Returns the four consecutive months ending at key, wrapping across the year end; for example,
 * key 6 gives 3,4,5,6 and key 2 gives 11,12,1,2. Keys outside 1 to 12 return null.
 */
package cn.brironia.protectdriver.ui.carbon;

import java.util.Arrays;

public class CarbonTimeUtil {
    public static final int[] months = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    public static int[] getMonths(int key) {
        int[] fourMonths = new int[4];
        if (key > 0 && key <= 12) {
            if (key >= 4) {
                // copyOfRange excludes its end index, so key-4 up to key-1 covers months key-3
                // through key.
                fourMonths = Arrays.copyOfRange(months, key - 4, key);//取到key为止的四个月
            } else if (key == 3) {
                fourMonths = new int[]{months[11], months[0], months[1], months[2]};
            } else if (key == 2) {
                fourMonths = new int[]{months[10], months[11], months[0], months[1]};
            } else if (key == 1) {
                fourMonths = new int[]{months[9], months[10], months[11], months[0]};
            }
        } else {
            return null;
        }
        return fourMonths;
    }

}
