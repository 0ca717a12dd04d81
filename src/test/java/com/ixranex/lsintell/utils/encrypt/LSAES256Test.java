package com.ixranex.lsintell.utils.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LSAES256Test {

    @Test
    public void roundTrip() throws Exception {
        String serial = "LS-2019-门锁-000123";
        String encrypted = LSAES256.encryptPwd(serial);
        assertNotEquals(serial, encrypted);
        assertEquals(serial, new String(LSAES256.decryptPwd(encrypted), "UTF8"));
    }
}
