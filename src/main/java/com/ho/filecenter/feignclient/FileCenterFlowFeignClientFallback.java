/*
 * Acts as the failure handler for FileCenterFlowFeignClient: both methods log an error and throw
 * BusinessException with FEIGN_CALL_FAIL, so callers never receive null from it.
 */
package com.ho.filecenter.feignclient;

import com.ho.common.tools.entity.WorkOrderPicture;
import com.ho.common.tools.exception.BaseResponseCode;
import com.ho.common.tools.exception.BusinessException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Must be a Spring bean so that OpenFeign can find it through the client's fallback attribute.
 */
@Component
public class FileCenterFlowFeignClientFallback implements FileCenterFlowFeignClient{


    Logger log = LoggerFactory.getLogger(getClass());

    @Override
    public WorkOrderPicture addPicture(String url) {
        // The label reads Business.addPicture, the same text BusinessFeignClientFallback logs, so
        // log lines alone cannot tell the two services apart.
        log.error("调用 [Business.addPicture] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);

    }

    @Override
    public WorkOrderPicture selectPictureById(Integer pictureId) {
        log.error("调用 [Business.selectPictureById] 异常!");
        throw new BusinessException(BaseResponseCode.FEIGN_CALL_FAIL);
    }

}
