/*
 * Gets each LSResponse; returning true ends LSSocketClientEx's streaming read.
 */
package com.ixranex.lsintell.interfaces;

import com.ixranex.lsintell.cmd.response.LSResponse;

public interface LSResponseListener {
    public boolean onResponse(LSResponse resp);
}
