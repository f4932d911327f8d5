/*
 * Flat copy of a Page's number, size, total count and total pages for display by a paging
 * template.
 */
package com.rentenor.extend.taglib.page;

import com.rentenor.core.rao.dao.helper.Page;

import lombok.Data;

/**
 * 描述：分页模板显示的分页信息
 */
@Data
public class PageInfo {
	private int pageNo;//当前页号
	private int pageSize;//每页记录数
	private int totalCount;//总记录数
	private int totalPages;//总页数

	/**
	 * 由分页对象取得分页信息
	 * @param page
	 * @return
	 */
	public static PageInfo getByPage(Page page) {
		PageInfo pi = new PageInfo();
		pi.setPageNo(page.getPageNo());
		pi.setPageSize(page.getPageSize());
		pi.setTotalCount(page.getTotalCount());
		// The page count is computed by Page at copy time, so -1 means the total count was
		// unknown.
		pi.setTotalPages(page.getTotalPages());
		return pi;
	}
}
