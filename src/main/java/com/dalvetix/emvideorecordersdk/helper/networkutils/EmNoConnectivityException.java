/*
 * IOException that marks a request stopped for lack of network, with a fixed message.
 */
package com.dalvetix.emvideorecordersdk.helper.networkutils;

import java.io.IOException;

public class EmNoConnectivityException extends IOException {

    @Override
    public String getMessage() {
        return "No connectivity exception";
    }
}
