package com.ho.filecenter.mapper;

import com.ho.filecenter.entity.Power;
import com.ho.filecenter.vo.DetailVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * selectAll has three unannotated parameters, which the SQL sees as param1 to param3 unless
 * compiled with -parameters. batchDeletes binds the ledger ids as list and reports no count.
 */
@Mapper
public interface PowerMapper {
    /**
     * 删除台账
     * @param pid
     * @return
     */
    int deleteByPrimaryKey(Integer pid);

    /**
     * 插入台账
     * @param power
     * @return
     */
    int insertSelective(Power power);

    int updateByPrimaryKeySelective(Power power);

    int updateByPrimaryKey(Power power);

    /**
     * 根据电站id月份,台账名称查找台账
     * @param stationId
     * @param month
     * @param name
     * @return
     */
    List<Power> selectAll(Integer stationId, String month, String name);

    /**
     * 根据台账id 台账细节id 查找台账
     * @param detailVo
     * @return
     */
    Power selectById(DetailVo detailVo);

    /**
     * 根据月份,台账名称查找台账数据
     * @param detailVo
     * @return
     */
    Power selectByMonthAndName(DetailVo detailVo);

    /**
     * 批量删除台账数据
     * @param pidList
     */
    void batchDeletes(@Param("list")List<Integer> pidList);

}
