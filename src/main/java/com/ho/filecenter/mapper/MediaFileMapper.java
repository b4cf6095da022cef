/*
 * MyBatis mapper for MediaFile rows keyed by Long id, with single-row CRUD, lookups by stored path
 * or file name, and select or delete of many ids at once.
 */
package com.ho.filecenter.mapper;

import com.ho.filecenter.entity.MediaFile;
import com.ho.filecenter.vo.mqtt.FilePageVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MediaFileMapper {

    int deleteByPrimaryKey(Long id);

    int insert(MediaFile mediaFile);

    int insertSelective(MediaFile mediaFile);

    MediaFile selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MediaFile mediaFile);

    int updateByPrimaryKey(MediaFile mediaFile);

    List<MediaFile> selectByInfo(FilePageVO filePageVO, Integer userId);

    MediaFile selectByPath(String path);

    List<MediaFile> selectAll(String fileName);

    int deleteByIds(List<Long> ids);

    List<MediaFile> selectByIds(List<Long> ids);
}
