/*
 * Wraps each controller method under com.ho.*.controller in one around advice that authenticates
 * the caller, enforces permission annotations, logs the request and response, and optionally
 * records an audit entry. Unless the method carries TokenIgnore, the authorization header is
 * resolved to a cached user detail in Redis, then to a per-user entry keyed by login channel and
 * username, and both keys get a fresh two-hour expiry. HzPermission then requires at least one of
 * its values in the user's power list. After the target runs, elapsed time is logged, and
 * LogAnnotation hands an audit record to SaveLogComponent along with the user data gathered before
 * the call.
 */
package com.ho.filecenter.config;

import com.alibaba.fastjson.JSON;
import com.ho.common.tools.annotation.HzPermission;
import com.ho.common.tools.annotation.LogAnnotation;
import com.ho.common.tools.annotation.TokenIgnore;
import com.ho.common.tools.entity.SimpleUser;
import com.ho.common.tools.entity.UserDetailRespVO;
import com.ho.common.tools.exception.BaseResponseCode;
import com.ho.common.tools.exception.BusinessException;
import com.ho.common.tools.service.RedisService;
import com.ho.common.tools.util.IPUtils;
import com.ho.user.api.entity.SysLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * token验证
 */
@Aspect
@Component
public class FileServiceTokenAspect {

  private static final Logger log = LoggerFactory.getLogger(FileServiceTokenAspect.class);

  @Autowired
  RedisService redisService;

  @Autowired
  SaveLogComponent saveLogComponent;

  /**
   * Matches every method of any class in a package named controller one level below com.ho, e.g.
   * com.ho.x.controller.Foo.bar(..).
   */
  @Pointcut("execution(* com.ho.*.controller.*.*(..))")
  public void pointCut() {
  }

  @Around("pointCut()")
  public Object around(ProceedingJoinPoint point) throws Throwable {

    long beginTime = System.currentTimeMillis();

    //获取请求
    ServletRequestAttributes servletAttributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
    // Relies on a request being bound to the current thread; Spring returns null attributes
    // outside a web request, so the advice only works for calls made during request handling.
    HttpServletRequest request = servletAttributes.getRequest();

    UserDetailRespVO userDetail = null;

    SimpleUser simpleUser = null;

    //获得方法
    MethodSignature signature = (MethodSignature) point.getSignature();
    Method method = signature.getMethod();

    TokenIgnore tokenIgnoreAnnotation = method.getAnnotation(TokenIgnore.class);

    // The raw header value is used as the token as-is, with no prefix stripping, and becomes the
    // Redis key "token:<value>".
    String token = request.getHeader("authorization");// 从 http 请求头中取出 token

    // Only whether a token was sent is logged, not its value.
    log.info("token present:" + (token != null));

    if (tokenIgnoreAnnotation == null) {

      // checkToken throws on a missing or unknown token, so the Redis read below runs only for a
      // key that existed at check time.
      String tokenKey = checkToken(token);

      userDetail = (UserDetailRespVO) redisService.get(tokenKey);

      // Example: login channel "web" and username "u1" give the key "userName:web:u1".
      String userNameKey = "userName:" + userDetail.getLoginChannel() + ":" + userDetail.getUsername();

      //获取用户分组ID
      simpleUser = (SimpleUser) redisService.get(userNameKey);

      // This entry can expire separately from the token entry; if it is gone the request fails as
      // a token parse error.
      if (simpleUser == null) {
        log.info("User token has expired ! userName :{}", userDetail.getUsername());
        throw new BusinessException(BaseResponseCode.TOKEN_PARSE_ERROR);
      }

      log.info("userName: {}, groupId:{}, deptId:{}", userDetail.getUsername(), simpleUser.getGroupId(), simpleUser.getDeptId());

      //重新设置用户token信息过期
      redisService.expire(tokenKey, 2, TimeUnit.HOURS);
      redisService.expire(userNameKey, 2, TimeUnit.HOURS);

    }

    HzPermission hzPermission = method.getAnnotation(HzPermission.class);

    if (null != hzPermission) {

      // The user detail is read again here from the header token, independently of the TokenIgnore
      // block above.
      String tokenKey = "token:" + token;

      userDetail = (UserDetailRespVO) redisService.get(tokenKey);

      List<String> powerList = userDetail.getPowerList();

      // The power list is copied into a map so each required value becomes a single lookup.
      Map<String, String> map = new HashMap<>();

      for (String s : powerList) {

        map.put(s, s);

      }

      String[] value = hzPermission.value();

      String str = null;

      // Any-of check: the loop stops at the first required value the user holds. Example: value
      // {"a","b"} with powers ["b"] misses on "a", hits on "b" and passes; if nothing matches, or
      // value is empty, str stays null and access is denied.
      for (String s : value) {

        str = map.get(s);

        if (str != null) {

          break;

        }

      }

      if (null == str) {
        throw new BusinessException(BaseResponseCode.PERMISSION_DENIED);
      }

    }

    String url = request.getRequestURL().toString();

    String className = point.getTarget().getClass().getName();
    String methodName = signature.getName();

    log.info("请求url:{} ,method:{}, 开始时间: {}", url, method, beginTime);

    String params = null;

    // Only the first argument is captured as JSON for logging and auditing; arguments whose class
    // name contains "Multipart" are skipped, and any serialization exception just leaves params
    // null without affecting the call.
    try {

      Object[] args = point.getArgs();

      if (args != null && args.length > 0 && args[0] != null) {

        String simpleClassName = args[0].getClass().getSimpleName();

        log.info("SimpleClassName:" + simpleClassName);

        if (!StringUtils.isBlank(simpleClassName) && !simpleClassName.contains("Multipart")) {

          params = JSON.toJSONString(args[0]);
          log.info("params:" + params);

        }

      }

    } catch (Exception e) {

    }

    log.info("methodName:{}, className:{}", methodName, className);

    LogAnnotation logAnnotation = method.getAnnotation(LogAnnotation.class);

    // An exception from the controller propagates from here, so timing, the slow-call warning and
    // the audit entry are skipped for failed calls.
    Object result = point.proceed();

    log.info("返回:" + JSON.toJSONString(result));

    long time = System.currentTimeMillis() - beginTime;

    log.info("耗时:{}, url:{}", time, url);

    // Calls taking over 3000 ms are additionally logged at error level.
    if (time > 3000) {
      log.error("接口超时: time:{}, url:{}", time, url);
    }

    // The operation is stored as "title-action"; a failure to hand off the record is logged and
    // does not change the returned result.
    if (logAnnotation != null) {
      SysLog sysLog = new SysLog();
      sysLog.setIp(IPUtils.getIpAddr(request));
      sysLog.setParams(params);
      sysLog.setMethod(methodName);
      sysLog.setOperation(logAnnotation.title() + "-" + logAnnotation.action());
      try {
        log.info(sysLog.toString());
        saveLogComponent.saveSysLog(sysLog, userDetail, simpleUser, time);
      } catch (Exception e) {
        log.error("e={}", e);
      }
    }
    return result;
  }

  /**
   * Returns "token:<token>" when that key exists in Redis; a null or empty token gives TOKEN_ERROR
   * and an absent key gives TOKEN_PAST_DUE.
   */
  private String checkToken(String token) {

    if (token == null || StringUtils.isEmpty(token)) {
      throw new BusinessException(BaseResponseCode.TOKEN_ERROR);
    }

    String tokenKey = "token:" + token;

    if (!redisService.hasKey(tokenKey)) {
      throw new BusinessException(BaseResponseCode.TOKEN_PAST_DUE);
    }
    return tokenKey;

  }

}
