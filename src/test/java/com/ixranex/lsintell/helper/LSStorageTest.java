/*
 * Checks the device and key helpers over the app's database. Devices are inserted as DBean rows,
 * then changed or removed by device key; keys are LSPasswordEntity rows for lock K1, deleted by
 * number, by type or all at once, and read back by type and user. Each check turns the table into
 * a short string so that one assertEquals compares all of it.
 */
package com.ixranex.lsintell.helper;

import static org.junit.Assert.assertEquals;

import com.ixranex.lsintell.dao.LSPasswordEntity;
import com.ixranex.lsintell.data.DBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 29: devices and keys kept in the app's greenDAO database. */
@RunWith(RobolectricTestRunner.class)
public class LSStorageTest {

    @Test
    public void updatesAndDeletesDevicesByKey() {
        LSDeviceHelper devices = LSDeviceHelper.getInstance();
        devices.insertList(Arrays.asList(device("D1", "K1", "Front"), device("D2", "K2", "Back")));
        // As the expected string reads, updateIsOnline writes S7, updateRecordTime S20 and
        // updateNickName S5; K2 shows "0" online and keeps the empty S20 that device() sets.
        devices.updateIsOnline("K1", 1);
        devices.updateRecordTime("K1", 1700000000123L);
        devices.updateNickName("K2", "Garage");
        assertEquals("K1 Front 1 1700000000123;K2 Garage 0 ;", show());

        devices.deleteDeviceByKey("K1");
        assertEquals("K2 Garage 0 ;", show());
    }

    @Test
    public void deletesKeysByNumberTypeOrAll() {
        LSPasswordHelper keys = LSPasswordHelper.getInstance();
        // Creation times 10 to 50 decide the order rows are read back in; key 8 (30) comes before
        // key 9 (20).
        keys.insertList(Arrays.asList(key("K1", 2, "3", "U1", 10), key("K1", 8, "3", "U1", 30),
                key("K1", 9, "3", "U1", 20), key("K1", 3, "4", "U1", 40), key("K1", 2, "3", "U2", 50)));

        keys.deleteEntity(2, "U1", "K1");   // only U1's key 2 of lock K1
        assertEquals("8 9 ", numbers(keys, "3", "U1"));   // newest first
        // U2's key 2 survives because the delete matched on the user as well as the number.
        assertEquals("2 ", numbers(keys, "3", "U2"));

        // Unlike deleteEntity, which takes number, user and lock, deleteByType takes user, type
        // and lock in that order.
        keys.deleteByType("U1", "4", "K1");
        assertEquals("", numbers(keys, "4", "U1"));
        assertEquals("8 9 ", numbers(keys, "3", "U1"));

        keys.deleteAll();
        assertEquals("", numbers(keys, "3", "U1") + numbers(keys, "3", "U2"));
    }

    private static DBean device(String id, String key, String name) {
        DBean d = new DBean();
        d.setS1(id);
        d.setS3(key);
        d.setS5(name);
        d.setS20("");
        return d;
    }

    /**
     * Lists each device as key, name, online flag and record time, each entry ended by a
     * semicolon.
     */
    private static String show() {
        StringBuilder sb = new StringBuilder();
        for (DBean d : LSDeviceHelper.getInstance().loadAll())
            sb.append(d.getS3()).append(' ').append(d.getS5()).append(' ').append(d.getS7()).append(' ')
                    .append(d.getS20()).append(';');
        return sb.toString();
    }

    private static LSPasswordEntity key(String lock, int number, String type, String user, long created) {
        return new LSPasswordEntity(null, lock, number, type, user, created);
    }

    /**
     * The key numbers of lock K1 for one type and user, space-separated, in the order
     * getEntityByType returns them.
     */
    private static String numbers(LSPasswordHelper keys, String type, String user) {
        StringBuilder sb = new StringBuilder();
        for (LSPasswordEntity e : keys.getEntityByType(type, user, "K1"))
            sb.append(e.getKeyNumber()).append(' ');
        return sb.toString();
    }
}
