/*
 * Lombok bean holding the paging input (page number, size, sort) and the query output (total
 * count, current rows), plus derived offsets and page counts.
 */
package com.rentenor.core.rao.dao.helper;

import java.util.List;

import lombok.Data;

/**
 * &lt;p&gt;
 * 描述:分页对象，保存查询条件(页号、每页记录数、排序)及查询结果(总记录数、当前页数据)
 * &lt;/p&gt;
 */
@Data
public class Page {
	private int pageNo = 1;//当前页号，从1开始
	private int pageSize = -1;//每页记录数，-1为不分页
	private String orderBy;//排序字段
	private String order = "asc";//排序方向 asc/desc
	private boolean autoCount = true;//是否自动查询总记录数
	private int totalCount = -1;//总记录数
	private List result;//当前页数据

	/**
	 * 当前页第一条记录的位置，从0开始
	 */
	public int getFirst() {
		// Zero-based row offset: page 3 with size 20 starts at 40. With the default pageSize of -1
		// the offset is negative.
		return (pageNo - 1) * pageSize;
	}

	/**
	 * 总页数，总记录数未知时为-1，不分页时为1
	 */
	public int getTotalPages() {
		if (totalCount < 0) {
			return -1;
		}
		if (pageSize <= 0) {
			return 1;
		}
		// Ceiling division: 45 rows at 20 per page give 3 pages, and zero rows still count as one
		// page.
		int count = (totalCount + pageSize - 1) / pageSize;
		return count == 0 ? 1 : count;
	}

	/** 是否已设置页号及每页记录数 */
	public boolean isFirstSetted() {
		return pageNo > 0 && pageSize > 0;
	}

	/** 是否已设置每页记录数 */
	public boolean isPageSizeSetted() {
		return pageSize > 0;
	}

	/** 是否已设置排序字段及方向 */
	public boolean isOrderBySetted() {
		return orderBy != null && orderBy.trim().length() > 0 && order != null && order.trim().length() > 0;
	}
}
