package com.ho.filecenter.common;

import com.ho.common.tools.exception.BaseResponseCode;
import com.ho.common.tools.exception.BusinessException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * byte数组工具类:用于读取文件
 * 功能：
 * 1.读取文件大小（多少个字节的长度）
 * 2.读取第几个字节块
 * 3.byte转16进制
 */
@Component
public class BytesUtil {

    private static final Logger log = LoggerFactory.getLogger(BytesUtil.class);


    @Value("${size.byteSize}")
    Integer byteSize;

    /**
     * 获取文件的大小（多少个字节），读取失败时返回0
     * @param path 文件路径
     * @return 文件字节数
     */
    public long getFileSize(String path) {
        // A missing path throws FILE_NOT_EXISTS instead of returning 0. Only an I/O failure after
        // this check yields 0, so a 0 result can also mean an empty file.
        File file = new File(path);
        if(!file.exists()){
            throw new BusinessException(BaseResponseCode.FILE_NOT_EXISTS);
        }

        long ftpFileSize = 0;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path, "r");
            ftpFileSize = raf.length();
            raf.close();
        } catch (FileNotFoundException e) {
            return 0;
        } catch (IOException e) {
            log.error(e.getMessage());
            return 0;
        }
        return ftpFileSize;
    }

    /**
     * 从文件中读取byte数组
     * @param path 文件路径
     * @param pointer 移动几次指针（第几次要读的 byte[])
     * @return byte[]
     */
    public  byte[] readBlock(String path,int pointer) throws Exception {

        File file = new File(path);
        if(!file.exists()){
            throw new BusinessException(BaseResponseCode.FILE_NOT_EXISTS);
        }

        // 找到文件
        RandomAccessFile raf = new RandomAccessFile(path, "r");
        try {
            long data = raf.length();
            System.out.println("文件大小："+data);
            // 移动指针
            raf.seek((long) pointer * byteSize);
            // 每次读取byteSize大小的字节数组
            byte[] bytes = new byte[byteSize];
            // The last block of a file is usually short, so the array is trimmed to the bytes actually
            // read. For example, with byteSize 1024 and a 2500-byte file, pointer 2 seeks to 2048 and
            // returns 452 bytes. A block at or past the end of the file reads -1, and gives an empty array.
            int readSize = Math.max(raf.read(bytes), 0);
            if(readSize < byteSize){
                // 重构数组，返回长度小于 byteSize的字节数组
                byte[] bytes1 = new byte[readSize];
                System.arraycopy(bytes,0,bytes1,0,readSize);
                return bytes1;
            }
            return  bytes;
        } finally {
            raf.close();
        }

    }

    /**
     * 将byte[]转换成16进制
     * @param bytes 字节数组
     * @return 16进制字符串
     */
    public String byte2Hex(byte[] bytes){
        StringBuffer stringBuffer = new StringBuffer();
        String temp = null;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255, so (byte)-1 gives "ff" and not
            // "ffffffff".
            temp = Integer.toHexString(bytes[i] & 0xFF);
            // Single hex digits are left-padded, so 0x0a becomes "0a" and every byte gives exactly
            // two characters. An empty array gives "".
            if (temp.length() ==1) {
                stringBuffer.append("0");
            }
            stringBuffer.append(temp);
        }
        return stringBuffer.toString();
    }
}
