package com.ixranex.lsintell.filetransfer;

import com.ixranex.lsintell.config.LSConfig;
import com.ixranex.lsintell.config.LSLoginInfos;

/**
 * Connects file-transfer sockets to the file server: the server setting's address and the file
 * server port from the login data, the same "ip:port" that BAFileULManager.createAttach puts in
 * an attach's fsHost.
 */
public class BAFileNetworkUtil {
    public static final String TAG = "BAFileNetworkUtil";

    /**
     * Connects the manager if it is not connected yet; true when it is connected.
     */
    public static boolean checkConnection(BASocketExManager network) {
        if (network.isConnected()) {
            return true;
        }
        String port = LSLoginInfos.getOurInstance().getLoginData().getFileserverport();
        try {
            return network.connect(LSConfig.getServerIp(), Integer.parseInt(port));
        } catch (NumberFormatException e) {
            return false; // no file server port in the login data
        }
    }
}
