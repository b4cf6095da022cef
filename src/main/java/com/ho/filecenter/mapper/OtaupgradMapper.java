/*
 * MyBatis mapper for Otaupgrad rows, offering a list query whose filter fields come from an
 * OtaFileVO and a batch insert that receives its rows under the name list.
 */
package com.ho.filecenter.mapper;

import com.ho.filecenter.entity.Otaupgrad;
import com.ho.filecenter.vo.OtaFileVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface OtaupgradMapper {

    /**
     * 查询所有ota文件信息
     * @param otaFileVO
     * @return
     */
    List<Otaupgrad> selectAll(OtaFileVO otaFileVO);

    /**
     * 向ota文件表写入ota文件信息
     * @param otaupgradList
     * @return
     */
    int insertBatch(@Param("list") List<Otaupgrad> otaupgradList);

}
