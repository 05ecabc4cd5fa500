/*
 * Sends one local file to an upload server over a raw TCP socket in a single pass. The constructor
 * copies the target fields out of an UploadBean. upload() writes a fixed binary header, reads back
 * an int status, and only on status 0 streams the file bytes and then waits for a UTF reply.
 * Progress and outcome go to the UploadListener together with the same bean, whose progress string
 * and byte count are updated before each onProgress call. UploadSocketThread is the caller in this
 * package, so the blocking socket I/O runs on that thread.
 */
package com.jalvinor.legalcloud.queue;

import android.text.TextUtils;

import com.jalvinor.legalcloud.json.AppLogger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.NumberFormat;

/**
 * FileUploader is a special socket client to upload the file once(including the
 * whole total size).
 */
public class FileUploader {

    private String host = null;
    private int port = 0;
    private String filePath = null;
    private long customerId = -1;
    private int uploadType = -1;
    private long consultId = -1;
    /**
     * Size of each file read and socket write, 64 KiB; it is also sent in the header so the server
     * knows the client's chunk size.
     */
    private final int chunkSize = 1024 * 64;
    private UploadListener listener;
    private UploadBean bean;

    public FileUploader(String host, int port, UploadBean bean, UploadListener listener) {
        this.host = host;
        this.port = port;
        this.filePath = bean.filePath;
        this.customerId = bean.customerId;
        this.uploadType = bean.uploadType;
        this.consultId = bean.consultId;
        this.listener = listener;
        this.bean = bean;
    }

    /**
     * Formats a fraction as a locale percent string with two decimals and strips the last
     * character; where the percent sign trails the number, 32768 of 65536 gives "50.00%" and then
     * "50.00".
     */
    private String formatPercent(long progress, long totalLength) {
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(2);
        String result = nf.format((double) progress / totalLength);
        if (result.equals("")) {
            result = "0";
        }
        AppLogger.error("" + progress + ":" + totalLength);
        return result.substring(0, result.length() - 1);
    }

    /**
     * When host is empty or port is not positive this returns without calling any listener method,
     * so the task gets no callback at all.
     */
    public void upload() {
        Socket socket = null;
        InputStream inputStream = null;
        OutputStream os = null;
        DataOutputStream out = null;
        DataInputStream input = null;
        RandomAccessFile readFile = null;
        long progresSum = 0;
        if (!TextUtils.isEmpty(host) && port > 0) {
            try {
                File file = new File(filePath);
                long fileLength = file.length();
                // Open a socket to connect the server with the host and port
                socket = new Socket(host, port);
                inputStream = socket.getInputStream();
                os = socket.getOutputStream();
                input = new DataInputStream(inputStream);
                out = new DataOutputStream(os);
                // The server-side name is the part after the last slash, or the whole path when
                // there is no slash, plus the bean's suffix when it is set; "/x/a.amr" with suffix
                // "_1" becomes "a.amr_1".
                String oldFileName = filePath.substring(
                        filePath.lastIndexOf("/") + 1, filePath.length());
                if (!TextUtils.isEmpty(bean.suffix)) {
                    oldFileName = oldFileName + bean.suffix;
                }

                // 发送上传信息到服务端。如果服务端已经有 该文件 则返回1, 上传结束
                out.writeLong(customerId);

                out.writeInt(uploadType);
                out.writeLong(consultId);

                out.writeLong(fileLength);

                out.writeUTF(oldFileName);

                out.writeInt(chunkSize);
                out.writeLong(bean.duration);

                // The header goes out as customerId, uploadType, consultId, file length, name,
                // chunk size and duration, and the server must read the fields in that order
                // before it replies with this int.
                int status = -1;
                status = input.readInt();
                System.out.println("status = " + status);
                // Statuses 2 and 1 end the exchange with only onStart and send no file bytes.
                // Status 0 streams the file. Any other value falls through to the close steps with
                // no callback.
                if (status == 2) {
                    if (listener != null) {
                        listener.onStart(bean);
                    }
                } else if (status == 1) {
                    // 文件存在
                    if (listener != null) {
                        listener.onStart(bean);
                    }
                } else if (status == 0) {
                    // 文件不存在 开始传输文件
                    // 如果服务端没有该文件,则继续传输文件内容到服务器端
                    int length = -1;

                    byte[] sendBytes = new byte[chunkSize];
                    readFile = new RandomAccessFile(file, "r");
                    while (true) {
                        // Seeking to the running total keeps the file position equal to the bytes
                        // already written. A 150000-byte file is read as 65536, 65536 and 18928
                        // bytes and reports 43.69, 87.38 and 100.00.
                        readFile.seek(progresSum);
                        length = readFile.read(sendBytes);
                        // An empty file returns -1 on the first read, so no onProgress call
                        // happens and formatPercent never divides by a zero length.
                        if (length == -1) {
                            break;
                        }
                        progresSum += length;
                        out.write(sendBytes, 0, length);
                        // 当前总共传输完成的字节数 progressSum, 刷新进度条+正在传输中...
                        if (listener != null) {
                            String progress = formatPercent(progresSum, fileLength);
                            bean.progress = progress;
                            bean.uploadedBytes = progresSum;
                            listener.onProgress(bean, progress);
                        }
                    }

                    // 所有文件数据传输完成
                    AppLogger.error("before read result...");
                    String result = null;
                    // Blocks until the server sends its reply after the last byte; onResult
                    // receives this string unparsed.
                    result = input.readUTF();
                    AppLogger.error("after read result...=" + result);

                    if (listener != null) {
                        listener.onResult(bean, result);
                    }

                    if (readFile != null) {
                        readFile.close();
                    }
                }
            } catch (UnknownHostException e) {
                // Both failure paths report a null result, which lets listeners tell a connection
                // or file error from a server reply.
                e.printStackTrace();
                if (listener != null) {
                    listener.onResult(bean, null);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onResult(bean, null);
                }
            } finally {
                try {
                    // 关闭所有的流
                    if (out != null) {
                        out.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
