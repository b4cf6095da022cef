package com.ho.filecenter.mapper;

import com.ho.filecenter.entity.FlowMonitor;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * selectById and selectByPid return null when no device matches. Write methods return affected-row
 * counts, so 0 means nothing changed.
 */
@Mapper
public interface FlowMonitorMapper {

/**
 * 根据id删除监控设备
 * @param id
 * @return
 */
int deleteByPrimaryKey(Integer id);

/**
 * 添加监控设备
 * @param record
 * @return
 */
int insert(FlowMonitor record);

int insertSelective(FlowMonitor record);

int updateByPrimaryKeySelective(FlowMonitor record);

int updateByPrimaryKey(FlowMonitor record);

/**
 * 根据条件查找所有监控设备
 * @param flowMonitor
 * @return
 */
List<FlowMonitor> selectAll(FlowMonitor flowMonitor);

/**
 * 根据id查找监控设备
 * @param id
 * @return
 */
FlowMonitor selectById(Integer id);

/**
 * 根据监控编号查找监控设备
 * @param pid
 * @return
 */
FlowMonitor selectByPid(String pid);
}
