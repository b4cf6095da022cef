/*
 * Declares data-access operations for Camera records keyed by Integer id, including a list query
 * that takes a Camera as its criteria and a multi-id delete.
 */
package com.ho.filecenter.mapper;

import com.ho.filecenter.entity.Camera;

import java.util.List;

public interface CameraMapper {

    int deleteByPrimaryKey(Integer id);

    int insert(Camera record);

    int insertSelective(Camera record);

    Camera selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(Camera record);

    int updateByPrimaryKey(Camera record);

    List<Camera> selectByCondition(Camera record);

    int deleteByIds(List<Integer> ids);
}
