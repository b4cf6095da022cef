package com.ho.filecenter.mapper;

import com.ho.filecenter.entity.StandingBook;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * All write methods return void, so callers cannot tell whether any row changed. deleteByStationId
 * removes every ledger of that station, not a single one.
 */
@Mapper
public interface StandingBookMapper {

    /**
     * 根据电站id 查找对应的台账
     * @param stationId
     * @return
     */
    List<StandingBook> selectAll(Integer stationId);

    /**
     * 更新台账内容
     * @param standingBook
     */
    void updateByPrimaryKeySelective(StandingBook standingBook);

    /**
     * 根据台账id删除对应台账
     * @param id
     */
    void deleteById(Integer id);

    /**
     * 根据电站id 删除对应台账
     * @param stationId
     */
    void deleteByStationId(Integer stationId);

    /**
     * 批量插入台账
     * @param list
     */
    void addBatch(@Param("list")List<StandingBook> list);
}
