/*
 * Declares the OpenFeign contract for two picture calls to the "flowable-center" service; each is
 * a POST whose argument is the request body, and FileCenterFlowFeignClientFallback handles failed
 * calls.
 */
package com.ho.filecenter.feignclient;

import com.ho.common.tools.entity.WorkOrderPicture;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * feign 调用
 *
 */
@FeignClient(value = "flowable-center", fallback = FileCenterFlowFeignClientFallback.class)
public interface FileCenterFlowFeignClient {

    // 工作流图片
    @PostMapping("/api/flow/outerApi/addPicture")
    WorkOrderPicture addPicture(@RequestBody String url);

    /**
     * The Integer id is the entire request body, and the reply is mapped into a WorkOrderPicture.
     */
    @PostMapping("/api/flow/outerApi/selectPictureById")
    WorkOrderPicture selectPictureById(@RequestBody Integer pictureId);


}
