package com.dalvaren.base.model;

import java.io.Serializable;

/**
 * 
 * <pre>
 * 	类PageCtrl 的功能描述:
 *	用于控制页面的分页显示, 包括了页面尺寸, 是否真的需要分页, 分页状况需要的各种数据项, 如: 记录数, 页数等, 分页工具条需要的各种数据项: 如: 当前页, 是否有前一页, 是否有后一页等
 *	在此类中对这些数据项进行了处理.
 * </pre> 
 */
public class PageCtrl implements Serializable {
	/**
	 * 构造函数
	 */
	public PageCtrl() {

	}

	private static final long serialVersionUID = 7940243927893332341L;

	private String parameter;

	/**
	 * 页面大小, 数据库原始尺寸, 分页尺寸
	 */
	private int pageSize = 10;

	/**
	 * 是否要使用页面尺寸?
	 */
	private boolean usePage = false;

	/**
	 * 总共的数据记录总数
	 */
	private int rowCount = 0;

	/**
	 * 根据页面尺寸及数据记录总数计算出来的页面数
	 */
	private int pageCount = 1;

	/**
	 * 当前所处的页
	 */
	private int pageNo = 1;

	/**
	 * 是否有前一页
	 */
	private boolean usePrevious = false;

	/**
	 * 是否有后一页
	 */
	private boolean useBehind = false;

	/**
	 * 分页功能所需要的uri
	 */
	private String uri = "";

	/**
	 * 计算各个数据项
	 */
	private void calculate() {
		// Page count is at least 1, and the page number is kept no higher than it.
		if (this.usePage) {// 要使用页面尺寸
			// 计算页数
			this.pageCount = this.rowCount / this.pageSize;
			// Ceiling division, e.g. 21 rows with size 10 give 3 pages.
			if (this.rowCount % this.pageSize > 0)
				this.pageCount++;

			// 确定pageCount是大于0的
			if (this.pageCount < 1)
				this.pageCount = 1;
			// 确定pageno是有效的
			if (this.pageNo > this.pageCount)
				this.pageNo = this.pageCount;
		} else {
			// Without paging, the page size becomes the row count so one page holds everything.
			this.pageSize = this.rowCount;
			this.pageCount = 1;
			this.pageNo = 1;
		}

		this.usePrevious = this.pageNo > 1;

		this.useBehind = this.pageNo < this.pageCount;
	}

	public void setPageNo(int pageNo) {
		// Page numbers start at 1; lower values are raised to 1. The upper bound is not checked
		// here.
		if (pageNo < 1) {
			pageNo = 1;
		}

		this.pageNo = pageNo;

		this.usePrevious = this.pageNo > 1;

		this.useBehind = this.pageNo < this.pageCount;
	}

	/**
	 * 设置页面大小
	 * 
	 * @param pageSize
	 *            页面大小
	 * @param bCalculate
	 *            是否重新计算各个数据项
	 */
	public void setPageSize(int pageSize, boolean bCalculate) {
		// A size of 0 or less turns paging off but keeps the old page size.
		if (pageSize > 0) {
			this.usePage = true;

			this.pageSize = pageSize;
		} else {
			this.usePage = false;
		}

		if (bCalculate)
			calculate();
	}

	/**
	 * 设置总的数据记录条数
	 * 
	 * @param rowCount
	 *            总的记录数
	 * @param bCalculate
	 *            是否重新计算各个数据项
	 */
	public void setRowCount(int rowCount, boolean bCalculate) {
		if (rowCount < 0)
			rowCount = 0;

		this.rowCount = rowCount;

		if (bCalculate)
			calculate();
	}

	/**
	 * 写入分页后的uri
	 * 
	 * @param uri
	 */
	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * 得到页面尺寸
	 * 
	 * @return PageSize 页面大小
	 */
	public int getPageSize() {
		return this.pageSize;
	}

	/**
	 * 是否使用分页处理?
	 * 
	 * @return PageType 分页类型; true:分页处理;false:无分页处理.
	 */
	public boolean isUsePage() {
		return this.usePage;
	}

