/*
 * Declares the HTTP contract this service uses to reach the "business-service" application through
 * Spring Cloud OpenFeign. Each method becomes a POST to its mapped path, with the argument
 * serialized as the request body and the response deserialized into the declared return type. The
 * calls cover picture records, station and device lookups, curve and single-value queries,
 * planning issue status, and a paged point query. Some methods return bare entities or lists while
 * others wrap them in DataResult, so only the latter need unwrapping. On failure,
 * BusinessFeignClientFallback supplies the result: it throws for the picture, station and device
 * calls and returns null for the rest.
 */
package com.ho.filecenter.feignclient;

import com.ho.business.entity.Device;
import com.ho.business.entity.Picture;
import com.ho.business.entity.PlanCurveOperationRecordReq;
import com.ho.business.entity.PlanningIssueDevice;
import com.ho.business.entity.Station;
import com.ho.business.entity.StationSn;
import com.ho.business.vo.AutoDeviceCurveVo;
import com.ho.business.vo.SingleValueColVo;
import com.ho.business.vo.req.DeviceReqVO;
import com.ho.business.vo.req.StationReqVO;
import com.ho.business.vo.req.point.PointCurveReq;
import com.ho.business.vo.req.point.PointReq;
import com.ho.business.vo.resp.DeviceRespVO;
import com.ho.business.vo.resp.point.PointCurveHomeResp;
import com.ho.business.vo.resp.point.PointCurveResp;
import com.ho.business.vo.resp.point.PointRespVO;
import com.ho.common.tools.exception.DataResult;
import com.ho.common.tools.util.PageResult;
import com.ho.common.tools.vo.req.StationHomeRespVo;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * feign 调用
 *
 */
@FeignClient(value = "business-service", fallback = BusinessFeignClientFallback.class)
public interface BusinessFeignClient {

    // 图片
    @PostMapping("/api/outerApi/addPicture")
    Picture addPicture(@RequestBody String url);

    /**
     * The bare Integer id is the whole request body, not a query or path variable. The picture
     * endpoints sit under /api/outerApi, without the /business segment that the station endpoints
     * use.
     */
    @PostMapping("/api/outerApi/selectByIdPicture")
    Picture selectPicture(@RequestBody Integer pictureId);

    @PostMapping("/api/outerApi/saveOrUpdatePicture")
    Picture saveOrUpdatePicture(@RequestBody Picture picture);


    /**
     * As with selectPicture, the id travels as the raw request body, and the remote reply is
     * mapped into a Picture.
     */
    @PostMapping("/api/outerApi/deletePicture")
    Picture deletePicture(@RequestBody Integer pictureId);


/** 站点信息相关 */
    @PostMapping("/api/business/outerApi/selectBySn")
    Station selectBySn (@RequestBody StationReqVO stationReqVO);

    /**
     * Returns a plain list rather than a DataResult, so there is no status code to check; a
     * failure shows up only as the fallback's exception.
     */
    @PostMapping("/api/business/outerApi/getDeviceSN")
    List<DeviceRespVO> getDeviceSN(@RequestBody DeviceReqVO deviceReqVO);

    /**
     * The single Integer group id is the entire body, and the station list comes back wrapped in
     * DataResult.
     */
    @PostMapping("/api/business/outerApi/selectByGroupId")
    DataResult<List<Station>> selectByGroupId(@RequestBody Integer groupId);

    @PostMapping("/api/business/outerApi/selectByStationId")
    DataResult<Station> selectByStationId(@RequestBody Integer stationId);

    /**
     * Batch form of selectByStationId: the whole id list is sent as one JSON array body.
     */
    @PostMapping("/api/business/outerApi/selectByStationIds")
    DataResult<List<Station>> selectByStationIds(@RequestBody List<Integer> stationIds);

    /**
     * Declares no parameter, so the POST carries no request body.
     */
    @PostMapping("/api/business/outerApi/selectAllStation")
    DataResult<List<Station>> selectAllStation();

    /**
     * Takes a list of integers named sns, sent as a JSON array, and returns StationSn records
     * wrapped in DataResult.
     */
    @PostMapping("/api/business/outerApi/selectResultSn")
    DataResult<List<StationSn>> selectResultSn(@RequestBody List<Integer> sns);



    /**
     * Takes a PointCurveReq rather than a bare id, and the device list arrives wrapped in
     * DataResult.
     */
    @PostMapping(value = "/api/business/outerApi/getByStationId")
    DataResult<List<Device>> getByStationId(@RequestBody PointCurveReq pointCurveReq);

    @PostMapping("/api/business/outerApi/getDeviceListByDeviceType")
    DataResult<List<DeviceRespVO>> getDeviceListByDeviceType(@RequestBody DeviceReqVO deviceReqVO);

    @PostMapping("/api/business/outerApi/selectBySrcIdAndStationId")
    DataResult<DeviceRespVO> selectBySrcIdAndStationId(@RequestBody DeviceReqVO deviceReqVO);

    /**
     * Returns a bare list, and its fallback returns null instead of throwing, so callers must
     * null-check the result.
     */
    @PostMapping("/api/business/outerApi/pointCurveForApi")
    List<PointCurveResp> pointCurveForApi(@RequestBody PointCurveReq pointCurveReq);

/** 常用曲线相关 */
    @PostMapping("/api/business/autoDeviceCurve/queryCurve")
    DataResult<List<StationHomeRespVo>> queryCurve(@RequestBody AutoDeviceCurveVo autoDeviceCurveVo);

    /**
     * A BigDecimal result keeps the decimal digits that a double would lose during
     * deserialization.
     */
    @PostMapping("/api/business/autoDeviceCurve/getOneValue")
    DataResult<BigDecimal> getOneValue(@RequestBody AutoDeviceCurveVo autoDeviceCurveVo);

    /**
     * Sends a list of curve requests in one body, whereas queryCurve sends a single request.
     */
    @PostMapping("/api/business/autoDeviceCurve/queryCurveNew")
    DataResult<List<PointCurveHomeResp>> queryCurveNew(@RequestBody List<AutoDeviceCurveVo> autoDeviceCurveVo);

    @PostMapping("/api/business/autoDeviceCurve/getOneValueNew")
    DataResult<SingleValueColVo> getOneValueNew(@RequestBody AutoDeviceCurveVo autoDeviceCurveVo);


    /** 调控规划显示 */
    @PostMapping("/api/business/planningIssue/queryIssueStatus")
    DataResult<PlanningIssueDevice> queryIssueStatus(@RequestBody PlanningIssueDevice planningIssueDevice);

    /**
     * Uses a raw DataResult, so the payload has no declared type and callers must cast whatever
     * they read from it.
     */
    @PostMapping("/api/business/planningIssue/planCurveOperationRecord")
    DataResult planCurveOperationRecord(@RequestBody PlanCurveOperationRecordReq planCurveOperationRecordReq);

    /**
     * A paged point query: the PageResult inside the DataResult holds the page of PointRespVO
     * records.
     */
    @PostMapping("/api/business/outerApi/page")
    DataResult<PageResult<PointRespVO>> page(@RequestBody PointReq pointReq);


}
