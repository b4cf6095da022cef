/*
 * Declares the OpenFeign contract for calls to "user-center": a department query, a log insertion,
 * a sub-dictionary lookup and a user lookup, each a POST to its mapped path.
 * UserFeignClientFallback handles failures, and each of its methods throws rather than returning a
 * result.
 */
package com.ho.filecenter.feignclient;

import com.ho.common.tools.exception.DataResult;
import com.ho.user.api.entity.SysDept;
import com.ho.user.api.entity.SysLog;
import com.ho.user.api.entity.SysUser;
import com.ho.user.api.vo.req.QueryDeptReqVO;
import com.ho.user.api.vo.req.SysSubDictVO;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * feign 调用
 *
 */
@FeignClient(value = "user-center", fallback = UserFeignClientFallback.class)
public interface UserFeignClient {

    // 部门
    @PostMapping("/api/outerApi/getDept")
    DataResult<List<SysDept>> queryDept(@RequestBody List<QueryDeptReqVO> queryDeptReqVO);

    // 日志
    @PostMapping("/api/outerApi/insertLog")
    DataResult insertLog(@RequestBody SysLog sysLog);


    //获取子字典
    @PostMapping("/api/outerApi/getSysSubDict")
    Map<String, String> getSysSubDict(@RequestBody SysSubDictVO sysSubDictVO);


    @PostMapping("/api/outerApi/queryUserById")
    SysUser queryUserById(String userId);


}
