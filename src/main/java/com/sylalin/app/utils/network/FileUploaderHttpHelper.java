/*
 * Declares callbacks an upload uses to report bytes sent, completion, and waiting on the server's
 * reply.
 */
package com.sylalin.app.utils.network;

public class FileUploaderHttpHelper {

    /**
     * 文件上传进度监听器
     */
    public static interface ProgressListener {
        public void transferred(long transferedBytes);
        
        public void completed();

        public void waitServerResponse();
    }
}
