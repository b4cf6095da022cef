package com.ho.filecenter.mapper;

import com.ho.filecenter.entity.PowerDetail;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * pid holds the ledger id, as the selectByPid Javadoc shows. deleteBatch binds detail ids as ids
 * and ledger ids as pids. addBatch returns nothing, so insert counts are not reported.
 */
@Mapper
public interface PowerDetailMapper {
    /**
     * 根据id删除台账详情
     * @param id
     * @return
     */
    int deleteByPrimaryKey(Integer id);

    /**
     * 批量删除
     * @param ids
     * @param pids
     * @return
     */
    int deleteBatch(@Param("ids")List<Integer> ids,@Param("pids")List<Integer> pids);

    /**
     * 插入
     * @param record
     * @return
     */
    int insertSelective(PowerDetail record);

    /**
     * 批量插入
     * @param list
     */
    void addBatch(@Param("list") List<PowerDetail> list);

    /**
     * 更新台账详情
     * @param record
     * @return
     */
    int updateByPrimaryKeySelective(PowerDetail record);

    /**
     * 根据台账id进行查询
     * @param pid
     * @return
     */
    List<PowerDetail> selectByPid(Integer pid);

    /**
     * 根据详情id查询台账数据
     * @param id
     * @return
     */
    PowerDetail selectDetails(Integer id);
}
