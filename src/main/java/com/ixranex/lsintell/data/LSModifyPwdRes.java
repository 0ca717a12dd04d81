package com.ixranex.lsintell.data;

/**
 * Response to changing the password [8254]. Success is the head's errcode "0"; no field is read.
 */
public class LSModifyPwdRes {
}
