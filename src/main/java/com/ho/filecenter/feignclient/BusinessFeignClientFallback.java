/*
 * Provides the results Spring Cloud OpenFeign returns in place of a BusinessFeignClient call that
 * fails. Each method first logs an error naming the call, then either throws BusinessException
 * with FEIGN_CALL_FAIL or returns null. The fourteen picture, station and device methods throw, so
 * the failure reaches the caller as a business error. The eight methods from pointCurveForApi to
 * page return null, so their callers must test for null before reading the result. Switching a
 * method from one style to the other changes what every caller has to handle.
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
import com.ho.common.tools.exception.BaseResponseCode;
import com.ho.common.tools.exception.BusinessException;
import com.ho.common.tools.exception.DataResult;
import com.ho.common.tools.util.PageResult;
import com.ho.common.tools.vo.req.StationHomeRespVo;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Registered as a Spring bean because the fallback attribute on BusinessFeignClient names this
 * class, and OpenFeign resolves it from the application context.
 */
@Component
public class BusinessFeignClientFallback implements BusinessFeignClient{


    /**
     * The logger is named after the runtime class. It records only that a call failed, not the
     * request arguments or the cause.
     */
    Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Throws rather than returning null, so no caller receives a missing Picture from this path;
     * the url argument is not logged.
     */
    @Override
    public Picture addPicture(String url) {
        log.error("调用 [Business.addPicture] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);
    }

    @Override
    public Picture selectPicture(Integer pictureId) {
        log.error("调用 [Business.selectPicture] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);
    }

    @Override
    public Picture saveOrUpdatePicture(Picture picture) {
        log.error("调用 [Business.saveOrUpdatePicture] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);
    }

    @Override
    public Picture deletePicture(Integer pictureId) {
        log.error("调用 [Business.deletePicture] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);
    }

    /**
     * Follows the same pattern as the others: the log text names the call, and the
     * BusinessException carries FEIGN_CALL_FAIL as its response code.
     */
    @Override
    public Station selectBySn(StationReqVO stationReqVO) {
        log.error("调用 [Business.selectBySn] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);
    }

    @Override
    public List<DeviceRespVO> getDeviceSN(DeviceReqVO deviceReqVO) {
        log.error("调用 [Business.getDeviceSN] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);
    }

    /**
     * For lookups that return a DataResult, the exception takes the place of any error DataResult,
     * so a failure never reaches the caller as a result object.
     */
    @Override
    public DataResult<List<Station>> selectByGroupId(Integer groupId) {
        log.error("调用 [Business.selectByGroupId] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);
    }

    @Override
    public DataResult<Station> selectByStationId(Integer stationId) {
        log.error("调用 [Business.selectByStationId] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);
    }

    @Override
    public DataResult<List<Station>> selectByStationIds(List<Integer> stationIds) {
        log.error("调用 [Business.selectByStationIds] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);
    }

    @Override
    public DataResult<List<Station>> selectAllStation() {
        log.error("调用 [Business.selectAllStation] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);
    }

    @Override
    public DataResult<List<StationSn>> selectResultSn(List<Integer> sns) {
        log.error("调用 [Business.selectResultSn] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);
    }

    /**
     * The log label here is Business.selectDevice rather than the method name, so log searches for
     * this call's failures must use that label.
     */
    @Override
    public DataResult<List<Device>> getByStationId(PointCurveReq pointCurveReq) {
        log.error("调用 [Business.selectDevice] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);
    }

    @Override
    public DataResult<List<DeviceRespVO>> getDeviceListByDeviceType(DeviceReqVO deviceReqVO) {
        log.error("调用 [Business.getDeviceListByDeviceType] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);
    }

    @Override
    public DataResult<DeviceRespVO> selectBySrcIdAndStationId(DeviceReqVO deviceReqVO) {
        log.error("调用 [Business.selectBySrcIdAndStationId] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);
    }

    /**
     * From this method on, each one returns null after logging. A caller that iterates over or
     * unwraps the result without a null check gets a NullPointerException.
     */
    @Override
    public List<PointCurveResp> pointCurveForApi(PointCurveReq pointCurveReq) {
        log.error("调用 [Business.pointCurveForApi] 异常!");
        return null;
    }

    @Override
    public DataResult<List<StationHomeRespVo>> queryCurve(AutoDeviceCurveVo autoDeviceCurveVo) {
        // The null is the whole DataResult, not an empty list inside it, so code that reads the
        // result's status field first still fails on null.
        log.error("调用 [Business.queryCurve] 异常!");
        return null;
    }

    @Override
    public DataResult<BigDecimal> getOneValue(AutoDeviceCurveVo autoDeviceCurveVo) {
        // A caller reading the BigDecimal must treat null as "no result" rather than as zero.
        log.error("调用 [Business.getOneValue] 异常!");
        return null;
    }

    @Override
    public DataResult<List<PointCurveHomeResp>> queryCurveNew(List<AutoDeviceCurveVo> autoDeviceCurveVo) {
        log.error("调用 [Business.queryCurveNew] 异常!");
        return null;
    }

    @Override
    public DataResult<SingleValueColVo> getOneValueNew(AutoDeviceCurveVo autoDeviceCurveVo) {
        log.error("调用 [Business.getOneValueNew] 异常!");
        return null;
    }

    @Override
    public DataResult<PlanningIssueDevice> queryIssueStatus(@RequestBody PlanningIssueDevice planningIssueDevice) {
        log.error("调用 [Business.queryIssueStatus] 异常!");
        return null;
    }

    @Override
    public DataResult planCurveOperationRecord(@RequestBody PlanCurveOperationRecordReq planCurveOperationRecordReq) {
        // Failures of this call are logged under the label Business.planCurveOperationRecordReq.
        log.error("调用 [Business.planCurveOperationRecordReq] 异常!");
        return null;
    }

    @Override
    public DataResult<PageResult<PointRespVO>> page(@RequestBody PointReq pointReq) {
        // Logged as just [page], without the Business prefix that the other entries carry.
        log.error("调用 [page] 异常!");
        return null;
    }
}
