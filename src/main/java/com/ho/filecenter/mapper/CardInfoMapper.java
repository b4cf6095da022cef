package com.ho.filecenter.mapper;

import com.ho.filecenter.entity.CardInfo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CardInfoMapper {
    /**
     * 根据id删除卡信息
     * @param id
     * @return
     */
    int deleteByPrimaryKey(Integer id);

    /**
     * 添加卡
     * @param record
     * @return
     */
    int insert(CardInfo record);

    int insertSelective(CardInfo record);

    int updateByPrimaryKeySelective(CardInfo record);

    /**
     * 更改卡信息
     * @param record
     * @return
     */
    int updateByPrimaryKey(CardInfo record);

    /**
     * 传入监控设备id 查找该监控设备生成的流量卡数量
     * @param id
     * @return
     */
    Integer selectByCardTotal(Integer id);

    /**
     * 查找流量监控卡信息
     * @param offset
     * @param pageSize
     * @param id
     * @return
     */
    List<CardInfo> selectByFlowCardList(@Param("offset") int offset, @Param("pageSize") int pageSize, @Param("flowMonitorId") Integer id);

    /**
     * 根据条件查找流量卡信息
     * @param record
     * @return
     */
    List<CardInfo> selectByCondition(CardInfo record);

    /**
     * 查找所有流量卡
     * @param cardInfo
     * @return
     */
    List<CardInfo> selectAll(CardInfo cardInfo);

    /**
     * 根据id查找流量卡
     * @param id
     * @return
     */
    CardInfo selectById(Integer id);

    /**
     * 根据卡号查找流量卡
     * @param card
     * @return
     */
    CardInfo selectByCard(String card);
}