	/**
	 * 得到当前所处的页面的索引值
	 * 
	 * @return PageNo 当前所处的页面的索引值;(页面索引值从1开始)
	 */
	public int getPageNo() {
		return this.pageNo;
	}

	/**
	 * 获取RowCount项的内容
	 * 
	 * @return RowCount 记录总数
	 */
	public int getRowCount() {
		return this.rowCount;
	}

	/**
	 * 获取PageCount项的内容
	 * 
	 * @return PageCount 页面总数
	 */
	public int getPageCount() {
		return this.pageCount;
	}

	/**
	 * 当前页控制; 得到本页的首条记录索引号;(记录索引从0开始)
	 * 
	 * @return StartRow 本页的首条记录索引号;(记录索引从0开始)
	 */
	public int getStartRow() {
		// Clamps the page number as a side effect; e.g. page 3 with size 10 starts at row 20.
		if (this.pageNo > this.pageCount) {
			this.pageNo = this.pageCount;
		}

		return (this.pageNo - 1) * this.pageSize;
	}

	/**
	 * 获取UsePrevious项的内容
	 * 
	 * @return UsePrevious 是否可以使用前一页
	 */
	public boolean isUsePrevious() {
		return this.usePrevious;
	}

	/**
	 * 获取UseBehind项的内容
	 * 
	 * @return UseBehind 是否可以使用后一页
	 */
	public boolean isUseBehind() {
		return this.useBehind;
	}

	/**
	 * 获取分页后的uri; 此方法只是返回uri的值, 不管有没有参数都是返回uri
	 * 
	 * @return 此页的uri
	 */
	public String getUri() {
		return this.uri;
	}

	/**
	 * 设置页面大小; 为0时同时关闭分页并重置页数、当前页及前后页状态
	 * 
	 * @param pageSize
	 *            页面大小; 其数值大小及真实的分页情况如下: 0: 无分页 >0: 指定了页面大小, 即: 要实现分页处理
	 * 
	 *            注意: 设置无需分页, 即: pageSize = 0时. 如果使用了此方法, 还需要后续调用: setPageCount(), setUseBehind()和
	 *            setUsePrevious()设置其他的参数
	 */
	public void setPageSize(int pageSize) {
		// Only exactly 0 turns paging off; a negative size is stored unchanged.
		if (pageSize == 0) {
			this.usePage = false;
			this.pageCount = 1;
			this.pageNo = 1;
			this.usePrevious = false;
			this.useBehind = false;
		}
		this.pageSize = pageSize;
	}

	/**
	 * 设置总的数据记录数; 使用分页时同时重新计算页数及前后页状态
	 * 
	 * @param rowCount
	 *            总的数据记录数
	 * 
	 *            注意: 不使用分页时可能还需要调用: setPageCount()设置页数
	 */
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
		if (this.usePage) { // 要使用页面尺寸
			// 计算页数
			this.pageCount = (this.rowCount % this.pageSize == 0) ? this.rowCount / this.pageSize : (this.rowCount / this.pageSize + 1);
			// 确定pageCount是大于0的
			if (this.pageCount < 1)
				this.pageCount = 1;

			this.usePrevious = this.pageNo > 1;

			this.useBehind = this.pageNo < this.pageCount;
			// The page number is only moved to 1 or pageCount at the edges; one in between is kept
			// as is.
			if (!this.usePrevious) {
				this.pageNo = 1;
			} else if (!this.useBehind) {
				this.pageNo = this.pageCount;
			}
		}
	}

	/**
	 * 设置总的页面数; 仅仅是设置页面数这个属性而已, 不做其他任何工作
	 * 
	 * @param pageCount
	 *            总的页面数
	 */
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * 设置是否可用前一页
	 */
	public void setUsePrevious(boolean usePrevious) {
		this.usePrevious = usePrevious;
	}

	/**
	 * 设置是否可用后一页
	 */
	public void setUseBehind(boolean useBehind) {
		this.useBehind = useBehind;
	}

	/**
	 * 设置是否使用分页尺寸; 仅仅是设置是否使用分页的属性而已, 相应参数还需要程序员自己设置之
	 */
	public void setUsePage(boolean usePage) {
		this.usePage = usePage;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

}
