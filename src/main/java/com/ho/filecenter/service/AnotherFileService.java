package com.ho.filecenter.service;

import com.ho.business.entity.Picture;
import com.ho.common.tools.entity.SimpleUser;
import com.ho.common.tools.util.PageResult;
import com.ho.filecenter.entity.MediaFile;
import com.ho.filecenter.vo.mqtt.FileAttributeReqVO;
import com.ho.filecenter.vo.mqtt.FileBatchProcessReqVO;
import com.ho.filecenter.vo.mqtt.FileBatchSendReq;
import com.ho.filecenter.vo.mqtt.FileForDeviceReqVO;
import com.ho.filecenter.vo.mqtt.FileIssuedVO;
import com.ho.filecenter.vo.mqtt.FilePageVO;
import com.ho.filecenter.vo.mqtt.FilePermissionReq;
import com.ho.filecenter.vo.mqtt.FileProcessReqVO;
import com.ho.filecenter.vo.mqtt.FileSplitDownloadReq;
import com.ho.filecenter.vo.resp.FileAttributeResp;
import com.ho.filecenter.vo.resp.FileBatchProcessResp;
import com.ho.filecenter.vo.resp.FileDeleteResp;
import com.ho.filecenter.vo.resp.FileModifyResp;
import com.ho.filecenter.vo.resp.FilePermissionResp;
import com.ho.filecenter.vo.resp.FileProcessRespVO;
import com.ho.filecenter.vo.resp.HeartbeatResp;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * Declares the same operations with the same signatures as FileService, so a change to one
 * contract needs the matching change in the other. Media-library ids are Long, matching
 * MediaFileMapper, while device-side file ids are Integer and devices are named by a String id.
 * Starting a send, download or permission change and reading its progress are separate calls.
 * Callers therefore poll the progress methods after the start call returns.
 */
public interface AnotherFileService {

    /**
     * 分页查询媒体文件
     * @param filePageVO
     * @param user
     * @return
     */
    PageResult<MediaFile> page(FilePageVO filePageVO, SimpleUser user);

    /**
     * 上传文件
     * @param file
     * @param user
     */
    void fileUpload(MultipartFile file, SimpleUser user);

    /**
     * 平台下发文件
     * @param fileIssuedVO
     * @param user
     */
    void fileIssued(FileIssuedVO fileIssuedVO, SimpleUser user);

    /**
     * 删除文件
     * @param ids
     */
    void deleteFiles(List<Long> ids);

    /**
     * 在线阅读
     * @param fileIssuedVO
     * @param user
     */
    void readFile(FileIssuedVO fileIssuedVO, SimpleUser user);

    /**
     * 检查设备是否与服务器建立ssl链接，并返回相应文件是否正在使用的情况
     *
     * @param fileId
     * @param deviceId
     * @return
     */
    HeartbeatResp checkHeartAndFileUsing(Integer fileId, String deviceId);

    /**
     * 根据客户端id判断是否在线
     * @param pid
     * @return
     */
    Boolean checkHeartbeat(String pid);

    /**
     * 设备关联, 获取设备端文件属性
     * @param reqVO 请求VO
     * @return 设备端文件属性
     */
    FileAttributeResp getFileAttribute(FileAttributeReqVO reqVO);

    /**
     * 设备关联, 获取文件发送进度
     * @param fileId 文件ID
     * @param deviceId 设备ID
     * @return 文件发送进度
     */
    FileProcessRespVO getFileProcess(Integer fileId, String deviceId);

    /**
     * 设备关联, 获取文件下载进度
     * @param reqVO 请求VO
     * @return 文件下载进度
     */
    FileProcessRespVO getDownloadProgress(FileProcessReqVO reqVO);

    /**
     * 设备关联, 删除设备端文件
     * @param reqVO 请求VO
     * @return 删除操作结果响应 VO
     */
    FileDeleteResp deleteDeviceFiles(FileForDeviceReqVO reqVO);

    /**
     * 设备关联, 从图库中下发文件
     * @param file 文件
     * @param fileId 文件ID
     * @param title 文件名字
     * @param deviceId 设备唯一标识
     */
    void fileUploadForDevice(MultipartFile file, Integer fileId, String title, String deviceId);

    /**
     * 设备关联, 从设备内下发文件
     *
     * @param deviceId
     * @param fileIds
     * @param targetPath
     */
    void fileUploadDevice(String deviceId, List<Integer> fileIds, String targetPath);

    /**
     * 设备关联, 从设备端下载资源
     * @param reqVO 请求VO
     */
    void downloadFromDevice(FileForDeviceReqVO reqVO);

    /**
     * Returns nothing: the content goes out through the response, so the caller must not write to
     * or commit that response itself. splitDownloadFromDeviceForWeb works the same way.
     */
    void downloadFile(FileProcessReqVO reqVO, HttpServletResponse response);

    /**
     * Overload that also receives the incoming request. This gives the implementation request data
     * that the two-argument form cannot see.
     */
    void downloadFile(FileProcessReqVO reqVO, HttpServletRequest request, HttpServletResponse response);

    /**
     *分片下载
     * @param req
     * @param response
     */
    void splitDownloadFromDeviceForWeb(FileSplitDownloadReq req, HttpServletResponse response);

    /**
     * 设备关联, 取消从设备端下载资源
     * @param reqVO 请求VO
     */
    void cancelDownloadFromDevice(FileProcessReqVO reqVO);

    /**
     * 多个设备推送同一个文件
     * @param batchReqVO
     */
    void fileUploadForDeviceList(FileBatchSendReq batchReqVO);

    /**
     * 获取多个设备的文件推送进度
     *
     * @param reqVO
     * @return
     */
    FileBatchProcessResp getFileBatchProcessResp(FileBatchProcessReqVO reqVO);

    /**
     * 修改设备端文件
     *
     * @param reqVO
     * @return
     */
    FileModifyResp modifyDeviceFiles(FileForDeviceReqVO reqVO);

    /**
     * 授权/取消授权
     * @param req
     * @return
     */
    HeartbeatResp chargeFilePermission(FilePermissionReq req);

    /**
     * 批量下达授权/取消授权的进度条
     * @param req
     * @return
     */
    FilePermissionResp chargeFilePermissionProgressBar(FilePermissionReq req);

    /**
     * 设备关联, 从图库中下发文件 支持多选通知到文件中间件
     *
     * @param vo
     * @param request
     * @return
     */
     Picture uploadFileToMinIo(FileForDeviceReqVO vo, HttpServletRequest request);
}
