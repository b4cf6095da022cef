/*
 * Implements UserFeignClient as the failure path that OpenFeign uses. Each of the four methods
 * logs an error tagged with UserClient and the method name, then throws BusinessException with
 * FEIGN_CALL_FAIL.
 */
package com.ho.filecenter.feignclient;

import com.ho.common.tools.exception.BaseResponseCode;
import com.ho.common.tools.exception.BusinessException;
import com.ho.common.tools.exception.DataResult;
import com.ho.user.api.entity.SysDept;
import com.ho.user.api.entity.SysLog;
import com.ho.user.api.entity.SysUser;
import com.ho.user.api.vo.req.QueryDeptReqVO;
import com.ho.user.api.vo.req.SysSubDictVO;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Declared as a Spring bean so that the fallback attribute on UserFeignClient can resolve it.
 */
@Component
public class UserFeignClientFallback implements UserFeignClient{

    /**
     * Logs only a fixed message; neither the arguments nor the cause of the failure are recorded.
     */
    Logger log = LoggerFactory.getLogger(getClass());

    @Override
    public DataResult<List<SysDept>> queryDept(@RequestBody List<QueryDeptReqVO> queryDeptReqVO) {
        log.error("调用 [UserClient.queryDept] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);
    }

    /**
     * Because this throws, a failed log write ends the caller's operation unless the caller
     * catches BusinessException.
     */
    @Override
    public DataResult insertLog(SysLog sysLog) {
        log.error("调用 [UserClient.insertLog] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);
    }

    /**
     * Callers never get a null or empty map from this path; a failure reaches them only as the
     * exception.
     */
    @Override
    public Map<String, String> getSysSubDict(SysSubDictVO sysSubDictVO) {
        log.error("调用 [UserClient.getSysSubDict] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);
    }

    @Override
    public SysUser queryUserById(String userId) {
        log.error("调用 [UserClient.queryUserById] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);
    }

}
