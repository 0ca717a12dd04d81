/*
 * Checks LSUtil's free key numbers, its time sorts of DBean lists and its phone number check
 * against fixed inputs. The helpers build rows holding only a name in S10 and a time in S4, and
 * read the names back as one string, so each order shows up as a short word such as "bac".
 */
package com.ixranex.lsintell.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixranex.lsintell.data.DBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the key screens rest on: free key numbers, list orders, and the phone number check. */
public class LSUtilTest {

    @Test
    public void keyNumbersAreTheLowestFreeOfTheirRangeOrMinusOne() {
        List<Integer> used = new ArrayList<>(Arrays.asList(0, 1, 2, 4, 8, 9));
        // With 0, 1, 2, 4, 8 and 9 taken, the manager number is 3, its lowest gap. The member
        // number is 10, so none of the free numbers 3, 5, 6 and 7 lies in the member range.
        assertEquals(3, LSUtil.getManagerKeyNumber(used));
        assertEquals(10, LSUtil.getMemberKeyNumber(used));
        // Adding 0 to 99 again (the duplicates are kept) leaves no free number in either range, so
        // both calls return -1.
        for (int n = 0; n < 100; n++)
            used.add(n);
        assertEquals(-1, LSUtil.getManagerKeyNumber(used));
        assertEquals(-1, LSUtil.getMemberKeyNumber(used));
    }

    @Test
    public void keysAndRecordsSortByTime() {
        List<DBean> keys = Arrays.asList(row("a", "2000"), row("b", "3000"), row("c", "1000"));
        assertEquals("bac", names(LSUtil.sortPwd(keys, 0)));   // newest first
        assertEquals("bac", names(keys));                     // in place: the key lists index it by row
        assertEquals("cab", names(LSUtil.sortPwd(keys, 1)));   // oldest first
        // These rows have an empty S4 and are ordered by S3 alone: 300, 200, 100 gives y, z, x,
        // highest first.
        List<DBean> records = Arrays.asList(row("x", ""), row("y", ""), row("z", ""));
        records.get(0).setS3("100");
        records.get(1).setS3("300");
        records.get(2).setS3("200");
        assertEquals("yzx", names(LSUtil.sortRecord(records)));
    }

    @Test
    public void chinaMobileNumbersHaveElevenDigitsFrom13To19() {
        assertTrue(LSUtil.isChinaPhoneLegal("13800000000"));
        assertTrue(LSUtil.isChinaPhoneLegal("19912345678"));
        // A second digit of 2 fails, as do ten digits, twelve digits and a letter; null gives
        // false rather than throwing.
        assertFalse(LSUtil.isChinaPhoneLegal("12800000000"));
        assertFalse(LSUtil.isChinaPhoneLegal("1380000000"));
        assertFalse(LSUtil.isChinaPhoneLegal("138000000001"));
        assertFalse(LSUtil.isChinaPhoneLegal("1380000000a"));
        assertFalse(LSUtil.isChinaPhoneLegal(null));
    }

    private static DBean row(String name, String created) {
        DBean d = new DBean();
        d.setS10(name);
        d.setS4(created);
        return d;
    }

    private static String names(List<DBean> list) {
        StringBuilder sb = new StringBuilder();
        for (DBean d : list)
            sb.append(d.getS10());
        return sb.toString();
    }
}
