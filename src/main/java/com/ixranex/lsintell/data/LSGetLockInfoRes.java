package com.ixranex.lsintell.data;

/**
 * Response to the serial lookup [8238]. The caller only checks that the reply parses to an
 * object, so no field is read.
 */
public class LSGetLockInfoRes {
}
